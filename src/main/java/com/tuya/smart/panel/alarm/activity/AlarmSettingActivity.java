package com.tuya.smart.panel.alarm.activity;

import android.app.Activity;

/**
 * Stand-in for the screen that PanelModuleApp maps to the route "addAlarm"; the tree holds no screen of
 * this name and nothing in the app routes there.
 */
public class AlarmSettingActivity extends Activity {
}
