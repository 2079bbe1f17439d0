/*
 * Title contract: a view built without a dialog, plus a release hook.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.view.View;

public interface ITitleManager {

    void onDestroy();

    View getContentView();
}
