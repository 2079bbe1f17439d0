/*
 * Wraps ShareBusiness requests for device, mesh and user sharing behind ITuyaDeviceShare, turning
 * each Business.ResultListener outcome into an IResultCallback or ITuyaResultCallback call. One
 * lazily created instance owns a single ShareBusiness that every method uses. Each method forwards
 * its arguments unchanged with an anonymous listener. On failure, the listener passes the
 * response's error code and message to onError. On success, it signals plain success, hands the
 * result straight through, or first converts the server bean with ShareTransformBean. Callbacks
 * may be null, and then the outcome is not reported to anyone.
 */
package com.tuya.sdk.personal.model;

import com.tuya.sdk.core.PluginManager;
import com.tuya.sdk.personal.bean.AddShareInfoBean;
import com.tuya.sdk.personal.bean.DevShareUserBean;
import com.tuya.sdk.personal.bean.UserReceivedShareBean;
import com.tuya.sdk.personal.bean.UserReceivedShareInfoBean;
import com.tuya.sdk.personal.bean.UserShareInfoBean;
import com.tuya.sdk.personal.business.ShareBusiness;
import com.tuya.sdk.personal.utils.ShareTransformBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.bean.DeviceType;
import com.tuya.smart.home.sdk.bean.PersonBean;
import com.tuya.smart.home.sdk.bean.ShareReceivedUserDetailBean;
import com.tuya.smart.home.sdk.bean.ShareSentUserDetailBean;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.bean.SharerInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.interior.device.bean.GroupRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no state of its own beyond the ShareBusiness. The result of each request is handed to the
 * caller's callback and never stored here.
 */
public class TuyaShareModel implements ITuyaDeviceShare {
    /**
     * Created once in the constructor and final, so every request from this instance goes through
     * the same ShareBusiness, including calls made after onDestroy.
     */
    private final ShareBusiness mTuyaShareBusiness;
    /**
     * Holds the shared instance once getShareModelInstance has been called. It is never cleared,
     * so it lives as long as the class does.
     */
    private static TuyaShareModel tuyaShareModel;

    /**
     * Private, so instances come only from getShareModelInstance.
     */
    private TuyaShareModel() {
        mTuyaShareBusiness = new ShareBusiness();
    }

    /**
     * The first call creates the instance and stores it. Each later call returns that same object,
     * so all callers share one ShareBusiness.
     */
    public static TuyaShareModel getShareModelInstance() {
        if (tuyaShareModel == null) {
            tuyaShareModel = new TuyaShareModel();
        }
        return tuyaShareModel;

    }

    @Override
    public void onDestroy() {
        // Delegates teardown to ShareBusiness only. The static instance stays set, so a later
        // getShareModelInstance returns this same object rather than a fresh one.
        mTuyaShareBusiness.onDestroy();
    }


    /**
     * The Boolean result is ignored here: any response that reaches onSuccess counts as success,
     * even if the result is false.
     */
    @Override
    public void removeUserShare(long BusinessId, IResultCallback callback) {
        mTuyaShareBusiness.removeUserShare(BusinessId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    // This is the error mapping used throughout the class: the code and message
                    // come from the BusinessResponse, and the typed result argument is not read.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Same shape as removeUserShare but for a share this user received. Reaching onSuccess is
     * enough to report success, whatever the Boolean holds.
     */
    @Override
    public void removeReceivedUserShare(long businessId, IResultCallback callback) {
        mTuyaShareBusiness.removeReceivedUserShare(businessId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * The start and end times are forwarded as given, with no ordering or range check in this
     * method.
     */
    @Override
    public void addDeviceShareByIntervalTime(long businessId, String schemaCode, long startTime, long endTime, IResultCallback addShareCallback) {
        mTuyaShareBusiness.addDeviceShareByIntervalTime(businessId, schemaCode, startTime, endTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (addShareCallback != null) {
                    addShareCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // Success needs both a callback and a true result. For example, a reply that
                // reaches onSuccess with result false is reported through onError, using that same
                // response's code and message.
                if (addShareCallback != null && result) {
                    addShareCallback.onSuccess();
                } else if(addShareCallback != null){
                    addShareCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });

    }

    /**
     * The mesh counterpart of addDeviceShareByIntervalTime. It keeps the same rule that a false
     * result on onSuccess becomes an error.
     */
    @Override
    public void addMeshShareByIntervalTime(long businessId, String schemaCode, long startTime,
                                           long endTime, IResultCallback addShareCallback) {
        mTuyaShareBusiness.addMeshShareByIntervalTime(businessId, schemaCode, startTime, endTime, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (addShareCallback != null) {
                    addShareCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // As in the device version, only a true result is reported as success. A false one
                // is turned into onError.
                if (addShareCallback != null && result) {
                    addShareCallback.onSuccess();
                } else if(addShareCallback != null){
                    addShareCallback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * The result is not checked, unlike addMeshShare, so any onSuccess reply reports success.
     */
    @Override
    public void addDevShare(String devId, long memberId, IResultCallback callback) {
        mTuyaShareBusiness.addDevShare(devId, memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });
    }

    /**
     * Forwards to addShare_3 with the member id first and the device id list unchanged. This
     * method does not check for an empty or null list.
     */
    @Override
    public void addBatchDevShare(long memberId, List<String> devIds, IResultCallback callback) {
        mTuyaShareBusiness.addShare_3(memberId, devIds, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Any response delivered to onSuccess is reported as success. The Boolean is not read.
     */
    @Override
    public void removeDevShare(String devId, long businessId, IResultCallback callback) {
        mTuyaShareBusiness.removeDevShare(devId, businessId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Unlike addDevShare, this checks the Boolean result. A reply on onSuccess carrying false
     * reaches the caller as onError.
     */
    @Override
    public void addMeshShare(String meshId, long memberId, IResultCallback callback) {
        mTuyaShareBusiness.addMeshShare(meshId, memberId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                // The callback gets exactly one call: onSuccess when the result is true, otherwise
                // onError with the response's code and message.
                if (callback != null && result) {
                    callback.onSuccess();
                } else if(callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
               }
            }
        });
    }

    /**
     * Uses the same true-or-error rule as addMeshShare for the Boolean result.
     */
    @Override
    public void removeMeshShare(String meshId, long businessId, IResultCallback callback) {
        mTuyaShareBusiness.removeMeshShare(meshId, businessId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null && result) {
                    callback.onSuccess();
                } else if(callback != null){
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }
        });
    }

    /**
     * Takes only a device id and forwards it to removeDevShare_2. On success, it also clears local
     * device state.
     */
    @Override
    public void removeReceivedDevShare(String devId, IResultCallback callback) {
        mTuyaShareBusiness.removeDevShare_2(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }

                // This runs after the callback, whether or not the callback is null. It runs only
                // on success, so a failed removal leaves the cached device in place.
                ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
                // If no ITuyaDevicePlugin service is registered, the cache step is skipped
                // silently and the caller has already been told of success.
                if (iTuyaDevicePlugin != null) {
                    iTuyaDevicePlugin.getSyteNoDeviceInstance().removeDevCache(devId);
                }
            }
        });
    }

    /**
     * Forwards both contact fields and the device id list to addShareUserForDevs_2. It then builds
     * a SharedUserInfoBean from the reply and the arguments.
     */
    @Override
    public void addShareUserForDevs(long countryId, String cellPhone, String emailAddress, List<String> strings, ITuyaResultCallback<SharedUserInfoBean> callback) {
        mTuyaShareBusiness.addShareUserForDevs_2(countryId, cellPhone, emailAddress, strings, new Business.ResultListener<AddShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, AddShareInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, AddShareInfoBean result, String apiName) {
                if (callback != null) {
                    SharedUserInfoBean sharedUserInfo = new SharedUserInfoBean();
                    // The user name is always the emailAddress argument, even when the share was
                    // made by cellPhone. In that case the name may be null or empty.
                    sharedUserInfo.setUserName(emailAddress);
                    // The member id comes from the reply's relation id, and the remark name comes
                    // from the receiver name the server returned.
                    sharedUserInfo.setMemeberId(result.getRelationId());
                    sharedUserInfo.setRemarkName(result.getReceiverName());
                    callback.onSuccess(sharedUserInfo);

                }
            }
        });

    }

    @Override
    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        mTuyaShareBusiness.queryDevShareUserList(devId, new Business.ResultListener<ArrayList<DevShareUserBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DevShareUserBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DevShareUserBean> result, String apiName) {
                if (callback != null) {
                    // ShareTransformBean converts the DevShareUserBean list into
                    // SharedUserInfoBean entries before they reach the caller. The conversion
                    // happens only when a callback exists.
                    List<SharedUserInfoBean> list = ShareTransformBean.toShareUserInfoList(result);
                    callback.onSuccess(list);
                }
            }
        });
    }

    /**
     * shareIdBean must be non-null, because its device and mesh id lists are read while the
     * request is built, before anything is sent.
     */
    @Override
    public void addShare(long countryId, String cellPhone, String userAccount,
                         ShareIdBean shareIdBean, boolean needSmsVerification,
                         ITuyaResultCallback<SharedUserInfoBean> callback) {
        // Null is passed in the argument slot between the device ids and the mesh ids.
        // needSmsVerification is forwarded unchanged.
        mTuyaShareBusiness.addShare_2(countryId, cellPhone, userAccount,
                shareIdBean.getDevIds(), null, shareIdBean.getMeshIds(),
                needSmsVerification, new Business.ResultListener<AddShareInfoBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, AddShareInfoBean result, String apiName) {
                        if (callback != null) {
                            callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                        }
                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, AddShareInfoBean result, String apiName) {
                        if (callback != null) {
                            SharedUserInfoBean sharedUserInfo = new SharedUserInfoBean();
                            // The user name comes from userAccount, not from cellPhone. The member
                            // id and remark name come from the reply, as in addShareUserForDevs.
                            sharedUserInfo.setUserName(userAccount);
                            sharedUserInfo.setMemeberId(result.getRelationId());
                            sharedUserInfo.setRemarkName(result.getReceiverName());
                            callback.onSuccess(sharedUserInfo);
                        }
                    }
                });
    }

    /**
     * Looks up a share this user sent, by business id. It converts the UserShareInfoBean into a
     * ShareSentUserDetailBean with ShareTransformBean.
     */
    @Override
    public void getUserShareInfo(long businessId, ITuyaResultCallback<ShareSentUserDetailBean> callback) {
        mTuyaShareBusiness.getUserShareInfo(businessId, new Business.ResultListener<UserShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserShareInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserShareInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(ShareTransformBean.toShareTargetUserInfoBean(result));
                }
            }
        });
    }

    /**
     * The received-side counterpart of getUserShareInfo. It converts UserReceivedShareInfoBean
     * into ShareReceivedUserDetailBean.
     */
    @Override
    public void getReceivedShareInfo(long businessId, ITuyaResultCallback<ShareReceivedUserDetailBean> callback) {
        mTuyaShareBusiness.getReceivedShareInfo(businessId, new Business.ResultListener<UserReceivedShareInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, UserReceivedShareInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, UserReceivedShareInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(ShareTransformBean.toShareReceivedUserInfoBean(result));
                }
            }
        });

    }

    /**
     * Lists the users with shares for one home id. The server's PersonBean list is converted into
     * SharedUserInfoBean entries.
     */
    @Override
    public void queryUserShareList(long homeId, ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        mTuyaShareBusiness.queryUserShareList(homeId, new Business.ResultListener<ArrayList<PersonBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<PersonBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<PersonBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(ShareTransformBean.toSharedUserInfoList(result));
                }
            }
        });
    }

    /**
     * Lists users who shared with the current account. It uses toSharedUserInfoList2, because the
     * reply type is UserReceivedShareBean rather than PersonBean.
     */
    @Override
    public void queryShareReceivedUserList(ITuyaResultCallback<List<SharedUserInfoBean>> callback) {
        mTuyaShareBusiness.queryShareReceivedUserList(new Business.ResultListener<ArrayList<UserReceivedShareBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<UserReceivedShareBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<UserReceivedShareBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(ShareTransformBean.toSharedUserInfoList2(result));
                }
            }
        });
    }

    /**
     * Asks who shared a given device and reports the single sharer as one SharedUserInfoBean.
     */
    @Override
    public void queryShareDevFromInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> callback) {
        mTuyaShareBusiness.queryShareDevFromInfo(devId, new Business.ResultListener<SharerInfoBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, SharerInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, SharerInfoBean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(ShareTransformBean.toSharedUserInfoBean(result));
                }
            }
        });
    }

    /**
     * Forwards to renameShareUsername with the user id and new name. Any onSuccess reply is
     * reported as success.
     */
    @Override
    public void renameShareNickname(long userId, String name, IResultCallback callback) {
        mTuyaShareBusiness.renameShareUsername(userId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Renames the nickname on a received share through renameRecevivedShareUsername. The Boolean
     * result is ignored.
     */
    @Override
    public void renameReceivedShareNickname(long sharedId, String name, IResultCallback callback) {
        mTuyaShareBusiness.renameRecevivedShareUsername(sharedId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Forwards the share id and the flag unchanged. Success does not depend on the returned
     * Boolean.
     */
    @Override
    public void setShareFuture(long shareId, boolean value, IResultCallback callback) {
        mTuyaShareBusiness.setShareFuture(shareId, value, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Returns the devices shared with this account as DeviceRespBean objects, after stamping each
     * one with the response time.
     */
    public void getShareList(ITuyaResultCallback<List<DeviceRespBean>> callback) {
        mTuyaShareBusiness.getSharedList(new Business.ResultListener<ArrayList<DeviceRespBean>>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DeviceRespBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DeviceRespBean> result, String apiName) {
                if (callback != null) {
                    // Each device gets the same value, the response's getT(), so all entries from
                    // one reply share one response time. An empty list skips the loop and is
                    // passed on empty. With a null callback, nothing is stamped.
                    for (DeviceRespBean device : result) {
                        device.setResptime(bizResponse.getT());
                    }
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Group counterpart of getShareList. It returns GroupRespBean entries stamped with the
     * response time.
     */
    public void getGroupShareList(ITuyaResultCallback<List<GroupRespBean>> callback) {
        mTuyaShareBusiness.getGroupShareList(new Business.ResultListener<ArrayList<GroupRespBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<GroupRespBean> result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<GroupRespBean> result, String apiName) {
                if (callback != null) {
                    // Stamps every group with this reply's getT() before handing over the list.
                    // The stamping runs only when a callback is present.
                    for (GroupRespBean group : result) {
                        group.setResptime(bizResponse.getT());
                    }
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Sends an invitation for one device of the given DeviceType to an account in a country. The
     * server's Integer result is handed to the caller unchanged.
     */
    @Override
    public void inviteShareDev(String devId, DeviceType type, String countryCode, String account, final ITuyaResultCallback<Integer> callback) {
        mTuyaShareBusiness.inviteShareDev(devId, type, countryCode, account, new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Accepts a pending share by relation id. Any onSuccess reply is reported as success, and the
     * Boolean is not checked.
     */
    @Override
    public void acceptSharing(int relationId, final IResultCallback callback) {
        mTuyaShareBusiness.acceptSharing(relationId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean result, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }


}
