/*
 * Builder collects the dialog text, and subscribe then picks three result codes and listens for
 * RxDialogEvent broadcasts carrying them. It packs the text and codes into a DialogBuilder and
 * starts a BlurredActivity hosting NormalDialogFragment, which posts one of the codes back. The
 * first matching event disposes the subscription and calls the caller's NormalDialogListener.
 * Without an Activity context the content is toasted and onCancel is reported at once.
 */
package com.tuya.speaker.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tuya.android.core.utils.ToastUtils;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.speaker.common.blur.BlurredActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.Random;

public class NormalDialog {

    private static final String TAG = "NormalDialog";

    public static class Builder implements Serializable {
        private String title;
        private String subTitle;
        private String content;
        private String leftBtn;
        private String rightBtn;
        private long leftCode;
        private long rightCode;
        private long cancelCode;
        private boolean cancelable;
        private boolean touchOutside;
        private NormalDialogListener innerListener;
        private Context context;

        public Builder(final Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setLeftBtn(String leftBtn) {
            this.leftBtn = leftBtn;
            return this;
        }

        public Builder setRightBtn(String rightBtn) {
            this.rightBtn = rightBtn;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTouchOutside(boolean touchOutside) {
            this.touchOutside = touchOutside;
            return this;
        }

        public Disposable subscribe(final NormalDialogListener listener) {
            // Codes are the current millisecond time plus a random 0 to 9999, with right and
            // cancel following; for time 1000000 and random 42 they are 1000042, 1000043 and
            // 1000044, and events with any other code are ignored.
            leftCode = System.currentTimeMillis();
            leftCode += new Random().nextInt(10000);
            rightCode = leftCode + 1;
            cancelCode = leftCode + 2;

            // The consumer reads leftCode, rightCode, cancelCode and innerListener as Builder
            // fields, so a second subscribe on the same Builder replaces the values this
            // subscription compares against.
            final Disposable disposable = RxBus.broadcast(RxDialogEvent.class).subscribe(new Consumer<RxDialogEvent>() {
                @Override
                public void accept(RxDialogEvent entity) throws Exception {
                    Log.i(TAG, "subscribe: entity.code = " + entity.code);
                    // innerListener is only assigned after this subscription is made, so the null
                    // check skips events delivered before that.
                    if (innerListener != null) {
                        if (entity.code == leftCode) {
                            innerListener.onLeftClick();
                        } else if(entity.code == rightCode) {
                            innerListener.onRightClick();
                        } else if (entity.code == cancelCode){
                            innerListener.onCancel();
                        }
                    }
                }

            });

            // Each wrapper callback disposes the bus subscription before forwarding, so only the
            // first matching event reaches the caller's listener.
            innerListener = new NormalDialogListener() {
                @Override
                public void onLeftClick() {
                    disposable.dispose();
                    if (listener != null) listener.onLeftClick();

                }

                @Override
                public void onRightClick() {
                    disposable.dispose();
                    if (listener != null) listener.onRightClick();
                }

                @Override
                public void onCancel() {
                    disposable.dispose();
                    if (listener != null) listener.onCancel();
                }
            };

            DialogBuilder dialogBuilder = new DialogBuilder.Builder()
                    .setCancelable(cancelable)
                    .setTouchOutside(touchOutside)
                    .setTitle(title)
                    .setContent(content)
                    .setLeftBtn(leftBtn)
                    .setRightBtn(rightBtn)
                    .setSubTitle(subTitle)
                    .setCode(leftCode, rightCode, cancelCode)
                    .builder();

            // The dialog needs an Activity to start BlurredActivity from; the Bundle key is the
            // one NormalDialogFragment reads in onCreate.
            if (context instanceof Activity){
                Bundle bundle = new Bundle();
                bundle.putSerializable(NormalDialogFragment.KEY_BUNDLE_BUILDER, dialogBuilder);
                BlurredActivity.startBlurredActivity((Activity) context, NormalDialogFragment.class.getName(), bundle);
            } else {
                // Without an Activity no dialog can be shown, so fall back to a toast
                ToastUtils.show(context, dialogBuilder.getContent());
                if (listener != null) {
                    listener.onCancel();
                    disposable.dispose();
                }
            }
            // Disposing the returned handle stops listening without calling any listener method.
            return disposable;
        }

    }

    /**
     * NormalDialog itself is never instantiated; only its nested Builder is used.
     */
    private NormalDialog() {
    }
}
