package com.tuya.smart.android.tangram.remote.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The patch query's answer: one item per requested config.
 */
public class ConfigDataBean {

    private List<ReturnBeanItem> output = new ArrayList<>();

    public List<ReturnBeanItem> getOutput() {
        return output;
    }

    public void setOutput(List<ReturnBeanItem> output) {
        this.output = output == null ? new ArrayList<ReturnBeanItem>() : output;
    }
}
