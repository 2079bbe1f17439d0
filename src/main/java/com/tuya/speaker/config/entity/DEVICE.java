package com.tuya.speaker.config.entity;

public enum DEVICE {
    /**
     * Display-name prefixes. QUALERIX_MINI's value includes its trailing hyphen.
     */
    QUALERIX_MINI("Qualerix-"),
    TUYA_SS180("Tuya-ss180");
    private String name;

    DEVICE(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
