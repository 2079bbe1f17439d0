/*
 * Headless androidx fragment that owns a listener list. On onDestroy it sets isDestroy first, then
 * notifies and clears every listener once, so callers can tell when registering is pointless.
 */
package com.tuya.smart.android.tangram.manager;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

@SuppressLint("ValidFragment")
public class SupportLifecycleFragment extends Fragment{

    private ActivityFragmentLifecycle mProxy;

    private boolean isDestroy;
    public SupportLifecycleFragment() {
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
