/*
 * Shows a dialog for one discovered device, with its name, its code and, for some products, a
 * specific icon, and reports the user's choice to a DialogListener. newInstance keeps the values
 * both in fields and in the arguments bundle. onCreateView reloads them from the arguments, then
 * initView wires the taps and fills the views.
 */
package com.tuya.speaker.config.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.speaker.common.dialog.BaseDialogFragment;
import com.tuya.speaker.config.R;

public class DeviceFoundDialogFragment extends BaseDialogFragment {

    private static final String TAG = "DeviceFoundDialogFragme";
    private static final String ARG_PRODUCT_ID = "productId";
    private static final String ARG_DEVICE_NAME = "deviceName";
    private static final String ARG_DEVICE_CODE = "deviceCode";

    private DialogListener dialogListener;
    private TextView tvDeviceCode;
    private String productId;
    private String deviceCode;
    private TextView tvDeviceName;
    private ImageView ivDeviceIcon;
    private String deviceName;

    /**
     * Values are kept in fields and in the arguments bundle. deviceName must be non-null because
     * initView calls contains() on it.
     */
    public static DeviceFoundDialogFragment newInstance(String productId, String deviceName, String deviceCode,
            DialogListener listener) {
        DeviceFoundDialogFragment fragment = new DeviceFoundDialogFragment();
        // The listener is kept only in this field and not in the arguments, so a fragment that the
        // framework re-creates has none; the click handlers null-check it for that reason.
        fragment.dialogListener = listener;
        fragment.deviceName = deviceName;
        fragment.deviceCode = deviceCode;
        fragment.productId = productId;
        Bundle args = new Bundle();
        args.putString(ARG_PRODUCT_ID, productId);
        args.putString(ARG_DEVICE_NAME, deviceName);
        args.putString(ARG_DEVICE_CODE, deviceCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.config_device_found_dialog, container, false);
        Bundle args = getArguments();
        // Arguments survive re-creation of the fragment, so reading them here restores the values
        // even when newInstance never set the fields.
        if (args != null) {
            productId = args.getString(ARG_PRODUCT_ID);
            deviceName = args.getString(ARG_DEVICE_NAME);
            deviceCode = args.getString(ARG_DEVICE_CODE);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        tvDeviceName = view.findViewById(R.id.tv_device_name);
        tvDeviceCode = view.findViewById(R.id.tv_device_code);
        ivDeviceIcon = view.findViewById(R.id.iv_speaker_icon);
        view.findViewById(R.id.tv_connect).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onRightCall();
            }
            dismiss();
        });
        // A tap on the outer area counts as a cancel.
        view.findViewById(R.id.rl_content).setOnClickListener(v -> {
            if (dialogListener != null) {
                dialogListener.onCancel();
            }
            dismiss();
        });
        // Giving the inner card its own click listener makes it consume taps, so a tap inside the
        // card does not reach the outer area's cancel handler.
        view.findViewById(R.id.ll_dialog_content).setOnClickListener(v -> {
            //nothing to do
        });
        // Rewrites one vendor substring in the name before it is shown. deviceName is changed in
        // place, so the text view shows the rewritten value.
        if (deviceName.contains("Qualerix")) {
            deviceName = deviceName.replace("Qualerix", "Tuya");
        }
        // The icon changes only when DeviceManager.isVersion3 accepts the product id; otherwise
        // the image view keeps what the layout sets.
        if (DeviceManager.isVersion3(productId)) {
            Glide.with(this).load(R.drawable.config_speaker3_icon).into(ivDeviceIcon);
        }
        tvDeviceName.setText(deviceName);
        tvDeviceCode.setText(deviceCode);
    }
}
