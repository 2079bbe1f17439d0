/*
 * Rate-limits events. isPassNext answers true at most once per mTime milliseconds, and each true
 * answer starts a new window.
 */
package com.tuya.smart.panel.base.utils;

public class Gap {
    private long mCurrentTime;

    private long mTime = 120;


    public Gap() {
        mTime = 120;
    }

    public Gap(long time) {
        mTime = time;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public boolean isPassNext() {
        synchronized (this) {
            // mCurrentTime starts at 0, so the first call always passes.
            if (System.currentTimeMillis() - mCurrentTime >= mTime) {
                mCurrentTime = System.currentTimeMillis();
                return true;
            }
            return false;
        }
    }
}
