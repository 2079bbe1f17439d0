/*
 * Builds an OTAUpdateModel on the base presenter's mHandler; the model's numbered messages are
 * handled in handleMessage, which maps each one to a view callback for module type 0. upgradeCheck
 * runs the check that always answers. ota upgrades the modules that check offered, so it needs an
 * earlier check that found some.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.panel.firmware.model.IOTANewCallback;
import com.tuya.smart.panel.firmware.model.OTAUpdateModel;

import java.util.List;

/**
 * The firmware step screens' presenter: checks the device's firmware and runs the update through
 * OTAUpdateModel, telling the view of each outcome (type 0, the firmware module).
 */
public class OTAPresenter extends BasePresenter {

    private final IOTANewCallback.IOTANewView mView;
    private final OTAUpdateModel mModel;

    public OTAPresenter(Context context, IOTANewCallback.IOTANewView view, String devId) {
        super(context);
        mView = view;
        // The model posts all of its results to this mHandler.
        mModel = new OTAUpdateModel(context, mHandler, devId);
    }

    public void upgradeCheck() {
        mModel.updateCheck();
    }

    public void ota() {
        mModel.otaNow();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                // No update offered: the modules as they are, one of them possibly updating.
                List<UpgradeInfoBean> infos = (List<UpgradeInfoBean>) ((Result) msg.obj).getObj();
                boolean updating = false;
                // If any module has status 2, the view switches to the updating state and gets the
                // whole list.
                for (UpgradeInfoBean bean : infos) {
                    updating |= bean.getUpgradeStatus() == 2;
                }
                if (updating) {
                    mView.onUpdating(infos);
                } else {
                    mView.showOTAInfo(infos, false);
                }
                break;
            case 5:
                // Message 5 has no payload, so the offered modules are read back from the model.
                mView.showOTAInfo(mModel.getCheckResult(), true);
                break;
            case 11:
                mView.onCheckInfoFailed(((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            case 3:
                // Unboxes the estimated percentage that the model wrapped in a Result.
                mView.onProgress(0, (Integer) ((Result) msg.obj).getObj());
                break;
            case 1:
                mView.onSuccess(0);
                break;
            case 2:
                // The model's failure message carries no error, so an empty code and an empty text
                // are passed.
                mView.onFailed(0, "", "");
                break;
            default:
                break;
        }
        // Every message, handled or not, is still passed to the base class.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        // Stops the model's polling and requests before the base presenter cleans up.
        mModel.onDestroy();
        super.onDestroy();
    }
}
