/*
 * Parcelable row that describes one device by product id, device id, name and category, so it can
 * be passed between Android components.
 */
package com.tuya.mobile.speaker.scene.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class DeviceListItemEntity implements Parcelable {

    /**
     * productId : scfoino3fqardyjf
     * deviceId : 2125b407e75d99a278b1
     * deviceName : WiFi电池开关
     * deviceCategoryCode : wxdj
     * deviceCategoryName : null
     */

    public String productId;
    public String deviceId;
    public String deviceName;
    public String deviceCategoryCode;
    public String deviceCategoryName;

    public DeviceListItemEntity() {
    }

    /**
     * Android uses this to rebuild items from a Parcel.
     */
    public final static Creator<DeviceListItemEntity> CREATOR = new Creator<DeviceListItemEntity>() {

        @Override
        public DeviceListItemEntity createFromParcel(Parcel in) {
            return new DeviceListItemEntity(in);
        }

        @Override
        public DeviceListItemEntity[] newArray(int size) {
            return new DeviceListItemEntity[size];
        }
    };

    /**
     * Reads the five strings in the same order writeToParcel writes them. Changing one order
     * without the other shifts every later field.
     */
    protected DeviceListItemEntity(Parcel in) {
        productId = in.readString();
        deviceId = in.readString();
        deviceName = in.readString();
        deviceCategoryCode = in.readString();
        deviceCategoryName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
        dest.writeString(deviceCategoryCode);
        dest.writeString(deviceCategoryName);
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
