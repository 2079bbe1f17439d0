package com.syteno.stencil.event.type;

/**
 * What a DeviceRelinkEvent listener receives: the id of the device that was linked again.
 */
public class DevRelinkEventModel {
    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
