/*
 * Declares flushing with a force option, plus init and release hooks.
 */
package com.tuya.smart.statsdk.api;

public interface UploadCore {
    /**
     * @param isForce 是否强制持久化
     */
    void flush(boolean isForce);

    public void init();

    public void release();
}
