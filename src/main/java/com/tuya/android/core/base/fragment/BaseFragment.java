package com.tuya.android.core.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.android.core.base.TuyaFragmentManager;

/**
 * A fragment that shows the layout it names, with a manager for the fragments it holds; one that
 * fits the system windows keeps its content clear of the status bar.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();

    private TuyaFragmentManager tuyaFragmentManager;

    protected abstract int getLayoutId();

    public TuyaFragmentManager getTuyaFragmentManager() {
        if (tuyaFragmentManager == null) {
            tuyaFragmentManager = new TuyaFragmentManager(getChildFragmentManager());
        }
        return tuyaFragmentManager;
    }

    protected boolean fitSystemWindow() {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        view.setFitsSystemWindows(fitSystemWindow());
        return view;
    }
}
