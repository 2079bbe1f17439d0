/*
 * Handles the more-menu actions of a group panel on top of PanelMorePresenter. onItemClick first
 * lets the base class handle the id, then routes the group actions; editing, renaming and setting
 * the position run only when isAdmin is true. Dismissing a group and leaving a shared group both
 * post SelfRemove on the SDK event bus before their request. On success, both report the group as
 * dissolved to DeviceServiceManager and send MSG_EXIT_PANEL to mHandler. Renaming goes through an
 * input dialog and then renameTitle, which passes the new name to listeners and to mHandler.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.business.PanelShareBusiness;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.MessageUtil;

public class GroupPanelMorePresenter extends PanelMorePresenter {

    /**
     * Built from mGroupId, which must already hold its value once super(...) returns.
     */
    protected ITuyaGroup mTuyaGroup;

    public GroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(mGroupId);
    }

    @Override
    public void onItemClick(int itemId) {
        // The base handling runs for every id before the group branches below.
        super.onItemClick(itemId);
        // For non-admins, the edit, rename and position items do nothing.
        if (itemId == R.id.action_edit_group) {
            if (isAdmin) {
                editGroup();
            }
        } else if (itemId == R.id.action_group_dismiss) {
            showUnBindDialog();
        } else if (itemId == R.id.action_unconnect) {//"退出分享"
            showUnBindShareGroupDialog(mGroupId);
        } else if (itemId == R.id.action_group_rename) {
            if (isAdmin) {
                // No callback is passed, so renameTitle skips callback.onSuccess on this path.
                showRenameDialog(null);
            }
        } else if (itemId == R.id.action_feedback) {
            // Feedback is the only action here keyed by mDevId rather than mGroupId.
            PanelUtils.gotoFeedbackActivity(mContext, mDevId);
        } else if (itemId == R.id.action_group_position) {
            if (isAdmin) {
                gotoConfigGroupPosition();
            }
        } else if (itemId == R.id.action_share) {
            // Sharing is not gated by isAdmin.
            gotoGroupShareUserActivity();
        }
    }

    /**
     * 编辑分组
     */
    protected void editGroup() {
        GroupDeviceListActivity.startEdit(mContext, mGroupId);
    }

    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title, R.string.group_dismiss_dialog_title,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // SelfRemove goes out before the dismiss request, so it is posted even if
                        // the dismiss then fails.
                        TuyaSmartSdk.getEventBus().post(new SelfRemove());

                        ITuyaGroup group = TuyaHomeSdk.newGroupInstance(mGroupId);
                        group.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String code, String error) {
                                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(R.string.group_dismiss_success));
                                // onGroupDissolved runs before MSG_EXIT_PANEL is queued.
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                // Same MSG_EXIT_PANEL that is sent after leaving a shared group.
                                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void showUnBindShareGroupDialog(final long target) {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title, R.string.device_confirm_removeshare,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareGroup(target);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * The request uses groupId while onGroupDissolved uses mGroupId; these are the same value
     * because the dialog above is only opened with mGroupId. As with dismiss, SelfRemove is posted
     * before the request, whatever its outcome.
     */
    private void unBindShareGroup(final long groupId) {
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        PanelShareBusiness shareBusiness = new PanelShareBusiness();
        shareBusiness.removeShareGroup(groupId, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object bizResult, String apiName) {
                DeviceServiceManager.onGroupDissolved(mGroupId);
                mHandler.sendEmptyMessage(MSG_EXIT_PANEL);
            }
        });
    }

    protected void gotoGroupShareUserActivity() {
        // The bundle carries the group id and "group" mode to the screen routed as
        // "group_share_edit".
        Bundle bundle = new Bundle();
        bundle.putLong("intent_groupid", mGroupId);
        bundle.putString("intent_mode", "group");
        bundle.putBoolean("not finish before activity", true);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group_share_edit").putExtras(bundle));
    }

    protected void gotoConfigGroupPosition() {
        // Started for a result, so it returns to the hosting activity's onActivityResult with
        // request code 1006; mContext must be an Activity for the cast.
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_groupid", mGroupId);
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, 1006);
    }

    protected void showRenameDialog(final ISuccessCallback callback) {
        // The dialog is prefilled with mPanelName; as in the other dialogs here, mContext must be
        // an Activity.
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", mPanelName,
                mContext.getString(R.string.cancel), mContext.getString(R.string.save),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public boolean onConfirm(final String titleName) {
                        // Whitespace-only names are rejected with MSG_TOASTE and no request is
                        // sent. The true return happens before the rename result arrives.
                        if (titleName.trim().isEmpty()) {
                            mHandler.sendMessage(MessageUtil.getMessage(MSG_TOASTE, com.syteno.stencil.R.string.device_name_is_null));
                            return false;
                        }

                        renameTitle(titleName, callback);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    /**
     * On success the caller's callback runs first, then the name-change notifications, and the new
     * name goes to mHandler in Result.obj under MSG_TITLE_CHANGE_SUCC. On error only a toast is
     * shown and the callback is not called.
     */
    protected void renameTitle(final String titleName, final ISuccessCallback callback) {
        // A fresh group instance is built for each rename request.
        TuyaHomeSdk.newGroupInstance(mGroupId).renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                if (null != callback) {
                    callback.onSuccess(titleName);
                }
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TITLE_CHANGE_SUCC, result));
            }
        });
    }
}
