/*
 * Stand-in for the maker SDK's device record: a bound device as the SDK caches it.
 */
package com.tuya.smart.sdk.bean;

import java.util.Map;

public class DeviceBean {

    public String devId;
    private String name;
    private String productId;
    private String uuid;
    private String mac;
    private String localKey;
    private String iconUrl;
    private String verSw;
    private boolean isOnline;
    private long homeId;
    private Map<String, Object> dps;
    private ProductBean productBean;
    private boolean rnFind;
    private String appRnVersion;
    private long i18nTime;
    private boolean isShare;
    private boolean isLocalOnline;
    private long attribute;
    /** The names the user gave the device's data points, by dp id; null when none. */
    private Map<String, String> dpName;
    private String category;
    private int ability;
    private Map<String, Object> schemaMap;
    private String bv;
    private long time;

    /** The firmware's baseline version. */
    public String getBv() {
        return bv;
    }

    public void setBv(String bv) {
        this.bv = bv;
    }

    /** When the device was activated, in seconds. */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** The product's panel UI settings and panel configuration; the products here have none. */
    public Map<String, Object> getUiConfig() {
        return null;
    }

    public Map<String, Object> getPanelConfig() {
        return null;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getLocalKey() {
        return localKey;
    }

    public void setLocalKey(String localKey) {
        this.localKey = localKey;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getVerSw() {
        return verSw;
    }

    public void setVerSw(String verSw) {
        this.verSw = verSw;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline != null && isOnline;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }

    /** The product's panel UI, "uiId_uiVersion", or null when the product has none. */
    public String getUi() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getUi();
    }

    /** Whether the app's React Native base runs this device's panel. */
    /** The phase (release stage) of the product's panel UI. */
    public String getUiPhase() {
        return productBean == null || productBean.getUiInfo() == null ? null : productBean.getUiInfo().getPhase();
    }

    public boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    /** When the product's translations last changed; 0 when it has none. */
    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    public Boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(Boolean isShare) {
        this.isShare = isShare != null && isShare;
    }

    /** Online on the phone's network as well as through the cloud. */
    public Boolean getIsLocalOnline() {
        return isLocalOnline;
    }

    public void setIsLocalOnline(Boolean isLocalOnline) {
        this.isLocalOnline = isLocalOnline != null && isLocalOnline;
    }

    /** The product's capability bits (bit 36: sync control, and the like); none here. */
    public Map<String, String> getDpName() {
        return dpName;
    }

    public void setAttribute(long attribute) {
        this.attribute = attribute;
    }

    public long getAttribute() {
        return attribute;
    }

    /** The product's category codes, comma separated. */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The device's radio ability code (5: a single BLE device); 0, Wi-Fi, here. */
    public int getAbility() {
        return ability;
    }

    /** The devices here are Wi-Fi devices: none is a BLE, mesh or ZigBee sub-device. */
    public boolean isWifiDevice() {
        return true;
    }

    public boolean isBluetooth() {
        return false;
    }

    public boolean isSigMesh() {
        return false;
    }

    public boolean isBleMeshWifi() {
        return false;
    }

    public boolean isZigBeeSubDev() {
        return false;
    }

    public String getMeshId() {
        return null;
    }

    public boolean is433SubDev() {
        return false;
    }

    /** A mesh gateway's mesh firmware version; no device here is one. */
    public String getCadv() {
        return null;
    }

    public boolean isBleMesh() {
        return false;
    }

    /** The gateway or mesh that a sub-device hangs on; none here. */
    public String getParentId() {
        return null;
    }

    public String getNodeId() {
        return null;
    }

    /** The product's data points (dp id to its definition: code, type, mode and value range). */
    public Map<String, Object> getSchemaMap() {
        return schemaMap;
    }

    public void setSchemaMap(Map<String, Object> schemaMap) {
        this.schemaMap = schemaMap;
    }

    /** The same data points as a JSON array of their definitions. */
    public String getSchema() {
        return schemaMap == null ? null : com.alibaba.fastjson.JSON.toJSONString(schemaMap.values());
    }
}
