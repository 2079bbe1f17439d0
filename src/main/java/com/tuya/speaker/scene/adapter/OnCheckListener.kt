package com.tuya.speaker.scene.adapter

/**
 * Told when a scene row's switch is turned on or off.
 */
interface OnCheckListener {
    fun onChecked(isOpen: Boolean, sceneId: Long?)
}
