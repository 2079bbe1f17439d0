/*
 * Startup pipeline step run before login; run calls initMist, whose body is empty.
 */
package com.tuya.speaker.account;

import com.tuya.smart.api.start.AbstractPipeLineRunnable;

/**
 * 登录前初始化
 */
public class LoginStartPipeLine extends AbstractPipeLineRunnable {

    @Override
    public void run() {
        initMist();
    }

    private void initMist() {
    }
}
