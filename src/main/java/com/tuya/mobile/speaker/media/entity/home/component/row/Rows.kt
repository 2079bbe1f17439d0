/*
 * Wraps a list of Row entries as a component tagged "row".
 */
package com.tuya.mobile.speaker.media.entity.home.component.row

import android.os.Parcelable
import androidx.annotation.Keep
import com.tuya.mobile.speaker.media.entity.home.component.Component
import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
data class Rows(val rows: List<Row>
) : Component("row"), Parcelable {
}
