/*
 * Renders a dialog from the DialogBuilder in its arguments and turns each user action into an
 * RxDialogEvent posted on RxBus: the left or right code for the buttons, and the cancel code for a
 * tap outside or, when cancelable, a back press. onCreate must load the builder before
 * onViewCreated, because initView and initData read it. initView must run first, since initData
 * fills the views it finds. Button and outside taps also call destroyActivity.
 */
package com.tuya.speaker.common.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.speaker.common.R;
import com.tuya.speaker.common.blur.BlurFragment;

public class NormalDialogFragment extends BlurFragment {

    /**
     * Same key NormalDialog uses when it puts the DialogBuilder into the Bundle.
     */
    public static final String KEY_BUNDLE_BUILDER = "key_bundle_dialog_builder";
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private DialogBuilder builder;

    public static NormalDialogFragment newInstance(Bundle args){
        NormalDialogFragment normalDialogFragment = new NormalDialogFragment();
        normalDialogFragment.setArguments(args);
        return normalDialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_noraml_fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (null != arguments) {
            builder = (DialogBuilder) arguments.getSerializable(KEY_BUNDLE_BUILDER);
        }
        // Missing arguments fall back to a cancelable builder with null text and zero codes, so
        // the title is hidden and a single confirm button posts code 0.
        if (builder == null){
            builder = new DialogBuilder.Builder()
                    .setCancelable(true)
                    .builder();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView(View view) {
        mTvTitle = view.findViewById(R.id.tv_dialog_title);
        mTvContent = view.findViewById(R.id.tv_dialog_content);
        mLeftBtn = view.findViewById(R.id.tv_dialog_left);
        mRightBtn = view.findViewById(R.id.tv_dialog_right);
        // A tap outside is caught as a click on the root view; without touchOutside, such taps do
        // nothing here.
        if (builder.isTouchOutside()){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RxBus.post(new RxDialogEvent(builder.getCancelCode()));
                    destroyActivity();
                }
            });
        }
        mLeftBtn.setOnClickListener(mOnClickListener);
        mRightBtn.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        String title = builder.getTitle();
        if (TextUtils.isEmpty(title)){
            mTvTitle.setVisibility(View.GONE);
        } else {
            mTvTitle.setVisibility(View.VISIBLE);
            mTvTitle.setText(title);
        }
        String content = builder.getContent();
        mTvContent.setText(content);

        String leftBtn = builder.getLeftBtn();
        String rightBtn = builder.getRightBtn();
        // When neither label is set the right button shows the confirm string, so the dialog keeps
        // at least one button; for example, null and null give a lone right button.
        if (TextUtils.isEmpty(leftBtn) && TextUtils.isEmpty(rightBtn)) {
            rightBtn = getString(R.string.confirm);
        }

        if (!TextUtils.isEmpty(leftBtn)){
            mLeftBtn.setText(leftBtn);
        } else {
            mLeftBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(rightBtn)){
            mRightBtn.setText(rightBtn);
        } else {
            mRightBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Shared by both buttons and dispatched by view id; destroyActivity runs after the post even
     * for an unknown id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_dialog_left){
                RxBus.post(new RxDialogEvent(builder.getLeftCode()));
            } else if (v.getId() == R.id.tv_dialog_right) {
                RxBus.post(new RxDialogEvent(builder.getRightCode()));
            }
            destroyActivity();
        }
    };

    /**
     * Returns false after posting the cancel code when cancelable; otherwise returns true and
     * posts nothing.
     */
    @Override
    public boolean onBackPressed() {
        if (builder.isCancelable()) {
            RxBus.post(new RxDialogEvent(builder.getCancelCode()));
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
