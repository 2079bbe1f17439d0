package com.tuya.smart.uispecs.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;

/**
 * Dialog content with a seek bar over the bean's range (min to max in steps of step) and the
 * value above it, shown with the bean's scale. Moving it stores the value in the bean; getData
 * returns it as an Integer. A ConfirmReturnListener hears onChange while the bar moves and onStop
 * when it is let go.
 */
public class ContentProgressManager implements IContentManager {
    private View mContentView;
    private WeakReference<Context> activityWeakReference;
    private TextView mTvValue;
    private SeekBar mSeekBar;
    private ContentTypeSeekBarBean bean;
    private IDialogListener listener;

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean, IDialogListener listener) {
        activityWeakReference = new WeakReference<>(context);
        this.bean = bean;
        this.listener = listener;
        mContentView = LayoutInflater.from(activityWeakReference.get()).inflate(R.layout.uipsecs_layout_family_dialog_content_progress, null);
        initView();
    }

    private void initView() {
        mTvValue = mContentView.findViewById(R.id.tv_value);
        mSeekBar = mContentView.findViewById(R.id.sb_progress);
        // The bar counts steps from min, since SeekBar starts at 0.
        mSeekBar.setMax((bean.getMax() - bean.getMin()) / getStep());
        mSeekBar.setProgress((bean.getCurrent() - bean.getMin()) / getStep());
        showValue();
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                bean.setCurrent(bean.getMin() + progress * getStep());
                showValue();
                if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onChange(bean.getPosition(), bean.getCurrentObject());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), bean.getCurrentObject());
                }
            }
        });
    }

    private int getStep() {
        return bean.getStep() > 0 ? bean.getStep() : 1;
    }

    private void showValue() {
        mTvValue.setText(BigDecimal.valueOf(bean.getCurrent(), bean.getScale()).toPlainString());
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
        return bean.getCurrentObject();
    }
}
