/*
 * Stand-in for the maker SDK's user manager: the signed-in user, kept in memory, and the account
 * calls that the cloud stand-in answers: verification codes (type 1 register, 2 sign-in by code,
 * 3 password reset), register, sign-in by password, code, WeChat code or QQ session, password reset, rename, sign-out,
 * the data regions and a region change, binding a phone number.
 * An account is a phone number (with its country code) or an e-mail address. Every callback
 * comes on the main thread.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TuyaUserManager implements com.tuya.smart.sdk.api.ITuyaUser {

    private User user;

    private interface Call<T> {
        T run() throws CloudException;
    }

    private interface Done<T> {
        void onSuccess(T result);

        void onError(String code, String error);
    }

    private static <T> void answer(Call<T> call, Done<T> done) {
        try {
            T result = call.run();
            Cloud.get().post(() -> done.onSuccess(result));
        } catch (CloudException e) {
            Cloud.get().post(() -> done.onError(e.code, e.getMessage()));
        }
    }

    private static Done<Object> done(IResultCallback callback) {
        return new Done<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        };
    }

    private Done<Cloud.Account> signIn(ILoginCallback callback) {
        return new Done<Cloud.Account>() {
            @Override
            public void onSuccess(Cloud.Account account) {
                user = toUser(account, Cloud.get().openSession(account));
                callback.onSuccess(user);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        };
    }

    private static User toUser(Cloud.Account account, String sid) {
        User user = new User();
        user.setUid(account.uid);
        user.setSid(sid);
        user.setUsername(account.username());
        user.setNickName(account.nickName);
        user.setPhoneCode(account.countryCode);
        user.setMobile(account.phone == null ? "" : account.phone);
        user.setEmail(account.email == null ? "" : account.email);
        user.setRegFrom(account.email != null ? 1 : 0);
        user.setHeadPic(account.headPic);
        user.setTimezoneId(account.timezoneId);
        user.setTempUnit(account.tempUnit);
        user.setEcode(account.uid.substring(1));
        Domain domain = new Domain();
        domain.setRegionCode(account.region);
        user.setDomain(domain);
        return user;
    }

    /** Signed in: a user whose session the cloud still holds. */
    public boolean isLogin() {
        return user != null && Cloud.get().accountOfSession(user.getSid()) != null;
    }

    public User getUser() {
        return user;
    }

    public void saveUser(User user) {
        this.user = user;
    }

    /** Forgets the user here; the cloud session stays until logout. */
    public void removeUser() {
        user = null;
    }

    public void sendVerifyCode(String countryCode, String account, int type, IResultCallback callback) {
        answer(() -> Cloud.get().sendVerifyCode(countryCode, account, type), done(callback));
    }

    public void checkVerifyCode(String countryCode, String account, String code, int type, IResultCallback callback) {
        answer(() -> {
            Cloud.get().checkVerifyCode(countryCode, account, code, type);
            return Boolean.TRUE;
        }, done(callback));
    }

    /** Registers the account with a code sent for type 1, then signs it in. */
    public void registerAccount(String countryCode, String account, String password, String code, ILoginCallback callback) {
        answer(() -> Cloud.get().register(countryCode, account, password, code), signIn(callback));
    }

    /** Registers the account with its data kept in the chosen region, then signs it in. */
    public void registerAccount(String countryCode, String account, String password, String code, String region, ILoginCallback callback) {
        answer(() -> Cloud.get().register(countryCode, account, password, code, region), signIn(callback));
    }

    public void loginWithPassword(String countryCode, String account, String password, ILoginCallback callback) {
        answer(() -> Cloud.get().loginWithPassword(countryCode, account, password), signIn(callback));
    }

    /** Signs in with a code sent for type 2. */
    public void loginWithVerifyCode(String countryCode, String account, String code, ILoginCallback callback) {
        answer(() -> Cloud.get().loginWithCode(countryCode, account, code), signIn(callback));
    }

    /** Signs in with the code that WeChat handed to the app; a new WeChat user gets an account. */
    public void loginByWechat(String countryCode, String code, ILoginCallback callback) {
        answer(() -> Cloud.get().loginByWechat(countryCode, code), signIn(callback));
    }

    /** Signs in with a QQ session (open id and token); a new QQ user gets an account. */
    public void loginByQQ(String countryCode, String openId, String accessToken, ILoginCallback callback) {
        answer(() -> Cloud.get().loginByQQ(countryCode, openId, accessToken), signIn(callback));
    }

    /** Sets a new password with a code sent for type 3; the user signs in with it afterwards. */
    public void resetPassword(String countryCode, String account, String code, String newPassword, IResultCallback callback) {
        answer(() -> {
            Cloud.get().resetPassword(countryCode, account, code, newPassword);
            return Boolean.TRUE;
        }, done(callback));
    }

    /** The data regions offered to a phone country code, and the one recommended. */
    public void getRegionList(String countryCode, ITuyaDataCallback<Region> callback) {
        answer(() -> Cloud.get().regions(countryCode), new Done<Region>() {
            @Override
            public void onSuccess(Region result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /** Moves the signed-in account's data to another region; the app then talks to that region. */
    public void changeRegion(String region, IResultCallback callback) {
        answer(() -> {
            Cloud.get().changeRegion(user == null ? null : user.getSid(), region);
            TuyaSmartNetWork.setRegion(region);
            if (user != null && user.getDomain() != null) {
                user.getDomain().setRegionCode(region);
            }
            return Boolean.TRUE;
        }, done(callback));
    }

    /** Sends a code to a phone number that the signed-in account is to be bound to. */
    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        answer(() -> Cloud.get().sendBindCode(user == null ? null : user.getSid(), countryCode, phone), done(callback));
    }

    /** Binds the phone number with the code sent to it; the user then signs in with it too. */
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        answer(() -> {
            Cloud.get().bindPhone(user == null ? null : user.getSid(), countryCode, phone, code);
            return Boolean.TRUE;
        }, new Done<Object>() {
            @Override
            public void onSuccess(Object result) {
                if (user != null) {
                    user.setMobile(phone.trim());
                }
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /** Ends the session at the cloud and forgets the user. */
    public void cancelAccount(IResultCallback callback) {
        String sid = user == null ? null : user.getSid();
        answer(() -> {
            Cloud.get().cancelAccount(sid);
            return null;
        }, done(callback));
    }

    public void logout(ILogoutCallback callback) {
        String sid = user == null ? null : user.getSid();
        Cloud.get().closeSession(sid);
        user = null;
        Cloud.get().post(callback::onSuccess);
    }

    public void reRickName(String name, IReNickNameCallback callback) {
        answer(() -> {
            Cloud.get().rename(user == null ? null : user.getSid(), name);
            return name;
        }, new Done<String>() {
            @Override
            public void onSuccess(String result) {
                if (user != null) {
                    user.setNickName(result);
                }
                callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void getCommonServices(ICommonConfigCallback callback) {
        answer(() -> {
            CommonConfigBean bean = new CommonConfigBean();
            bean.setPrivacy(Cloud.get().pageUrl("privacy"));
            bean.setFaq(Cloud.get().pageUrl("faq"));
            bean.setServiceAgreement(Cloud.get().pageUrl("service"));
            return bean;
        }, new Done<CommonConfigBean>() {
            @Override
            public void onSuccess(CommonConfigBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /** The address of the cloud's web page for a business code and key (help centre, FAQ pages). */
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        answer(() -> {
            if (bizCode == null || bizCode.isEmpty() || key == null || key.isEmpty()) {
                throw new CloudException("PARAM_ILLEGAL", "The business code or key is empty");
            }
            return Cloud.get().pageUrl(bizCode + "/" + key);
        }, new Done<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }
}
