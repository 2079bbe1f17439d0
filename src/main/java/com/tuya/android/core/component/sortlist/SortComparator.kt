/*
 * Orders ISort items by selling, putting items whose first character getFirstLetter reports as a
 * letter before those it maps to "#"; within one group, String.compareTo on the full strings
 * decides, case-sensitively.
 */
package com.tuya.android.core.component.sortlist

import java.util.Comparator

class SortComparator<T : SortComparator.ISort> : Comparator<T> {
    interface ISort {
        val selling: String
    }

    override fun compare(
        o1: T?,
        o2: T?
    ): Int {
        return if (o1 == null || o2 == null) {
            -1
        } else {
            val firstLetter1: String = getFirstLetter(o1.selling)
            val firstLetter2: String = getFirstLetter(o2.selling)
            if (firstLetter1 == "#" && firstLetter2 == "#") {
                o1.selling.compareTo(o2.selling)
            } else if (firstLetter1 == "@" && firstLetter2 == "@") {
                o1.selling.compareTo(o2.selling)
            } else if (firstLetter1 != "@" && firstLetter2 != "#") {
                if (firstLetter1 != "#" && firstLetter2 != "@") {
                    o1.selling.compareTo(o2.selling)
                } else {
                    1
                }
            } else {
                -1
            }
        }
    }
}
