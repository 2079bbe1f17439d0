/*
 * Stand-in for the maker SDK's devices and meshes to share.
 */
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ShareIdBean {
    private List<String> devIds;
    private List<String> meshIds;

    public List<String> getDevIds() {
        return devIds;
    }

    public List<String> getMeshIds() {
        return meshIds;
    }
}
