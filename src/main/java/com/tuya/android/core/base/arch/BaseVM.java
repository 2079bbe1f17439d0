package com.tuya.android.core.base.arch;

import androidx.lifecycle.ViewModel;

/**
 * The view models' base.
 */
public class BaseVM extends ViewModel {
}
