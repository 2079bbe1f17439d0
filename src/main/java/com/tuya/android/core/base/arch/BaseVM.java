package com.tuya.android.core.base.arch;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;

/**
 * The view models' base. destroy(owner) is where a model lets go of what it holds for a screen
 * that is going away.
 */
public class BaseVM extends ViewModel {

    public void destroy(LifecycleOwner owner) {
    }
}
