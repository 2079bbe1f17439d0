package com.tuya.smart.panelcaller.event.type;

/**
 * The user cancelled a panel's download.
 */
public class PanelLoadCancelEventModel {
}
