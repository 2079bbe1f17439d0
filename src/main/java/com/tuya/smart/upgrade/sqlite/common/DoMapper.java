/*
 * Copies an update record field by field between its stored form, UpdateInfo, and UpdateDO, in
 * both directions, so a field added to one side has to be added to both methods.
 */
package com.tuya.smart.upgrade.sqlite.common;

import com.tuya.smart.upgrade.sqlite.model.UpdateDO;
import com.tuya.smart.upgrade.sqlite.update.UpdateInfo;

/**
 * Maps the stored update record (UpdateInfo) to the one the update module handles (UpdateDO) and
 * back; null stays null.
 */
public class DoMapper {

    public static UpdateDO toUpdateDO(UpdateInfo info) {
        if (info == null) {
            return null;
        }
        // Each getter feeds the setter of the same name, keeping the dowloadFile spelling on both
        // sides.
        UpdateDO udo = new UpdateDO();
        udo.setId(info.getId());
        udo.setStatus(info.getStatus());
        udo.setVersion(info.getVersion());
        udo.setCurrentVersion(info.getCurrentVersion());
        udo.setDownloadId(info.getDownloadId());
        udo.setDowloadFile(info.getDowloadFile());
        udo.setMd5(info.getMd5());
        udo.setSilent(info.getSilent());
        udo.setMessage(info.getMessage());
        udo.setUpgradeLevel(info.getUpgradeLevel());
        udo.setUrl(info.getUrl());
        udo.setGmtCreate(info.getGmtCreate());
        return udo;
    }

    public static UpdateInfo toUpdate(UpdateDO udo) {
        if (udo == null) {
            return null;
        }
        // Constructor arguments go by position, so this order must match UpdateInfo's constructor
        // parameters one for one.
        return new UpdateInfo(udo.getId(), udo.getStatus(), udo.getVersion(), udo.getCurrentVersion(), udo.getDownloadId(),
                udo.getDowloadFile(), udo.getMd5(), udo.getSilent(), udo.getMessage(), udo.getUpgradeLevel(), udo.getUrl(),
                udo.getGmtCreate());
    }
}
