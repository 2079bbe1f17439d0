/*
 * Stand-in for the maker SDK's group listener: what a group handle hears of its group.
 */
package com.tuya.smart.sdk.api;

public interface IGroupListener {
    /** A device of the group reported dps (a JSON object). */
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
