/*
 * Hands out sequence numbers 1, 2, 3 and so on atomically; resetSn restarts counting at 1.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

import java.util.concurrent.atomic.AtomicInteger;

public class SnAck {


    private AtomicInteger sn = new AtomicInteger(0);

    public int getSn() {
        return sn.incrementAndGet();
    }

    /**
     * set sn to 0
     */
    public void resetSn() {
        sn.set(0);
    }
}
