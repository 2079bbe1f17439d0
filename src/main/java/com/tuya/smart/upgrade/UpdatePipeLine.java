package com.tuya.smart.upgrade;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.api.start.AbstractPipeLineRunnable;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

/**
 * Start step: checks for an app update and keeps the outcome in the "updateDOWrapper" preference,
 * which the guide screen reads to prompt for it.
 */
public class UpdatePipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        try {
            PreferencesGlobalUtil.set("updateDOWrapper", JSON.toJSONString(UpdateUtil.getUpdateInfo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
