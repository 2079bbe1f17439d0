package com.tuya.mobile.speaker.media.entity.home.component.copyright

import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.tuya.mobile.speaker.media.entity.home.component.Component
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Copyright(
        @SerializedName("summary") val summary: String,
        @SerializedName("iconUrl") val iconUrl: String
) : Component("copyright"), Parcelable {
}
