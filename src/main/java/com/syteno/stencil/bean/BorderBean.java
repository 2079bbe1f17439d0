package com.syteno.stencil.bean;

/**
 * How a menu row is edged: a thin line between rows, or the top or bottom of a section.
 */
public class BorderBean {

    public static final int THIN_MIDDLE = 0;
    public static final int TOP = 1;
    public static final int BOTTOM = 2;

    private final int type;

    public BorderBean(int type) {
        this.type = type;
    }

    public static BorderBean thinMiddle() {
        return new BorderBean(THIN_MIDDLE);
    }

    public int getType() {
        return type;
    }
}
