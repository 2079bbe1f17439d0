package com.tuya.smart.panel.base.bean;

/** An automation that uses a multi-control group (while one does, the group can't be changed). */
public class PanelMutilExprParentRules {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
