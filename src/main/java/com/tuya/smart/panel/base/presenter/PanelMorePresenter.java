/*
 * Drives the "more" settings screen behind a device or group panel. The constructor reads the menu
 * type, device id, group id and panel name from the launching Intent and records the current room.
 * updateData then refreshes the room info and pushes a model-built menu list to the view. For a
 * shared device or group, updateData first looks up the sharer: the lookup posts a message to
 * mHandler, and handleMessage builds the list with or without the sharer's name. The incoming
 * panel name is kept so that both exit paths can tell whether a rename happened and return the new
 * title.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.HomeServiceManager;
import com.tuya.smart.panel.base.action.PanelActionBusiness;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.business.PanelShareBusiness;
import com.tuya.smart.panel.base.model.IThirdControlPanelMore;
import com.tuya.smart.panel.base.model.PanelMoreModel;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.utils.MessageUtil;

public abstract class PanelMorePresenter extends BasePresenter {

    public static final String TAG = "PanelMorePresenter";
    public static final String EXTRA_PANEL_MORE_TYPE = "extra_panel_more_panel";
    public static final String EXTRA_PANEL_DEV_ID = "extra_panel_dev_id";
    public static final String EXTRA_PANEL_NAME = "extra_panel_name";//界面显示的name, 用于更新标题
    public static final String EXTRA_RESULT_CHANGE_TITLE = "extra_result_change_title";//结果返回 的key,标记 是否返回吗需要更改标题
    public static final String EXTRA_PANEL_GROUP_ID = "extra_panel_group_id";
    public static final String EXTRA_IS_GROUP = "extra_is_group";
    public static final String EXTRA_RESULT_NEED_EXIT = "extra_result_need_exit";//其他界面需要更改,退出此界面,上一界面
    public static final String NOT_FINISH_BEFORE_ACTIVITY = "not finish before activity";//退出当前流程,不需要finish之前面板的界面

    /**
     * Codes handled in handleMessage. The share lookups post the GETSHARE codes on success and the
     * REFRESH codes on failure; MSG_TOASTE passes its arg1 straight to shortToast.
     */
    protected static final int MSG_TOASTE = 1011;
    protected static final int MSG_TITLE_CHANGE_SUCC = 1012;
    protected static final int MSG_EXIT_PANEL = 1013;
    protected static final int MSG_EXIT = 1014;
    protected static final int MSG_GETSHARE_DEV_FROM = 1015;
    protected static final int MSG_REFRESH_SHARE_DEV_INFO = 1016;
    protected static final int MSG_GETSHARE_GROUP_FROM = 1017;
    protected static final int MSG_REFRESH_SHARE_GROUP_INFO = 1018;


    protected Context mContext;
    protected IPanelMoreView mView;
    /**
     * Created as a PanelMoreModel in the constructor, and getIsAdmin casts it back, so any other
     * IThirdControlPanelMore here would make getIsAdmin throw ClassCastException.
     */
    public IThirdControlPanelMore mModel;

    protected String mDevId;
    protected String mPanelName;
    /**
     * Snapshot of the incoming name; exit and exitPanel compare mPanelName with it to decide
     * whether to return EXTRA_RESULT_CHANGE_TITLE.
     */
    private String mOriginalPanelName;
    private int mType;
    /**
     * Never null, so getRoomBaseInfo can call equals on it.
     */
    private String currentRoomName = "";
    protected long currentRoomId = -1;

    /**
     * Recomputed by each getRoomBaseInfo call; when true, exit notifies HomeServiceManager that
     * room relations changed.
     */
    private boolean isPositionChanged;

    protected long mGroupId;
    protected boolean isGroup;
    protected boolean isAdmin;

    public PanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        mContext = context;
        mView = view;
        this.mModel = new PanelMoreModel(context);
        // The type extra may arrive as an int or as a string; the default -1 means no int was
        // found, so the string form is parsed instead.
        this.mType = intent.getIntExtra(EXTRA_PANEL_MORE_TYPE, -1);
        if (this.mType == -1) {
            this.mType = Integer.parseInt(intent.getStringExtra(EXTRA_PANEL_MORE_TYPE));
        }
        this.mDevId = intent.getStringExtra(EXTRA_PANEL_DEV_ID);
        this.mPanelName = intent.getStringExtra(EXTRA_PANEL_NAME);
        mOriginalPanelName = mPanelName;
        // A missing group id stays -1, which getRoomBean treats as "use the device's room".
        this.mGroupId = intent.getLongExtra(EXTRA_PANEL_GROUP_ID, -1);
        this.isGroup = intent.getBooleanExtra(EXTRA_IS_GROUP, false);
        // Reads through mModel, so the model assignment above has to stay ahead of this line.
        isAdmin = getIsAdmin();

        // The starting room name is recorded here so the first updateData can tell whether the
        // device moved.
        RoomBean roomBean = getRoomBean();
        if (null != roomBean) {
            this.currentRoomName = roomBean.getName();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TOASTE:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            case MSG_TITLE_CHANGE_SUCC:
                // The Result carries the new name; storing it before updateData makes both the
                // rebuilt menu and the exit result use it.
                this.mPanelName = (String) ((Result) msg.obj).getObj();
                updateData();
                break;
            // Both exit codes leave through exitPanel, which also asks the caller to close.
            case MSG_EXIT_PANEL:
                exitPanel();
                break;
            case MSG_EXIT:
                exitPanel();
                break;
            case MSG_GETSHARE_DEV_FROM:
            case MSG_GETSHARE_GROUP_FROM:
                //发现设备的分享人信息
                ShareInfoBean shareInfoBean = (ShareInfoBean) ((Result) msg.obj).getObj();
                //更新列表数据
                mView.updateItemList(mModel.getMenuBeanList(mContext, this.mDevId, this.mType, shareInfoBean.getShareName(), null));
                break;
            case MSG_REFRESH_SHARE_DEV_INFO:
            case MSG_REFRESH_SHARE_GROUP_INFO:
                //获取分享人信息失败，也更新列表
                mView.updateItemList(mModel.getMenuBeanList(mContext, this.mDevId, this.mType, null, null));
                break;

        }

        // Every code, handled above or not, is also passed to the base handler.
        return super.handleMessage(msg);
    }

    /**
     * Normal leave. The room-change notice goes first. RESULT_OK with the new title is returned
     * only when the name is non-null and differs from the original; otherwise RESULT_CANCELED is
     * returned with no data. Example: original "Lamp", renamed "Desk lamp" gives RESULT_OK with
     * extra "Desk lamp".
     */
    public void exit() {
        if (isPositionChanged) {
            HomeServiceManager.onRoomRelationChanged();
        }
        Intent intent = new Intent();
        if (mPanelName != null && !mPanelName.equals(mOriginalPanelName)) {
            intent.putExtra(EXTRA_RESULT_CHANGE_TITLE, mPanelName);
            mView.exit(Activity.RESULT_OK, intent);
        } else {
            mView.exit(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Unlike exit, this always returns RESULT_OK with EXTRA_RESULT_NEED_EXIT set so the caller
     * closes too, adds the title only after a rename, and sends no room-change notice.
     */
    private void exitPanel() {
        Intent intent = new Intent();
        if (mPanelName != null && !mPanelName.equals(mOriginalPanelName)) {
            intent.putExtra(EXTRA_RESULT_CHANGE_TITLE, mPanelName);
        }
        intent.putExtra(EXTRA_RESULT_NEED_EXIT, true);
        mView.exit(Activity.RESULT_OK, intent);
    }

    public void updateData() {
        // Room info is refreshed first so isPositionChanged and currentRoomName are current. A
        // shared device or group fetches the sharer asynchronously and builds the list in
        // handleMessage. Every other type builds it here with the name and room.
        getRoomBaseInfo();
        if (this.mType == PanelMoreModel.TYPE_MENU_SHARE) {
            getShareDevFrom();
        } else if (this.mType == PanelMoreModel.TYPE_MENU_GROUP_SHARE) {
            getShareGroupFrom();
        } else {
            // A group's menu is built for the group's id.
            mView.updateItemList(mModel.getMenuBeanList(mContext, isGroup ? String.valueOf(mGroupId) : this.mDevId, this.mType, this.mPanelName, currentRoomName));
        }
    }

    /**
     * Looks up who shared group mGroupId. Both outcomes go back through mHandler so the view is
     * touched in handleMessage; on failure the list is still rebuilt without a sharer, and the
     * server's error text is toasted.
     */
    public void getShareGroupFrom() {
        PanelShareBusiness businessConfig = new PanelShareBusiness();
        businessConfig.getShareGroupFromInfo(mGroupId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String apiName) {
                mHandler.sendEmptyMessage(MSG_REFRESH_SHARE_GROUP_INFO);
                ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean result, String apiName) {
                L.d(TAG, "name--" + result.getName());
                L.d(TAG, "phone--" + result.getMobile());
                // Wrapped in a Result because handleMessage reads the sharer through ((Result)
                // msg.obj).getObj().
                Result shareInfoResult = new Result(result);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_GETSHARE_GROUP_FROM, shareInfoResult));
            }
        });
    }

    public boolean getIsAdmin() {
        return ((PanelMoreModel) mModel).getIsAdmin();
    }

    /**
     * Clears the flag, then compares the stored room name with the one the SDK reports now.
     * Example: stored "Kitchen", now "Bedroom" sets the flag and stores "Bedroom" with its id. If
     * the SDK reports no room while a name is stored, the flag is set and the fields are reset to
     * empty and -1.
     */
    private void getRoomBaseInfo() {
        RoomBean roomBean = getRoomBean();
        isPositionChanged = false;
        if (null != roomBean) {
            if (!currentRoomName.equals(roomBean.getName())) {
                isPositionChanged = true;
            }
            this.currentRoomName = roomBean.getName();
            this.currentRoomId = roomBean.getRoomId();
        } else {
            if (currentRoomName != "") {
                isPositionChanged = true;
            }
            this.currentRoomName = "";
            this.currentRoomId = -1;
        }
    }

    /**
     * The group's room is used only when isGroup is set and a group id other than -1 arrived;
     * otherwise the device's room is looked up by mDevId.
     */
    private RoomBean getRoomBean() {
        return (isGroup && mGroupId != -1) ? TuyaHomeSdk.getDataInstance().getGroupRoomBean(mGroupId) : TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);
    }

    /**
     * Same flow as getShareGroupFrom, keyed by mDevId and posting the device message codes.
     */
    public void getShareDevFrom() {
        PanelShareBusiness businessConfig = new PanelShareBusiness();
        businessConfig.getShareDevFromInfo(mDevId, new Business.ResultListener<ShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String apiName) {
                mHandler.sendEmptyMessage(MSG_REFRESH_SHARE_DEV_INFO);
                ToastUtil.showToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ShareInfoBean result, String apiName) {
                L.d(TAG, "name--" + result.getName());
                L.d(TAG, "phone--" + result.getMobile());
                Result shareInfoResult = new Result(result);
                mHandler.sendMessage(MessageUtil.getMessage(MSG_GETSHARE_DEV_FROM, shareInfoResult));
            }
        });
    }

    /**
     * Only two action ids do anything: each builds a URL through PanelActionBusiness from a
     * localized menu title and hands it to UrlRouter. Other ids are ignored.
     */
    public void onItemClick(int resId) {
        if (resId == R.id.panel_action_echo) {
            String url = new PanelActionBusiness().getEchoUrl(mContext.getString(R.string.menu_title_echo));
            UrlRouter.execute(mContext, url);
        } else if (resId == R.id.panel_action_google_home) {
            String url = new PanelActionBusiness().getGoogleUrl(mContext.getString(R.string.menu_title_gh));
            UrlRouter.execute(mContext, url);
        }
    }

    /**
     * A null or empty path does nothing. Otherwise the app id is appended as the clientId query
     * parameter. Example: "a/b" becomes "a/b?clientId=" followed by Wgine.appId.
     */
    public void onThirdControlClick(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        //路径后拼接 clientId（应用 appId）
        String url = path + "?clientId=" + Wgine.appId;
        UrlRouter.execute(mContext, url);
    }

    /**
     * Only a RESULT_OK for request code 1005 or 1006 refreshes the menu, and both are handled the
     * same way; any other code or a cancelled result changes nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1005: {
                    updateData();
                }
                break;
                case 1006: {
                    updateData();
                }
                break;
                default:
                    break;
            }
        }
    }
}
