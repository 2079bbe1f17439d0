/*
 * Stand-in for the maker SDK's sweeper presenter: the one sweeper face that TuyaHomeSdk hands out.
 */
package com.tuya.sdk.sweeper.presenter;

import com.tuya.smart.android.sweeper.ITuyaSweeper;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public final class TuyaSweeper {

    private TuyaSweeper() {
    }

    public static ITuyaSweeper getInstance() {
        return TuyaHomeSdk.getSweeperInstance();
    }
}
