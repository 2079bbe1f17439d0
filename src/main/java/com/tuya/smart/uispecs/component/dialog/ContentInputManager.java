/*
 * Builds the single-line text entry content for a dialog. The constructor inflates the layout and
 * hands it to initView, which either shows the hint or prefills the existing text, then schedules
 * the soft keyboard. getContentView returns the inflated view, and getData reads back whatever is
 * currently typed.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tuya.smart.uispecs.R;

import java.lang.ref.WeakReference;

public class ContentInputManager implements IContentManager {

    private View mContentView;

    /**
     * Held weakly so the manager does not keep the context alive. The constructor and initView
     * call get() on it, so the context must still exist while the object is being built.
     */
    private WeakReference<Context> activityWeakReference;

    private EditText mEtContent;

    String hint;

    String editName;

    public ContentInputManager(Context context, String editHint, String editContent) {
        activityWeakReference = new WeakReference<>(context);
        this.hint = editHint;
        this.editName = editContent;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_input, null);
        initView();
    }

    private void initView() {
        mEtContent = (EditText) mContentView.findViewById(R.id.et_content);
        if (TextUtils.isEmpty(editName)) {
            mEtContent.setHint(hint);
        } else {
            mEtContent.setText(editName);
            mEtContent.requestFocus();
            // Moves the cursor after the last character; for example, editName "Home" gives text
            // length 4 and selection 4.
            mEtContent.setSelection(mEtContent.getText().toString().length());
        }

        // The keyboard request waits 100 ms on the main looper. The application context is
        // captured before posting, so the runnable does not depend on the weak reference, which
        // onDestroy may already have cleared.
        final Handler  handler  = new Handler(activityWeakReference.get().getMainLooper());
        final Context applicationContext = activityWeakReference.get().getApplicationContext();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                focus(applicationContext);
            }
        }, 100);

    }

    public void focus(Context context){
        if(mEtContent != null){
            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.showSoftInput(mEtContent,0);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (activityWeakReference != null) {
            activityWeakReference.clear();
            activityWeakReference = null;
        }
    }

    @Override
    public View getContentView(Dialog dialog) {
        return mContentView;
    }

    @Override
    public Object getData() {
        return mEtContent.getText().toString();
    }
}
