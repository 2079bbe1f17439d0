/*
 * Stand-in for the maker SDK's listener of network statistics.
 */
package com.tuya.smart.android.network.api;

public interface IApiEvent {
    void onSuccess(DnsStatBean bean);
}
