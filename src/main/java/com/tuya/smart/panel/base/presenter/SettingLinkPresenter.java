/*
 * Reads the switch mapping between a main device and one linked device through PanelLinkBusiness
 * and shows it, then saves an edited mapping when the toolbar's done item is chosen. The screen
 * closes with RESULT_OK and isUpdate true only after the server confirms the save; any failure
 * shows a toast and keeps the screen open.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.LinkInfoBean;
import com.tuya.smart.panel.base.business.PanelLinkBusiness;
import com.tuya.smart.panel.base.view.ISettingLinkView;
import com.tuya.smart.utils.ToastUtil;

import java.util.Map;

/**
 * Which switch of the main device each switch of a linked device follows: loads it and saves it.
 */
public class SettingLinkPresenter extends BasePresenter {

    private final Context mContext;
    private final ISettingLinkView mView;
    private final PanelLinkBusiness mBusiness = new PanelLinkBusiness();

    public SettingLinkPresenter(Context context, ISettingLinkView view) {
        super(context);
        mContext = context;
        mView = view;
    }

    /**
     * Loads the LinkInfoBean for the main and linked pair and hands it to the view unchanged.
     */
    public void getDate(String mainId, String linkId) {
        mBusiness.getLinkInfo(mainId, linkId, new Business.ResultListener<LinkInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, LinkInfoBean bizResult, String apiName) {
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, LinkInfoBean bizResult, String apiName) {
                mView.updateData(bizResult);
            }
        });
    }

    /** The toolbar's done item saves dpMap (main dp to linked dp) and closes the screen with isUpdate set. */
    public boolean saveInfo(int itemId, String mainId, String linkId, Map<String, String> dpMap) {
        // Any other menu item returns false so the caller can handle it; the done item returns
        // true at once, before the save has finished.
        if (itemId != R.id.action_done) {
            return false;
        }
        mBusiness.saveLinkInfo(mainId, linkId, dpMap, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // mContext must be an Activity for the result and finish to apply.
                Activity activity = (Activity) mContext;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isUpdate", true));
                activity.finish();
            }
        });
        return true;
    }

    @Override
    public void onDestroy() {
        // The business object is destroyed before the base presenter.
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
