package com.tuya.smart.api.service;

/**
 * A service that stands in front of the one registered before it under the same name.
 */
public abstract class DefaultServiceProxy extends MicroService {

    protected MicroService defaultService;

    public void setDefaultService(MicroService defaultService) {
        this.defaultService = defaultService;
    }
}
