package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * One page of the bottom tab dialog: its tab title, whether a single page gets footer buttons,
 * and the content it shows.
 */
public class ContentViewPagerBean {
    private String title;
    private boolean showFooter;
    private AbsContentTypeViewBean contentTypeViewBean;

    public String getTitle() {
        return title;
    }

    public boolean isShowFooter() {
        return showFooter;
    }

    public AbsContentTypeViewBean getContentTypeViewBean() {
        return contentTypeViewBean;
    }
}
