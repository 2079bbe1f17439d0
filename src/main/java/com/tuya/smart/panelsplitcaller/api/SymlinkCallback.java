/*
 * Reports whether linking a panel path succeeded; a failure carries an integer state.
 */
package com.tuya.smart.panelsplitcaller.api;

public interface SymlinkCallback {
     void onSuccess();

     void onFailed(int state);
}
