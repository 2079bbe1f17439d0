/*
 * Parcelable pair of a display name and a type, used for repeat choices. writeToParcel and the
 * Parcel constructor must keep the same field order, with name first.
 */
package com.tuya.speaker.skill.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class Repeat(var name: String, var type: String):Parcelable{

    constructor(parcel: Parcel) : this(
        name = parcel.readString()!!,
        type = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android reads the static CREATOR field to rebuild instances, and naming the companion
     * CREATOR provides that field.
     */
    companion object CREATOR : Parcelable.Creator<Repeat> {
        override fun createFromParcel(parcel: Parcel): Repeat {
            return Repeat(parcel)
        }

        override fun newArray(size: Int): Array<Repeat?> {
            return arrayOfNulls(size)
        }
    }
}
