/*
 * Footer contract: a view bound to a dialog, then a link to the content manager.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

public interface IFooterManager {

    View getContentView(Dialog dialog);

    void handleData(IContentManager mContentManager);

    void onDestroy();
}
