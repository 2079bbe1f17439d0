/*
 * Holds one picker column's settings as plain fields with getters and setters. Nothing is checked
 * or copied, so the lists set are the very ones returned.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * One picker column: its title and button texts, the labels shown (rangeValues) and the keys
 * returned for them (rangeKeys), the index first selected, and whether the wheel wraps.
 */
public class AlertPickBean {
    private String title;
    private String confirmText;
    private String cancelText;
    /**
     * Keys and labels are meant to pair by index, but nothing here checks that the two lists have
     * the same length.
     */
    private List<String> rangeKeys;
    private List<String> rangeValues;
    /**
     * An index into the lists, 0 unless set, so the first entry is selected by default; nothing
     * keeps it within the lists' size.
     */
    private int selected;
    /**
     * False unless set, so the wheel stops at its ends.
     */
    private boolean loop;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConfirmText() {
        return confirmText;
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public List<String> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<String> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }
}
