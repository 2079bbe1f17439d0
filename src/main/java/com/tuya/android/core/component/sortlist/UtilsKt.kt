/*
 * Reduces a string to a one-character group key: the uppercased first non-blank character if it is
 * an ASCII letter, otherwise "#", which is also returned for null or blank input.
 */
@file:JvmName("UtilsKt")

package com.tuya.android.core.component.sortlist

import java.util.Locale
import java.util.regex.Pattern

/**
 * 正则判断字符串的首字符
 */
fun getFirstLetter(str: String?): String {
    if (str == null) {
        return "#"
    }
    if (str.trim().isEmpty()) {
        return "#"
    }
    val firstChar = str.trim().substring(0, 1)[0]
    val matcher = Pattern.compile("^[A-Za-z]+$").matcher("" + firstChar)
    return if (matcher.matches()) {
        firstChar.toString().uppercase(Locale.getDefault())
    } else {
        "#"
    }
}
