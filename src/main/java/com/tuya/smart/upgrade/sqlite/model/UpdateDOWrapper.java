package com.tuya.smart.upgrade.sqlite.model;

import com.tuya.smart.upgrade.bean.UpdateBean;
import com.tuya.smart.upgrade.update.UpdateCheckStatusEnum;

/**
 * The outcome of an update check: its status, the download record and the offered release.
 */
public class UpdateDOWrapper {
    public UpdateCheckStatusEnum status;
    public UpdateDO updateDO;
    private UpdateBean updateBean;

    public UpdateDO getUpdateDO() {
        return updateDO;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }
}
