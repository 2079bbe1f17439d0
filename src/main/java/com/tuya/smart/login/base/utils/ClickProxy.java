package com.tuya.smart.login.base.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Passes a click on unless it comes within the interval after the last one passed; such a repeat
 * goes to IAgain instead.
 */
public class ClickProxy implements View.OnClickListener {

    public interface IAgain {
        void onAgain();
    }

    private final View.OnClickListener origin;
    private final long interval;
    private final IAgain again;
    private long lastClick;

    public ClickProxy(View.OnClickListener origin, long interval, IAgain again) {
        this.origin = origin;
        this.interval = interval;
        this.again = again;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (lastClick != 0 && now - lastClick < interval) {
            if (again != null) {
                again.onAgain();
            }
            return;
        }
        lastClick = now;
        origin.onClick(v);
    }
}
