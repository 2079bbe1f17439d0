package com.tuya.smart.panel.base.bean;

/** A row of the switch picker: a switch data point (id), its title and a note (may be empty). */
public class MenuSwitchBean {

    private int id;
    private String title;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
