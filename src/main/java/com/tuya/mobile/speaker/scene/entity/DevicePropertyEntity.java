/*
 * Groups the properties of one device, identified by devId, each described by a SubProperty with
 * its code, type and value constraints.
 */
package com.tuya.mobile.speaker.scene.entity;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DevicePropertyEntity {

    /**
     * devId : 2125b407e75d99a278b1
     * properties : [{"code":"basic_flash","name":"","type":"Boolean","values":""},{"code":"indicator","name":"","type":"Boolean","values":""},{"code":"basic_anti_flicker","name":"","type":"Enum","values":"{}"},{"code":"basic_device_volume","name":"","type":"Integer","values":"{\"min\":0,\"max\":100,\"scale\":0,\"step\":1}"},{"code":"countdown","name":"","type":"Integer","values":"{\"min\":0,\"max\":43200,\"scale\":0,\"step\":1}"},{"code":"breaker_mode","name":"","type":"Integer","values":"{\"min\":0,\"max\":2,\"scale\":0,\"step\":1}"},{"code":"breaker_auto_mode_delay","name":"","type":"Integer","values":"{\"min\":0,\"max\":300,\"scale\":0,\"step\":1}"}]
     */

    public String devId;
    /**
     * No default list is set, so this stays null when the JSON has no properties key.
     */
    public List<SubProperty> properties;

}
