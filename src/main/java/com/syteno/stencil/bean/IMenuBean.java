package com.syteno.stencil.bean;

/**
 * One row of a settings menu: its title and subtitle (empty when not given), whether it opens
 * something ("1") and its target (the action id as text).
 */
public class IMenuBean {

    private final String title;
    private final String subTitle;
    private final String click;
    private final String target;
    private int subTitleColor = -1;

    public IMenuBean(String title, String click, String target) {
        this(title, "", click, target);
    }

    public IMenuBean(String title, String subTitle, String click, String target) {
        this.title = title;
        this.subTitle = subTitle;
        this.click = click;
        this.target = target;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public boolean isClick() {
        return "1".equals(click);
    }

    public String getTarget() {
        return target;
    }

    /** The subtitle's own colour, or -1 for the list's. */
    public int getSubTitleColor() {
        return subTitleColor;
    }
}
