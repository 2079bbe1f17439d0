/*
 * Wraps an already built view as a dialog body, holding the context only weakly; the same view is
 * returned on every getContentView call, whatever dialog is passed.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Dialog body showing a view the caller built. It has no data, so getData always returns null.
 */
public class ContentCustomManager implements IContentManager {
    private View mContentView;
    private WeakReference<Context> activityWeakReference;

    public ContentCustomManager(Context context, View view) {
        this.activityWeakReference = new WeakReference<>(context);
        this.mContentView = view;
    }

    @Override
    public void onDestroy() {
        // The null check lets onDestroy run more than once, since the first call sets the
        // reference to null.
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return null;
    }
}
