/*
 * Queries the cloud for a device's firmware modules and runs their upgrade, reporting only through
 * messages to the caller's Handler. Both checks keep the modules whose upgrade status is 1 in
 * mCheckResult. otaNow sends one confirm request per kept module and counts the answers in
 * mConfirmsPending. When all of them succeed, follow polls the info API every second until no
 * module reports status 2. otaNow therefore needs an earlier check that found modules, and
 * onDestroy ends the polling and destroys the Business object.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's firmware upgrade through the cloud. Its answers go to the handler: 4 no upgrade (the
 * modules' list), 5 an upgrade on the user's check, 8 one on the quiet check, 11 the check failed
 * (error), 3 the upgrade's progress, 1 done, 2 failed.
 */
public class OTAUpdateModel {

    private static final String API_INFO = "tuya.m.device.upgrade.info";
    private static final String API_CONFIRM = "tuya.m.device.upgrade.confirm";
    /**
     * Delay between progress polls, and also the unit of the progress estimate in follow.
     */
    private static final long POLL_MILLIS = 1000L;

    private final Handler mHandler;
    private final String mDevId;
    private final Business mBusiness = new Business();
    /**
     * The modules offered by the last successful check; each check replaces the list, and otaNow
     * and OTAPresenter read it.
     */
    private List<UpgradeInfoBean> mCheckResult = new ArrayList<>();
    /**
     * Set by otaNow; follow estimates progress from the time elapsed since then.
     */
    private long mOTAStartTimeStamp;
    /**
     * Set by onDestroy so that follow stops rescheduling itself.
     */
    private boolean mDestroyed;
    /**
     * The confirms still awaited in the current otaNow; onConfirmed decides the outcome only when
     * this reaches 0.
     */
    private int mConfirmsPending;
    /**
     * Sticky for one otaNow round: any confirm that fails or answers anything but TRUE makes the
     * whole upgrade fail.
     */
    private boolean mConfirmFailed;

    public OTAUpdateModel(Context context, Handler handler, String devId) {
        mHandler = handler;
        mDevId = devId;
    }

    public void updateCheck() {
        check(5, true);
    }

    public void autoCheck() {
        check(8, false);
    }

    /**
     * whatUpgrade is the message sent when modules can be upgraded. answerAlways decides whether
     * "nothing to upgrade" and failures are reported, which is why the quiet check stays silent in
     * those cases.
     */
    private void check(final int whatUpgrade, final boolean answerAlways) {
        requestInfo(new Business.ResultListener<ArrayList<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                mCheckResult = new ArrayList<>();
                for (UpgradeInfoBean bean : result) {
                    // Status 1 marks a module with an upgrade offered; follow treats status 2 as
                    // upgrading.
                    if (bean.getUpgradeStatus() == 1) {
                        mCheckResult.add(bean);
                    }
                }
                if (!mCheckResult.isEmpty()) {
                    // The message carries no data; the receiver reads the modules back through
                    // getCheckResult.
                    mHandler.sendEmptyMessage(whatUpgrade);
                } else if (answerAlways) {
                    // Wraps the full list rather than the filtered one, so the view also sees
                    // modules in other states, such as 2.
                    send(4, new Result(result));
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                if (answerAlways) {
                    send(11, new Result(response.getErrorCode(), response.getErrorMsg()));
                }
            }
        });
    }

    private void requestInfo(Business.ResultListener<ArrayList<UpgradeInfoBean>> listener) {
        ApiParams params = new ApiParams(API_INFO, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", mDevId);
        mBusiness.asyncArrayList(params, UpgradeInfoBean.class, listener);
    }

    public List<UpgradeInfoBean> getCheckResult() {
        return mCheckResult;
    }

    /** Upgrades each module offered, then follows the upgrade until no module is upgrading. */
    public void otaNow() {
        mOTAStartTimeStamp = System.currentTimeMillis();
        // Example: two offered modules set the counter to 2, so the outcome waits for both
        // answers. With an empty mCheckResult no request is sent and no message ever follows.
        mConfirmsPending = mCheckResult.size();
        mConfirmFailed = false;
        for (UpgradeInfoBean bean : mCheckResult) {
            ApiParams params = new ApiParams(API_CONFIRM, "1.0");
            params.setSessionRequire(true);
            params.putPostData("devId", mDevId);
            params.putPostData("type", bean.getType());
            mBusiness.asyncRequest(params, Boolean.class, new Business.ResultListener<Boolean>() {
                @Override
                public void onSuccess(BusinessResponse response, Boolean started, String apiName) {
                    onConfirmed(Boolean.TRUE.equals(started));
                }

                @Override
                public void onFailure(BusinessResponse response, Boolean started, String apiName) {
                    onConfirmed(false);
                }
            });
        }
    }

    private void onConfirmed(boolean started) {
        mConfirmFailed |= !started;
        // Pre-decrement: the answer that brings the count to 0 decides the outcome, and earlier
        // answers only record failure.
        if (--mConfirmsPending > 0) {
            return;
        }
        if (mConfirmFailed) {
            mHandler.sendEmptyMessage(2);
        } else {
            // Polling starts only after every confirm is back and all of them succeeded.
            follow();
        }
    }

    private void follow() {
        // Checked at each poll, so a poll scheduled before onDestroy does nothing once it runs.
        if (mDestroyed) {
            return;
        }
        requestInfo(new Business.ResultListener<ArrayList<UpgradeInfoBean>>() {
            @Override
            public void onSuccess(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                boolean upgrading = false;
                for (UpgradeInfoBean bean : result) {
                    // A single module still at status 2 keeps the polling going.
                    upgrading |= bean.getUpgradeStatus() == 2;
                }
                if (upgrading) {
                    long elapsed = System.currentTimeMillis() - mOTAStartTimeStamp;
                    // Progress is estimated from time, not measured: 10 per whole elapsed second,
                    // capped at 99. For example, 4.7 s elapsed gives 4 × 10 = 40 because of
                    // integer division.
                    send(3, new Result((int) Math.min(99, elapsed / POLL_MILLIS * 10)));
                    // The next poll is posted on the caller's Handler, so it runs on that
                    // Handler's thread after POLL_MILLIS.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            follow();
                        }
                    }, POLL_MILLIS);
                } else {
                    // Once no module reports status 2, the upgrade is reported as done.
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onFailure(BusinessResponse response, ArrayList<UpgradeInfoBean> result, String apiName) {
                // A single failed poll ends the follow with message 2; it is not retried.
                mHandler.sendEmptyMessage(2);
            }
        });
    }

    private void send(int what, Result result) {
        // obtainMessage puts the Result in msg.obj, where OTAPresenter casts it back.
        mHandler.sendMessage(mHandler.obtainMessage(what, result));
    }

    public long getOTAStartTimeStamp() {
        return mOTAStartTimeStamp;
    }

    public void clearOTAStartTimeStamp() {
        mOTAStartTimeStamp = 0;
    }

    public void onDestroy() {
        // The flag breaks follow's polling chain; a poll already posted still runs but returns at
        // once.
        mDestroyed = true;
        mBusiness.onDestroy();
    }
}
