package com.tuya.smart.mistbase.devtools.service;

/**
 * The debug template server's answer to an update: whether the template was stored, and why not.
 */
public class ResultModel {

    public boolean dynamicreleaseSuccess;
    public String dynamicreleaseMsg;
}
