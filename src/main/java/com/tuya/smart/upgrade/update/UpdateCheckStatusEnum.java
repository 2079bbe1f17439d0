package com.tuya.smart.upgrade.update;

/**
 * The outcome of an update check.
 */
public enum UpdateCheckStatusEnum {
    ERROR, DOWNLOADED, DOWNLOADING, NONEWVERSION, UNDOWNLOADING
}
