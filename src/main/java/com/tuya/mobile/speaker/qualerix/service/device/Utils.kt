/*
 * Turns a volume-change event into a VolumeInfo by copying the media and alarm current and total
 * levels from its volume template.
 */
package com.tuya.mobile.speaker.qualerix.service.device

import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange
import com.tuya.mobile.speaker.media.entity.device.VolumeInfo

fun EventVolumeChange.toVolumeInfo(): VolumeInfo {
    return VolumeInfo(
        volumeTemplate.mediaCurrent,
        volumeTemplate.mediaTotal,
        volumeTemplate.alarmCurrent,
        volumeTemplate.alarmTotal
    )
}
