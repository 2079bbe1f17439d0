package com.syteno.stencil.bean;

/**
 * A menu row as a list shows it: its data, its edge, and its switch (0 none, the subtitle shows;
 * 1 on; 2 off).
 */
public class MenuBean {

    private final IMenuBean data;
    private BorderBean borderBean;
    private int switchMode;

    public MenuBean(IMenuBean data, BorderBean borderBean) {
        this.data = data;
        this.borderBean = borderBean;
    }

    public IMenuBean getData() {
        return data;
    }

    public BorderBean getBorderBean() {
        return borderBean;
    }

    public void setBorderBean(BorderBean borderBean) {
        this.borderBean = borderBean;
    }

    public int getSwitchMode() {
        return switchMode;
    }
}
