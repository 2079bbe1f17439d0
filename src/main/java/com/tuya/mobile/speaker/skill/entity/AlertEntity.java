/*
 * Reminder record tied to a device, with theme, date and time strings, timestamps and a deleted
 * flag. It is filled from JSON by field name and passed between Android components as a
 * Parcelable. It prints itself as JSON through the toString it inherits from BaseEntity.
 */
package com.tuya.mobile.speaker.skill.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AlertEntity extends BaseEntity implements Parcelable{

    /**
     * date : {2018-6-21 18:22}
     * deviceId : 9999d1390687098986fd
     * gmtCreate : 1529575091000
     * gmtModified : 1529575091000
     * id : 52
     * isDeleted : false
     * theme : 第三名播放什么歌
     * time : 1529575091939
     * timerId :
     */
    public String date;
    public String deviceId;
    public long gmtCreate;
    public long gmtModified;
    public int id;
    public boolean isDeleted;
    public String theme;
    public String time;
    public String timerId;
    public String uid;

    public AlertEntity() {
    }

    /**
     * The field order here must match writeToParcel exactly: date, uid, gmtModified, isDeleted,
     * theme, time, id, gmtCreate, deviceId, timerId. This order differs from the declaration
     * order.
     */
    protected AlertEntity(Parcel in) {
        date = in.readString();
        uid = in.readString();
        gmtModified = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isDeleted = in.readByte() != 0;
        theme = in.readString();
        time = in.readString();
        id = in.readInt();
        gmtCreate = in.readLong();
        deviceId = in.readString();
        timerId = in.readString();
    }

    /**
     * Android uses this to rebuild alerts from a Parcel.
     */
    public static final Creator<AlertEntity> CREATOR = new Creator<AlertEntity>() {
        @Override
        public AlertEntity createFromParcel(Parcel in) {
            return new AlertEntity(in);
        }

        @Override
        public AlertEntity[] newArray(int size) {
            return new AlertEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read at the same position in the Parcel constructor, or
     * every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(uid);
        dest.writeLong(gmtModified);
        dest.writeByte((byte) (isDeleted ? 1 : 0));
        dest.writeString(theme);
        dest.writeString(time);
        dest.writeInt(id);
        dest.writeLong(gmtCreate);
        dest.writeString(deviceId);
        dest.writeString(timerId);
    }
}
