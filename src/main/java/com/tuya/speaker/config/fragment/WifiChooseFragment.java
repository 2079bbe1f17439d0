/*
 * Runs the Wi-Fi credential screen as the view half of an MVP pair. onViewCreated binds the views
 * and creates a WifiChoosePresenter, which must pass itself back through setPresenter before
 * start() runs. Lifecycle events and the confirm, cancel and change-network buttons then go to
 * that presenter. The presenter updates the screen through showSSID, showNoWifi and
 * showAndShakeTips, and reads the user's input through getSsid and getPassword. A shared handler
 * and AnimatorSet let a new tip cancel the previous shake and its pending hide.
 */
package com.tuya.speaker.config.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.android.core.utils.KeyboardUtils;
import com.tuya.speaker.common.blur.BlurFragment;
import com.tuya.speaker.config.R;
import com.tuya.speaker.config.iview.WifiChooseContract;
import com.tuya.speaker.config.presenter.WifiChoosePresenter;

public class WifiChooseFragment extends BlurFragment implements WifiChooseContract.IWifiChooseView {
    private static final String TAG = "WifiChooseFragment";
    private TextView mTvSsid;
    private EditText mEtPwd;
    private WifiChooseContract.Presenter mPresenter;
    TextView mTvTips;
    /**
     * This main-thread handler is used only to hide the tips text after a delay, and
     * removeCallbacksAndMessages(null) clears every pending hide.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private AnimatorSet animatorSet;
    /**
     * Arguments key. When it is true, the password field takes focus as soon as the view is built.
     */
    public static final String  KEY_NEED_FOCUS = "key_need_focus";
    private boolean focus = false;

    public static WifiChooseFragment newInstance(Bundle args) {
        WifiChooseFragment fragment = new WifiChooseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            focus = bundle.getBoolean(KEY_NEED_FOCUS,false);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound before the presenter is created, so calls from start() into showSSID
        // or showNoWifi find them set.
        initView(view);
        // mPresenter is assigned only through setPresenter, so this constructor must call it
        // before the start() call below.
        new WifiChoosePresenter(getContext(), this);
        mPresenter.start();
    }

    @Override
    public void setPresenter(WifiChooseContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        mPresenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void finishActivity() {
        if (getActivity() == null) {
            return;
        }
        getActivity().finish();
    }

    private void initView(View view) {
        mTvSsid = view.findViewById(R.id.tv_current_wifi);
        mEtPwd = view.findViewById(R.id.et_wifi_pwd);
        mTvTips = view.findViewById(R.id.tv_tips);
        // Limits the password to 50 characters.
        mEtPwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        view.findViewById(R.id.tv_cancel).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_confirm).setOnClickListener(mOnClickListener);
        view.findViewById(R.id.tv_change_wifi).setOnClickListener(mOnClickListener);
        ToggleButton toggleButton = view.findViewById(R.id.toggle_password_switch);
        toggleButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mEtPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        });
        // Both focusable flags are set first because requestFocus has no effect on a view that
        // cannot take focus.
        if (focus){
            mEtPwd.setFocusable(true);
            mEtPwd.setFocusableInTouchMode(true);
            mEtPwd.requestFocus();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.config_fragment_wifi_choose;
    }

    @Override
    public void showSSID(String ssid, String password) {
        // When a network is found, any tip left from an earlier showNoWifi or shake is hidden.
        mTvTips.setVisibility(View.INVISIBLE);
        mTvSsid.setText(ssid);
        mEtPwd.setText(password);
    }

    @Override
    public void showNoWifi() {
        // Clearing the SSID makes getSsid return an empty string until a network is shown again.
        mTvSsid.setText("");
        mTvTips.setText(R.string.config_wifi_no_wifi);
        mTvTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAndShakeTips(int messageRes) {
        mTvTips.setText(messageRes);
        mTvTips.setVisibility(View.VISIBLE);
        // Drops a hide still pending from an earlier shake, so the new tip is not hidden too soon.
        handler.removeCallbacksAndMessages(null);
        // One pass moves the text 20 px right, back, 20 px left and back in 100 ms. A repeatCount
        // of 2 gives three passes, about 300 ms in all, with a linear interpolator.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(mTvTips, "translationX", 0, 20, 0, -20, 0);
        shakeAnimator.setRepeatMode(ValueAnimator.RESTART);
        shakeAnimator.setRepeatCount(2);
        shakeAnimator.setDuration(100);
        shakeAnimator.setInterpolator(input -> input);
        shakeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // After the shake ends, the tip stays for another 1.5 s, so it is visible for
                // about 1.8 s in total.
                handler.postDelayed(() -> mTvTips.setVisibility(View.INVISIBLE), 1500);
            }
        });
        // Cancelling a running set can end its old shake animator, whose end listener posts a
        // hide. The second removeCallbacksAndMessages drops that post before the new set starts.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
            animatorSet = null;
            handler.removeCallbacksAndMessages(null);
        }
        animatorSet = new AnimatorSet();
        animatorSet.play(shakeAnimator);
        animatorSet.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any shake still running when the fragment is destroyed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public String getSsid() {
        // Returns the SSID as shown on screen, which is empty after showNoWifi.
        return mTvSsid.getText().toString();
    }

    @Override
    public String getPassword() {
        return mEtPwd.getText().toString();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The keyboard is hidden before any button's action runs.
            KeyboardUtils.hide(getView());
            if (view.getId() == R.id.tv_confirm) {
                mPresenter.onConfirmCall();
            } else if (view.getId() == R.id.tv_cancel) {
                mPresenter.onCancelCall();
            } else if (view.getId() == R.id.tv_change_wifi) {
                mPresenter.changeOtherWifi();
            }
        }
    };
}
