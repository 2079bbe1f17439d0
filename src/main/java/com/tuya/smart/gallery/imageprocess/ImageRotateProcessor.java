/*
 * Rotates a bitmap from the Fresco image pipeline by decoding the image's source file again and
 * applying a rotation matrix. When no rotation is requested, the file cannot be decoded or
 * anything throws, it falls back to a plain copy of the incoming bitmap. process first allocates
 * an output bitmap the size of the source and then either fills it by copying or replaces it with
 * the rotated bitmap. It hands back a clone of that reference and closes its own. The cache key is
 * built lazily from the file path so the pipeline can reuse processed results.
 */
package com.tuya.smart.gallery.imageprocess;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.nativecode.Bitmaps;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;

public class ImageRotateProcessor implements Postprocessor {

    private final String mOriginFilePath;
    /**
     * Rotation in degrees: 0 or less means no rotation, 270 is applied as -90, and any other value
     * goes to the matrix unchanged.
     */
    private final int mOrientation;
    /**
     * Built on the first call to getPostprocessorCacheKey and reused after that.
     */
    private CacheKey mCacheKey;

    public ImageRotateProcessor(String originFilePath, int orientation) {
        mOriginFilePath = originFilePath;
        mOrientation = orientation;
    }

    @Override
    public CloseableReference<Bitmap> process(
            Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {

        Bitmap.Config sourceBitmapConfig = sourceBitmap.getConfig();
        // Output buffer with the source's dimensions; it uses the source's config, or the
        // pipeline's fallback config when getConfig returns null.
        CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmapInternal(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                sourceBitmapConfig != null ? sourceBitmapConfig : BasePostprocessor.FALLBACK_BITMAP_CONFIGURATION
        );

        BitmapFactory.Options op = null;
        BufferedInputStream bfs = null;
        CloseableReference<Bitmap> imageResult = null;
        int angle = mOrientation;
        try {
            // No rotation: copy the source unchanged and return a clone, because the finally block
            // still closes bitmapRef and only the clone keeps the bitmap alive for the caller.
            if (angle <= 0) {
                Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
                imageResult = CloseableReference.cloneOrNull(bitmapRef);
                return imageResult;
            }
            op = new BitmapFactory.Options();
            // The first pass reads only the file's dimensions into op.outWidth and op.outHeight,
            // and the stream is closed because the real decode opens a new one.
            op.inJustDecodeBounds = true;
            bfs = new BufferedInputStream(new FileInputStream(mOriginFilePath));
            Bitmap bitmap = BitmapFactory.decodeStream(bfs, null, op); // 获取尺寸信息
            if (null != bitmap) {
                bitmap.recycle();
            }
            bfs.close();
            int originW = op.outWidth;
            int originH = op.outHeight;

            // 270 becomes -90, the same quarter turn counterclockwise, while 90 and 180 stay as
            // they are.
            if (angle == 90) {
                angle = 90;
            } else if (angle == 180) {
                angle = 180;
            } else if (angle == 270) {
                angle = -90;
            }

            if (sourceBitmap != null) {
                // Integer ratio of file size to delivered size: a 4000x3000 file shown as 1000x750
                // gives 4 for both ratios, so the file is decoded at a quarter of its size.
                int widthRatio = originW / sourceBitmap.getWidth();
                int heightRatio = originH / sourceBitmap.getHeight();
                int sampleSize = Math.max(widthRatio, heightRatio);
                op.inSampleSize = sampleSize;

                op.outWidth = sourceBitmap.getWidth();
                op.outHeight = sourceBitmap.getHeight();
            }
            op.inJustDecodeBounds = false;
            bfs = new BufferedInputStream(new FileInputStream(mOriginFilePath));
            bitmap = BitmapFactory.decodeStream(bfs, null, op);
            bfs.close();

            if (bitmap == null) {
                Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
                imageResult = CloseableReference.cloneOrNull(bitmapRef);
                return imageResult;
            }
            Matrix matrix = new Matrix();
            matrix.setRotate(angle);

            // For 90 or -90 the width and height swap, so a 1000x750 decode becomes 750x1000,
            // which is why the preallocated buffer is replaced rather than filled.
            Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, false);

            // The rotated result gets its own pipeline reference, and the preallocated buffer is
            // closed before bitmapRef is pointed at it.
            CloseableReference<Bitmap> rotatedRef = bitmapFactory.createBitmap(tmp);
            CloseableReference.closeSafely(bitmapRef);
            bitmapRef = rotatedRef;
            tmp.recycle();
            bitmap.recycle();

            imageResult = CloseableReference.cloneOrNull(bitmapRef);
        } catch (Exception e) {
            // A missing file, an I/O error or a decode failure all end in the unrotated copy.
            Bitmaps.copyBitmap(bitmapRef.get(), sourceBitmap);
            imageResult = CloseableReference.cloneOrNull(bitmapRef);
        } finally {
            // Always closes this method's own reference, since the caller owns only the clone; the
            // stream is closed again in case an exception skipped the explicit close.
            CloseableReference.closeSafely(bitmapRef);
            if (bfs != null) {
                try {
                    bfs.close();
                } catch (Exception e2) {
                }
            }
        }
        return imageResult;
    }

    @Override
    public String getName() {
        return "ImageRotate";
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // The key depends only on the path, not on mOrientation, and stays null when the path is
        // empty.
        if (mCacheKey == null && !TextUtils.isEmpty(mOriginFilePath)) {
            mCacheKey = new SimpleCacheKey(mOriginFilePath);
        }
        return mCacheKey;
    }

    /**
     * Reads the EXIF orientation tag of a JPEG and returns an ExifInterface constant, not degrees.
     * A "jpg" suffix is matched ignoring case, "jpeg" only in lower case. Other files, a missing
     * file or a read error give ORIENTATION_NORMAL.
     */
    private int getImageOrientation(String imagePath) {
        if (!TextUtils.isEmpty(imagePath) &&
                (imagePath.toLowerCase().endsWith("jpg") || imagePath.endsWith("jpeg"))) {
            if (!new File(imagePath).exists()) {
                return ExifInterface.ORIENTATION_NORMAL;
            }

            try {
                ExifInterface exif = new ExifInterface(imagePath);
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                return ori;
            } catch (Exception e) {
            }
        }
        return ExifInterface.ORIENTATION_NORMAL;
    }
}
