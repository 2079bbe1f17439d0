/*
 * Dialog body contract: a view bound to a dialog, plus the data that footer buttons read.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.view.View;

public interface IContentManager {
    View getContentView(Dialog dialog);

    Object getData();

    void onDestroy();
}
