package com.syteno.stencil.bean;

/**
 * An entry of a web panel's toolbar menu: its id, place, label and the address it opens.
 */
public class GWDetailMenuBean {

    private int id;
    private int order;
    private String name;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
