/*
 * Headless platform fragment that owns a listener list. On onDestroy it marks itself destroyed
 * before notifying and clearing the listeners, so isDestroy lets callers skip registrations that
 * would never fire.
 */
package com.tuya.smart.android.tangram.manager;

import android.annotation.SuppressLint;
import android.app.Fragment;

@SuppressLint("ValidFragment")
public class LifecycleFragment extends Fragment{

    private ActivityFragmentLifecycle mProxy;
    private boolean isDestroy;
    public LifecycleFragment() {
        mProxy = new ActivityFragmentLifecycle();
    }

    public Lifecycle  getLifecycleManager(){
        return mProxy;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        mProxy.destroy();
    }

    public boolean isDestroy(){
        return isDestroy;
    }
}
