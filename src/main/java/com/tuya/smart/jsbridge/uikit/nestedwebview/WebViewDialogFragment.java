/*
 * Shows a caller-supplied WebView in a popup dialog. Its size, position, background, dimming and
 * outside-touch behaviour all come from a Builder. showPopup stores the Builder and shows the
 * fragment, and onCreateDialog then applies the settings to the dialog window. When the popup is
 * dismissed, the WebView is detached from its parent so the same view can be shown again.
 */
package com.tuya.smart.jsbridge.uikit.nestedwebview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.R;

/**
 * Shows a caller-supplied WebView as a popup dialog. It must be opened through showPopup, because
 * onCreateDialog and onDismiss both read the builder stored there; one re-created without it
 * closes.
 */
public class WebViewDialogFragment extends DialogFragment {

    /**
     * A plain settings holder whose setters return it for chaining, and nothing is validated.
     * Width and height are used as layout sizes, so ViewGroup.LayoutParams constants such as
     * MATCH_PARENT work as well as pixel values.
     */
    public static class Builder {
        private int mWidth;
        private int mHeight;
        private String mGravity;
        private WebView mWebView;
        private boolean mMask;
        private boolean mMaskClosable;
        private boolean mTransparent;
        private String mPopupId;

        public int getWidth() {
            return mWidth;
        }

        public int getHeight() {
            return mHeight;
        }

        public String getGravity() {
            return mGravity;
        }

        public String getPopupId() {
            return mPopupId;
        }

        public WebView getWebView() {
            return mWebView;
        }

        public boolean isMask() {
            return mMask;
        }

        public boolean isMaskClosable() {
            return mMaskClosable;
        }

        public boolean isTransparent() {
            return mTransparent;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setGravity(String gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setPopupId(String popupId) {
            mPopupId = popupId;
            return this;
        }

        public Builder setWebView(WebView webView) {
            mWebView = webView;
            return this;
        }

        public Builder setMask(boolean mask) {
            mMask = mask;
            return this;
        }

        public Builder setMaskClosable(boolean maskClosable) {
            mMaskClosable = maskClosable;
            return this;
        }

        public Builder setTransparent(boolean transparent) {
            mTransparent = transparent;
            return this;
        }
    }

    @Nullable
    private DialogInterface.OnDismissListener mOnDismissListener;
    private Builder mBuilder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog that the system re-creates has no builder, and its WebView is gone, so it
        // closes without building a dialog.
        if (mBuilder == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.PopupWebDialog);
        WebView webView = mBuilder.getWebView();
        // Width and height size the WebView inside the dialog. The window width is later set from
        // the same width, but the window height is not changed here.
        dialog.setContentView(mBuilder.getWebView(), new ViewGroup.LayoutParams(mBuilder.getWidth(), mBuilder.getHeight()));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        View decor = window.getDecorView();
        decor.setPadding(0 ,0, 0, 0);

        // A transparent popup uses software rendering with transparent view and window
        // backgrounds. Otherwise both backgrounds are white and hardware rendering is used.
        if(mBuilder.isTransparent()) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            webView.setBackgroundColor(Color.TRANSPARENT);
            decor.setBackgroundColor(Color.TRANSPARENT);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            webView.setBackgroundColor(Color.WHITE);
            decor.setBackgroundColor(Color.WHITE);
        }

        int anchor;
        String gravity = mBuilder.getGravity();
        // Maps top to TOP and bottom to BOTTOM. Any other value, such as left, becomes CENTER. A
        // null gravity makes this String switch throw NullPointerException, so gravity must be
        // set.
        switch(gravity) {
            case "top":
                anchor = Gravity.TOP;
                break;
            case "bottom":
                anchor = Gravity.BOTTOM;
                break;
            default:
                anchor = Gravity.CENTER;
                break;
        }
        window.setWindowAnimations(R.style.PopupWebDialog_Animate);
        params.gravity = anchor;
        // With the mask on, the window keeps the dim amount it already has. With the mask off, the
        // amount becomes 0, so the screen behind is not dimmed.
        params.dimAmount = mBuilder.isMask() ? params.dimAmount : 0.0f;
        params.width = mBuilder.getWidth();
        dialog.getWindow().setAttributes(params);

        // Touching outside the popup cancels it only when maskClosable is true.
        dialog.setCanceledOnTouchOutside(mBuilder.isMaskClosable());
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener runs before the WebView is detached, so it still sees the view in place.
        super.onDismiss(dialog);

        if(mOnDismissListener != null) {
            mOnDismissListener.onDismiss(dialog);
        }

        // A view that still has a parent cannot be added to another parent. Removing it here lets
        // the same WebView go into a later popup.
        if(mBuilder.getWebView() != null) {
            ViewParent parent = mBuilder.getWebView().getParent();
            if(parent != null && parent instanceof ViewGroup) {
                ((ViewGroup)parent).removeView(mBuilder.getWebView());
            }
        }
    }

    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    /**
     * The popup id becomes the fragment tag, so a FragmentManager lookup by that tag finds this
     * popup.
     */
    public void showPopup(FragmentManager fragmentManager, Builder builder) {
        mBuilder = builder;
        show(fragmentManager, mBuilder.getPopupId());
    }
}
