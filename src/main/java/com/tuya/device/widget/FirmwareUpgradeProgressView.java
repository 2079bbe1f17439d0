/*
 * Wraps a dialog that cannot be cancelled and has two states. In the progress state it shows a bar
 * and percent text; in the result state it shows a message and a close button. showProgress and
 * showResult each set the visibility of all four views, so any call fully switches the state.
 */
package com.tuya.device.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.device.R;

/**
 * The firmware upgrade's dialog: a tip, the progress in percent, then success or failure with a
 * button that closes it. It stays up while the upgrade runs.
 */
public class FirmwareUpgradeProgressView {

    private final Dialog dialog;
    private final TextView tvTip;
    private final ProgressBar progressBar;
    private final TextView tvProgress;
    private final TextView tvResult;
    private final TextView tvClose;

    public FirmwareUpgradeProgressView(Context context) {
        dialog = new Dialog(context);
        // The content view must be set before the findViewById calls below, which would otherwise
        // find nothing.
        dialog.setContentView(R.layout.device_dialog_firmware_upgrade);
        // Back presses and outside touches do not close the dialog; only the close button or
        // onDestroy do.
        dialog.setCancelable(false);
        tvTip = dialog.findViewById(R.id.tvUpgradeTip);
        progressBar = dialog.findViewById(R.id.pbUpgrade);
        tvProgress = dialog.findViewById(R.id.tvUpgradeProgress);
        tvResult = dialog.findViewById(R.id.tvUpgradeResult);
        tvClose = dialog.findViewById(R.id.tvUpgradeClose);
        tvClose.setOnClickListener(v -> dialog.dismiss());
    }

    public void showDialog() {
        // Resets to the progress state at 0, so a reused dialog does not show an old result.
        showProgress(0);
        dialog.show();
    }

    public void showTip(String tip) {
        tvTip.setText(tip);
    }

    public void showProgress(int progress) {
        progressBar.setVisibility(View.VISIBLE);
        tvProgress.setVisibility(View.VISIBLE);
        tvResult.setVisibility(View.GONE);
        tvClose.setVisibility(View.GONE);
        // For 42 the bar is set to 42 and the text reads "42%"; how full the bar looks depends on
        // the bar's own maximum.
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");
    }

    public void showSuccessView() {
        showResult(R.string.device_upgrade_success);
    }

    public void showFailureView() {
        showResult(R.string.device_upgrade_failed);
    }

    private void showResult(int text) {
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvResult.setVisibility(View.VISIBLE);
        tvResult.setText(text);
        tvClose.setVisibility(View.VISIBLE);
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void onDestroy() {
        dialog.dismiss();
    }
}
