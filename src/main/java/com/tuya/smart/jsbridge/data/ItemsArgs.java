package com.tuya.smart.jsbridge.data;

/**
 * plugin.ui alert/sheet: the dialog's texts and choices.
 */
public class ItemsArgs {
    public String title;
    public String message;
    public String[] actions;
    public String cancel;
}
