package com.tuya.android.mist.api;

/**
 * A Mist template by name, with its description and the data it was built from (either may be
 * null).
 */
public class TemplateModel {

    private final String name;
    private final Object info;
    private final Object implementation;

    public TemplateModel(String name, Object info, Object implementation) {
        this.name = name;
        this.info = info;
        this.implementation = implementation;
    }

    public String getName() {
        return name;
    }

    public Object getInfo() {
        return info;
    }

    public Object getImplementation() {
        return implementation;
    }
}
