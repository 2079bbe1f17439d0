/*
 * Detects the soft keyboard by watching the window's visible frame, sizes a container view to
 * match, and swaps the send view and switch button as the input text changes. A caller creates it
 * with with(), binds the container, send view, switch button and edit text, optionally registers a
 * KeyBoardStateListener, and finishes with build(). build() needs the edit text already bound, and
 * the send view and switch button must be bound before any text is typed, since the text watcher
 * uses them directly. destroy() removes the layout listener that build() installed.
 */
package com.tuya.speaker.vui.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.atomic.AtomicBoolean;

public class InputDetector {

    private static final String TAG = "InputDetector";
    private Activity mActivity;
    private InputMethodManager mInputManager;//软键盘管理类
    private View mKeyBoardView;
    private EditText mEditText;
    private TextView sendTextView;
    private ImageView switchImageView;
    private KeyBoardStateListener keyBoardStateListener;
    /**
     * Largest visible-frame bottom seen so far, used as the height with no keyboard; it only ever
     * grows.
     */
    protected int mScreenHeight = 0;//屏幕高度
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = null;
    private boolean isVisibleKeyBoard = false;
    /**
     * Mirror of isVisibleKeyBoard that hideKeyboard clears atomically, so one hide request is sent
     * per keyboard shown by the layout listener.
     */
    private AtomicBoolean VisibleKeyboard = new AtomicBoolean(false);

    /**
     * Last computed keyboard height; -1 until the first layout pass, which only records a value
     * and notifies no one.
     */
    private int mOldH = -1;

    private InputDetector() {
    }

    public static InputDetector with(Activity activity) {
        InputDetector inputTools = new InputDetector();
        inputTools.mActivity = activity;
        inputTools.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputTools;
    }

    public InputDetector bindToContextView(View keyBoardContainer) {
        this.mKeyBoardView = keyBoardContainer;
        return this;
    }

    public InputDetector registerListener(KeyBoardStateListener keyBoardStateListener) {
        this.keyBoardStateListener = keyBoardStateListener;
        return this;
    }

    public InputDetector bindSendView(TextView sendView) {
        this.sendTextView = sendView;
        return this;
    }

    public InputDetector bindSwitchButton(ImageView switchButton) {
        this.switchImageView = switchButton;
        return this;
    }

    public InputDetector bindToEditText(EditText editText) {
        this.mEditText = editText;
        // Shows the send view only for non-blank text and the switch button otherwise; three
        // spaces, for example, count as empty.
        this.mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (TextUtils.isEmpty(content) || content.trim().length() <= 0) {
                    sendTextView.setVisibility(View.GONE);
                    switchImageView.setVisibility(View.VISIBLE);
                } else {
                    sendTextView.setVisibility(View.VISIBLE);
                    switchImageView.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return this;
    }

    public InputDetector build() {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, which is what lets the
        // visible-frame bottom reveal the keyboard height.
        this.mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        addOnSoftKeyBoardVisibleListener();
        mEditText.clearFocus();
        return this;
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private void addOnSoftKeyBoardVisibleListener() {
        final View decorView = mActivity.getWindow().getDecorView();
        this.onGlobalLayoutListener = () -> {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (mScreenHeight < rect.bottom) {
                mScreenHeight = rect.bottom;
                Log.i(TAG, "init screen height = " + mScreenHeight);
            }

            // Example: a bottom of 2400 without the keyboard and 1500 with it gives a difference
            // of 900 pixels.
            int mDiffH = mScreenHeight - rect.bottom;
            //防止重复回调
            if (mOldH == -1 || mDiffH == mOldH) {
                // The first pass and any unchanged height stop here, so the container and listener
                // react only to real changes.
                mOldH = mDiffH;
                return;
            }

            mOldH = mDiffH;

            if (mDiffH > 0) {
                isVisibleKeyBoard = true;
                // The container takes the keyboard height minus 48dp; with 900 pixels and density
                // 3.0 that is 900 - 144 = 756.
                mKeyBoardView.getLayoutParams().height = mDiffH - getTabBarHeight();
                mKeyBoardView.setVisibility(View.VISIBLE);
            } else {
                isVisibleKeyBoard = false;
                mKeyBoardView.getLayoutParams().height = 0;
                mKeyBoardView.setVisibility(View.GONE);
            }

            VisibleKeyboard.set(isVisibleKeyBoard);

            if (keyBoardStateListener != null) {
                keyBoardStateListener.onStateChanged(isVisibleKeyBoard);
            }
        };

        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    public void hideKeyboard() {
        // getAndSet clears the flag before hiding, so calls made while the keyboard is already
        // hidden skip the input manager; focus is cleared either way.
        if (VisibleKeyboard.getAndSet(false)) {
            Log.i(TAG, "hideKeyboard: close keyboard");
            hideSoftInput();
        }
        if (mEditText.hasFocus()) {
            mEditText.clearFocus();
        }
    }

    public void destroy() {
        // Undoes build() by removing the exact listener instance it installed.
        mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        onGlobalLayoutListener = null;
    }

    private int getTabBarHeight() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Converts 48dp to pixels, rounding to nearest: density 2.0 gives 96.5, truncated to 96.
        return (int) (48 * metrics.density + 0.5f);
    }
}
