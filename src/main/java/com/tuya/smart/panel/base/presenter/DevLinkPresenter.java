/*
 * Loads a list of DevLinkBean for a main device through PanelLinkBusiness, either its linked
 * devices or the candidates for the chooser, keeps the last list that arrived in mData and pushes
 * it to the view. Removing works by position in that list and, once the server confirms, reloads
 * the linked list. Adding joins the checked devices' ids with commas and, on success, closes the
 * screen with a result. Every failure only shows the error message as a toast and leaves mData as
 * it was.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.bean.DevLinkBean;
import com.tuya.smart.panel.base.business.PanelLinkBusiness;
import com.tuya.smart.panel.base.view.IDevLinkView;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices linked to a main device: loads them (or, for the chooser, the devices that could be
 * linked), adds and removes links.
 */
public class DevLinkPresenter extends BasePresenter {

    private final Context mContext;
    private final IDevLinkView mView;
    private final PanelLinkBusiness mBusiness = new PanelLinkBusiness();
    /**
     * Replaced by each successful load and never changed in place; it starts empty, so before the
     * first answer getLinkedNum returns 0 and removeData ignores every position.
     */
    private List<DevLinkBean> mData = new ArrayList<>();

    public DevLinkPresenter(Context context, IDevLinkView view) {
        super(context);
        mContext = context;
        mView = view;
    }

    public void getData(String devId) {
        // Loads the linked devices only, not the candidates.
        load(devId, false);
    }

    /** The devices of the main device's home that can be linked, the linked ones marked relate. */
    public void getChooseData(String devId) {
        load(devId, true);
    }

    /**
     * candidates selects which list PanelLinkBusiness fetches; both calls share this listener, so
     * whichever answer arrives last sets mData.
     */
    private void load(final String devId, boolean candidates) {
        mBusiness.getLinkList(devId, candidates, new Business.ResultListener<ArrayList<DevLinkBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevLinkBean> bizResult, String apiName) {
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevLinkBean> bizResult, String apiName) {
                mData = bizResult;
                // devId is final so the listener can pass the same id to the view's head when the
                // answer arrives.
                mView.updateHead(devId);
                mView.updateData(mData);
            }
        });
    }

    /**
     * Counts relate flags in the last loaded list, e.g. 5 devices with 2 marked relate give 2; on
     * the chooser list this is the number already linked.
     */
    public int getLinkedNum() {
        int num = 0;
        for (DevLinkBean bean : mData) {
            if (bean.isRelate()) {
                num++;
            }
        }
        return num;
    }

    public void removeData(int position, final String devId) {
        // Rejects a stale position from the view: position 3 on a list of 3 returns without any
        // request.
        if (position < 0 || position >= mData.size()) {
            return;
        }
        // The position is turned into a device id now, before the request, so a reload of mData
        // while waiting can't change which link is removed.
        mBusiness.removeLink(devId, mData.get(position).getDevId(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                // The row is not deleted locally; the list is fetched again, so mData and the view
                // match the server.
                getData(devId);
            }
        });
    }

    /** Links the checked devices to devId, then closes the chooser with isUpdate set. */
    public void addLinks(String devId, List<DevLinkBean> checked) {
        // With nothing checked the chooser closes at once without a result, so the caller sees no
        // update; mContext must be an Activity here.
        if (checked.isEmpty()) {
            ((Activity) mContext).finish();
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (DevLinkBean bean : checked) {
            // The comma goes before every id but the first, e.g. ids a, b and c give "a,b,c".
            ids.append(ids.length() == 0 ? "" : ",").append(bean.getDevId());
        }
        mBusiness.addLinks(devId, ids.toString(), new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean bizResult, String apiName) {
                Activity activity = (Activity) mContext;
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("isUpdate", true));
                activity.finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
        super.onDestroy();
    }
}
