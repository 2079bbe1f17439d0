/*
 * Stand-in for the maker SDK's callback of a domain query: the address of a page of the cloud's
 * web site.
 */
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String code, String error);
}
