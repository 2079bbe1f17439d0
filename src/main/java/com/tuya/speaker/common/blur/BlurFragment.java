package com.tuya.speaker.common.blur;

import com.tuya.android.core.base.fragment.BaseFragment;

/**
 * Content shown over the previous screen by BlurredActivity. Back asks it first: true keeps the
 * screen, false lets it close.
 */
public abstract class BlurFragment extends BaseFragment {

    public boolean onBackPressed() {
        return false;
    }

    protected void destroyActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
