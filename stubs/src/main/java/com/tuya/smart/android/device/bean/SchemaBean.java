/*
 * Stand-in for the maker SDK's data point definition, as a product's schema lists it.
 */
package com.tuya.smart.android.device.bean;

public class SchemaBean {

    public String id;
    public String code;
    public String name;
    public String mode;
    public String type;
    public String property;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
