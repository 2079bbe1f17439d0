package com.tuya.speaker.common.blur

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that blurs the image: a box blur of the given radius in pixels, run twice
 * across and twice down, which comes close to a Gaussian blur.
 */
class BlurTransformation(context: Context, private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        val pixels = IntArray(width * height)
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height)
        val buffer = IntArray(width * height)
        repeat(2) {
            blur(pixels, buffer, width, height, 1, width)
            blur(buffer, pixels, height, width, width, 1)
        }
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Averages each pixel of every line with its neighbours within radius, per channel. A line has
     * length pixels step apart; lines start lineStep apart.
     */
    private fun blur(src: IntArray, dst: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        val r = radius.coerceAtLeast(0)
        val sums = IntArray(4)
        for (line in 0 until lines) {
            val start = line * lineStep
            sums.fill(0)
            // The window holds the pixels from i - r to i + r that lie on the line.
            for (j in 0..minOf(length - 1, r)) {
                add(sums, src[start + j * step], 1)
            }
            for (i in 0 until length) {
                val count = minOf(length - 1, i + r) - maxOf(0, i - r) + 1
                dst[start + i * step] = (sums[0] / count shl 24) or (sums[1] / count shl 16) or
                        (sums[2] / count shl 8) or (sums[3] / count)
                if (i + r + 1 < length) {
                    add(sums, src[start + (i + r + 1) * step], 1)
                }
                if (i - r >= 0) {
                    add(sums, src[start + (i - r) * step], -1)
                }
            }
        }
    }

    private fun add(sums: IntArray, color: Int, sign: Int) {
        sums[0] += sign * (color ushr 24)
        sums[1] += sign * ((color shr 16) and 0xff)
        sums[2] += sign * ((color shr 8) and 0xff)
        sums[3] += sign * (color and 0xff)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update((ID + radius).toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is BlurTransformation && other.radius == radius

    override fun hashCode() = ID.hashCode() + radius * 1000

    private companion object {
        const val ID = "com.tuya.speaker.common.blur.BlurTransformation."
    }
}
