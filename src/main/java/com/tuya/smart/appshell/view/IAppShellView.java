package com.tuya.smart.appshell.view;

import android.content.Context;

/**
 * The shell page as its presenter sees it.
 */
public interface IAppShellView {

    Context getContext();

    /**
     * Shows the tab page at index; isSelect is the caller's animation flag.
     */
    void onItem(int index, boolean isSelect);
}
