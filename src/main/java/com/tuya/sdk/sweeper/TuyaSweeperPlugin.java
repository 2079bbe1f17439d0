/*
 * Exposes the TuyaSweeper singleton through ITuyaSweeperPlugin, and onDestroy tears down that same
 * shared instance.
 */
package com.tuya.sdk.sweeper;

import com.tuya.sdk.sweeper.presenter.TuyaSweeper;
import com.tuya.smart.android.sweeper.ITuyaSweeper;
import com.tuya.smart.interior.api.ITuyaSweeperPlugin;

public class TuyaSweeperPlugin implements ITuyaSweeperPlugin {

    @Override
    public ITuyaSweeper getSweeperInstance() {
        return TuyaSweeper.getInstance();
    }

    @Override
    public void onDestroy() {
        TuyaSweeper.getInstance().onDestroy();
    }
}
