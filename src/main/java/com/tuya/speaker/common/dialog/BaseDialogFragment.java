/*
 * Creates a dialog whose content is an empty FrameLayout filling a window with a transparent
 * ColorDrawable background, sized to the display width and full height. When there is no host
 * Activity or no window, a second plain dialog from DialogFragment is returned unchanged. Also
 * declares DialogListener with three callbacks.
 */
package com.tuya.speaker.common.dialog;

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

public class BaseDialogFragment extends DialogFragment {


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The FrameLayout needs an Activity as its Context, so without one the styling is skipped.
        if(getActivity() == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(frameLayout);
        Window window = dialog.getWindow();
        if(window == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        window.setBackgroundDrawable(new ColorDrawable());
        Point screenSize = new Point();
        // getSize fills the Point with the display size in pixels; only its width is used.
        window.getWindowManager().getDefaultDisplay().getSize(screenSize);
        window.setLayout(screenSize.x, FrameLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface DialogListener {
        void onLeftCall();
        void onRightCall();
        void onCancel();
    }

}
