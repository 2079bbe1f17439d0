/*
 * Declares a single callback that receives one String argument.
 */
package com.tuya.android.core.component.sortlist

interface OnTouchingLetterChangedListener {
    fun onTouchingLetterChanged(s: String)
}
