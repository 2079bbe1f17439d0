/*
 * Second page of the action-type picker, offering only the device option: a tap on tv_add_device
 * reports DEVICE through the SelectListener passed to newInstance.
 */
package com.tuya.speaker.scene.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.speaker.common.base.ParentFragment;
import com.tuya.speaker.scene.R;
import com.tuya.speaker.scene.event.SetIntent;

public class PageTwoFragment extends ParentFragment implements View.OnClickListener {
    private SelectListener callback;

    public static PageTwoFragment newInstance(SelectListener call) {
        PageTwoFragment fragment = new PageTwoFragment();
        fragment.callback = call;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.scene_select_page_two;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated() called with: view = [" + view + "], savedInstanceState = [" + savedInstanceState + "]");
        initView(view);
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.tv_add_device).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // NONE is only a fallback; the one view with this listener is tv_add_device, so each click
        // reports DEVICE.
        SetIntent.Type type = SetIntent.Type.NONE;
        if (id == R.id.tv_add_device) {
            type = SetIntent.Type.DEVICE;
        }
        // As on page one, when built by ActionTypeSelectDialogFragment this callback forwards the
        // type and closes the dialog.
        callback.onSelect(type);
    }
}
