/*
 * Top-level helpers for the music screens: they fit each TabLayout indicator to its title, format
 * second counts held as strings into clock text and percentages, and convert volume between raw
 * steps and percent using values read from the shared MusicPlayerCache instance. The last two
 * helpers check whether a package is installed and open its store page.
 */
package com.tuya.speaker.music.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.view.ViewGroup

import com.google.android.material.tabs.TabLayout
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache

const val PACKAGE_XMLY = "com.ximalaya.ting.android"
const val PACKAGE_WX = "com.tencent.mm"
const val PACKAGE_QQ = "com.tencent.mobileqq"


/**
 * Expects the TabLayout's first child to be the strip that holds the tab views; if it is not a
 * ViewGroup, nothing changes. Zero minimum width and horizontal padding let each tab shrink to its
 * title.
 */
fun wrapTabIndicatorToTitle(tabLayout: TabLayout, externalMargin: Int, internalMargin: Int) {
    val tabStrip = tabLayout.getChildAt(0)
    if (tabStrip is ViewGroup) {
        val childCount = tabStrip.childCount
        for (i in 0 until childCount) {
            val tabView = tabStrip.getChildAt(i)
            // set minimum width to 0
            tabView.minimumWidth = 0
            // set padding to 0 for wrapping indicator as title
            tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
            // set margin
            if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                // The first tab takes externalMargin at its start and the last tab takes it at its
                // end. With a single tab, only the i == 0 branch runs, so its end margin stays
                // internal.
                if (i == 0) {
                    settingMargin(layoutParams, externalMargin, internalMargin)
                } else if (i == childCount - 1) {
                    settingMargin(layoutParams, internalMargin, externalMargin)
                } else {
                    settingMargin(layoutParams, internalMargin, internalMargin)
                }
            }
        }
        tabLayout.requestLayout()
    }
}

@SuppressLint("ObsoleteSdkInt")
fun settingMargin(
        layoutParams: ViewGroup.MarginLayoutParams,
        start: Int,
        end: Int
) {
    // On API 17 and above, both the relative and the absolute margins are set, so either one
    // resolves to the same value.
    if (Build.VERSION.SDK_INT >= 17) {
        layoutParams.marginStart = start
        layoutParams.marginEnd = end
        layoutParams.leftMargin = start
        layoutParams.rightMargin = end
    } else {
        layoutParams.leftMargin = start
        layoutParams.rightMargin = end
    }
}

/**
 * Treats duration as whole seconds and returns "" when it is null or not an integer. For example,
 * 3725 gives minute 62, hour 1, minute 2 and second 5, so the result is "1:02:05". 59 gives
 * "00:59", and hours are never zero-padded.
 */
fun getPlayProgressEndTime(duration:String?): String {

    var result = ""
    duration?.toIntOrNull()?.let {
        var minute: Int = it / 60
        val second: Int = it % 60
        var hour = 0
        if (minute >= 60) {
            hour = minute / 60
            minute %= 60
        }

        result = ((if (hour > 0) (hour.toString() + ":") else "") +
                (if (minute >= 10) minute.toString() else "0$minute") + ":" +
                (if (second >= 10) second.toString() else "0$second"))

    }
    return result

}

/**
 * Integer percent of duration, truncated: offset 45 and duration 180 give 25. It is 0 when either
 * value is null, unparsable or zero.
 */
fun getPlayProgress(offset: String?, duration: String?):Int {

    offset?.toIntOrNull()?.let { c->
        duration?.toIntOrNull()?.let { d->
            if (c != 0 && d != 0) {
                return  (c * 100) / d
            }
        }
    }
    return 0
}

/**
 * Current volume as a truncated percent of the total, for example 7 of 15 gives 46. It is 0 when
 * either value is missing, unparsable or zero.
 */
fun getCurrentVolumePer(): Int {
    val curStr: String = MusicPlayerCache.getInstance().currentVolume ?: return 0
    val current = curStr.toIntOrNull() ?: return 0
    val totalStr: String = MusicPlayerCache.getInstance().totalVolume ?: return 0
    val total = totalStr.toIntOrNull() ?: return 0
    return if (total == 0 || current == 0) {
        0
    } else current * 100 / total
}

/**
 * Reverse of getCurrentVolumePer, for example 50 percent of 15 gives 7. It returns -1 rather than
 * 0 when the total is missing, unparsable or zero.
 */
fun getChangeVolume(volumePer: Int): Int {
    val totalStr: String = MusicPlayerCache.getInstance().totalVolume ?: return -1
    val total = totalStr.toIntOrNull() ?: return -1
    return if (total == 0) {
        -1
    } else {
        volumePer * total / 100
    }
}

/**
 * Linear scan of the installed-package list for an exact name match.
 */
fun isApkInstalled(context: Context, packageName: String): Boolean {
    val packageInfoList: List<PackageInfo>? =
            context.packageManager.getInstalledPackages(0)
    if (packageInfoList != null) {
        for (packageInfo in packageInfoList) {
            if (packageName == packageInfo.packageName) {
                return true
            }
        }
    }
    return false
}


fun marketInstall(context: Context, packageName: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse("market://details?id=$packageName")
    context.startActivity(intent)
}
