/*
 * A single numeric EditText inside a LinearLayout, limited to six characters and shown centred
 * with wide letter spacing. Its watcher compares the text length after each change with the length
 * before it: a shorter text reports deleteContent, and reaching six characters reports
 * inputComplete. clearInputContent raises the clearing flag around its own setText, so emptying
 * the field in code reports nothing. Nothing is reported while no listener is set.
 */
package com.tuya.smart.login.base.utils;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Takes a verification code of getEtNumber() digits. Filling the last digit tells
 * inputComplete; the user taking one away tells deleteContent.
 */
public class VerificationCodeView extends LinearLayout {

    public interface InputCompleteListener {
        void inputComplete();

        void deleteContent();
    }

    private static final int ET_NUMBER = 6;

    private final EditText editText;
    private InputCompleteListener listener;
    /**
     * True only while clearInputContent empties the field; the watcher reports nothing while it is
     * set.
     */
    private boolean clearing;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter stops typing or pasting past six characters, so the completion check
        // can only match exactly six.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(ET_NUMBER)});
        editText.setGravity(Gravity.CENTER);
        editText.setLetterSpacing(0.8f);
        editText.setTextSize(24);
        editText.addTextChangedListener(new TextWatcher() {
            // Length of the text just before the current edit, recorded in beforeTextChanged and
            // compared in afterTextChanged.
            private int before;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                before = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener == null || clearing) {
                    return;
                }
                // Checked first, so a deletion never counts as completion; replacing a full code
                // with another full code reports inputComplete again.
                if (s.length() < before) {
                    listener.deleteContent();
                } else if (s.length() == ET_NUMBER) {
                    listener.inputComplete();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setPwdMode(boolean pwdMode) {
        // A null transformation shows the digits as typed.
        editText.setTransformationMethod(pwdMode ? PasswordTransformationMethod.getInstance() : null);
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    public String getInputContent() {
        return editText.getText().toString();
    }

    public int getEtNumber() {
        return ET_NUMBER;
    }

    /** Empties the boxes for a new try; only the user's own deleting tells deleteContent. */
    public void clearInputContent() {
        clearing = true;
        editText.setText("");
        clearing = false;
    }
}
