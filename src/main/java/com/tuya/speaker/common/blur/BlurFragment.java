package com.tuya.speaker.common.blur;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment that BlurredActivity shows over the blurred screen it was opened from.
 */
public abstract class BlurFragment extends Fragment {

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * True when the fragment handled back itself; false leaves it to the activity.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Closes the screen that shows the fragment.
     */
    protected void destroyActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
