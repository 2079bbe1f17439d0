package com.tuya.smart.homepage.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The home page's service: told when a device or group moved to another room.
 */
public abstract class AbsHomepageService extends MicroService {

    public abstract void onRoomRelationChanged();
}
