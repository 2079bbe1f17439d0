package com.tuya.smart.api.start;

/**
 * One step of a start pipeline.
 */
public abstract class AbstractPipeLineRunnable implements Runnable {
}
