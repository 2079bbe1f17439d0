/*
 * Shows a picker dialog at the bottom of the screen, built from an AlertPickBean, and reports the
 * user's choice through AlertPickCallBack. showAlertPickDialog shows the dialog and then installs
 * the layout on its window. It looks up the picker, buttons and title in that layout and wires
 * both buttons before initData fills the picker. The picker shows the bean's range values, and its
 * current position is used as an index into the bean's range keys, so the two lists are matched by
 * position.
 */
package com.tuya.smart.panel.webview.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tuya.smart.panel.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.syteno.stencil.bean.AlertPickBean;

public class AlertPickDialog {

    private static final String TAG="ChooseDialog";

    /**
     * 选择器回调
     */
    public interface AlertPickCallBack{
        /**
         * 确定
         * @param resultValue 选择值
         */
        void confirm(String resultValue);


        /**
         * Called only from the cancel button, before the dialog is closed.
         */
        void cancel();
    }

    public static void showAlertPickDialog(final Activity context, final AlertPickBean alertPickBean, final AlertPickCallBack alertPickCallBack) {

        // The dialog is shown before its window content is set, so the layout set below replaces
        // the AlertDialog's own content.
        final AlertDialog dialog = new AlertDialog.Builder(context,R.style.dialog_alert).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Window window = dialog.getWindow();
        if(window != null) {
            window.setContentView(R.layout.panel_dialog_action_item);
            window.setGravity(Gravity.BOTTOM); //底部划出
            window.setWindowAnimations(R.style.dialog_style); //设置窗口弹出动画
            // Full width, content height and zero decor padding make the sheet span the screen
            // edge to edge at the bottom.
            android.view.WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT; //宽度
            layoutParams.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;//高度
            window.setAttributes(layoutParams);
            window.getDecorView().setPadding(0,0,0,0);
        }

        // These ids come from panel_dialog_action_item, which is installed on the window above.
        final NumberPicker numberPicker = (NumberPicker) dialog.findViewById(R.id.np_choose);
        final TextView confirmTv = (TextView) dialog.findViewById(R.id.tv_sure);
        TextView cancelTv = (TextView) dialog.findViewById(R.id.tv_cancel);
        TextView dialogTitle = (TextView) dialog.findViewById(R.id.tv_title);

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker value is an index into the range keys. For example, with values
                // ["Low","High"], keys ["1","2"] and the picker on position 1, confirm receives
                // "2". The keys list therefore needs an entry for every displayed value.
                alertPickCallBack.confirm(alertPickBean.getRangeKeys().get(numberPicker.getValue()));
                dialog.cancel();
            }
        });

        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertPickCallBack.cancel();
                dialog.cancel();
            }
        });

        confirmTv.setText(alertPickBean.getConfirmText());
        cancelTv.setText(alertPickBean.getCancelText());
        dialogTitle.setText(alertPickBean.getTitle());
        initData(numberPicker,alertPickBean);
    }

    private static void initData(NumberPicker numberPicker, AlertPickBean alertPickBean) {
        // The range values are copied into an array in list order, so position i on the wheel
        // shows value i.
        final String[] strings = new String[alertPickBean.getRangeValues().size()];
        final String[] items = alertPickBean.getRangeValues().toArray(strings);
        numberPicker.setDisplayedValues(items);
        // The maximum is the last index, so three values give positions up to 2.
        numberPicker.setMaxValue(items.length - 1);
        // getSelected is treated as a position in the same range, not as a key.
        numberPicker.setValue(alertPickBean.getSelected());
        // isLoop decides whether the wheel wraps from the last item back to the first.
        numberPicker.setWrapSelectorWheel(alertPickBean.isLoop());

    }

}
