/*
 * Stand-in for the maker SDK's internal sweeper plug-in face.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.sweeper.ITuyaSweeper;

public interface ITuyaSweeperPlugin {
    ITuyaSweeper getSweeperInstance();

    void onDestroy();
}
