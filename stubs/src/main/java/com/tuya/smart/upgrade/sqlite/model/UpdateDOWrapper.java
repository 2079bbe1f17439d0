/*
 * Temporary stand-in for the app's own update record (com.tuya.smart.upgrade, issue 16), which is
 * not yet in the build: the guide screen parses it from the "updateDOWrapper" preference. Delete it
 * when the upgrade module comes in.
 */
package com.tuya.smart.upgrade.sqlite.model;

public class UpdateDOWrapper {
}
