/*
 * Enum that pairs each provider or configuration-type constant with a fixed string returned by
 * getType.
 */
package com.tuya.smart.ble.api;

public enum BleConfigType {
   PROVIDER_SINGLE_BLE("SingleBleProvider"),
   PROVIDER_MESH("MeshProvider"),
   CONFIG_TYPE_SINGLE("config_type_single"),
   CONFIG_TYPE_WIFI("config_type_wifi"),
   CONFIG_TYPE_TOGETHER("config_type_together"),
   CONFIG_TYPE_SIG_TOGETHER("config_type_together_sig");
   /**
    * Set once by the constructor, with no setter.
    */
   private String type;

   BleConfigType(String type) {
      this.type = type;
   }

   public String getType() {
      return type;
   }
}
