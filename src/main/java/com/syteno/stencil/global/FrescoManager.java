/*
 * Loads an image from a URI string into an ImageView through Fresco's image pipeline, showing an
 * optional placeholder resource first. The overloads all funnel into the six-argument loadImage.
 * That method builds a decode request, resized to the given size or to the view's laid-out size.
 * It subscribes on the UI thread and copies the decoded bitmap into the view. One shared instance
 * is exposed through getInstance.
 */
package com.syteno.stencil.global;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoManager {

    /**
     * Holder-class idiom: the JVM creates the instance lazily and thread-safely the first time
     * getInstance touches SingletonHolder.
     */
    private static class SingletonHolder {
        public static FrescoManager instance = new FrescoManager();
    }

    public static FrescoManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Resolved once when the class is loaded, so Fresco has to be initialized before this class is
     * first used.
     */
    private static final ImagePipeline pipeline = Fresco.getImagePipeline();

    public void loadImage(String uri, final ImageView view) {
        loadImage(uri, 0, 0, 0, view, true);
    }

    /**
     * Passes an empty URI, so the call only shows the resource and starts no fetch.
     */
    public void loadImage(int res, final ImageView view) {
        loadImage("", 0, 0, res, view, true);
    }

    public void loadImage(String uri, final ImageView view, boolean withResize) {
        loadImage(uri, 0, 0, 0, view, withResize);
    }

    /**
     * @param uri   图片路径
     * @param w     宽度  与h都为0时会用view的宽度
     * @param h     高度  与w都为0时会用view的高度
     * @param res   LoadingImage的resouceId  为0即无
     * @param view
     * @param withResize
     */
    public void loadImage(String uri, int w, int h, int res, final ImageView view, boolean withResize) {

        // An empty or null URI shows the placeholder, if any, and returns before any request is
        // built.
        if (TextUtils.isEmpty(uri)) {
            if (res != 0) {
                view.setImageResource(res);
            }
            return;
        }

        if (res != 0) {
            view.setImageResource(res);
        }

        Uri imageUri = Uri.parse(uri);

        ImageDecodeOptions options = ImageDecodeOptions.newBuilder().build();

        // Falls back to the view's size only if neither size was given and the view has already
        // been laid out; before layout, getWidth returns 0, so the image is decoded without
        // resizing.
        if (w == 0
                && h == 0
                && view.getWidth() != 0
                && view.getHeight() != 0) {
            w = view.getWidth();
            h = view.getHeight();
        }

        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setImageDecodeOptions(options)
                .setAutoRotateEnabled(false)
                .setLocalThumbnailPreviewsEnabled(true)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .setProgressiveRenderingEnabled(false);
        // Resizing needs both sizes; for example, w=200 and h=0 skips setResizeOptions and decodes
        // at full size.
        if (w != 0 && h != 0) {
            requestBuilder.setResizeOptions(new ResizeOptions(w, h));
        }
        ImageRequest request = requestBuilder.build();

        // The caller context is null; the result arrives through the subscriber below.
        DataSource<CloseableReference<CloseableImage>> dataSource = pipeline.fetchDecodedImage(request, null);

        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Ignores intermediate results and acts only once the data source reports it is
                // finished.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    try {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            // The pooled bitmap is only valid while the reference is open, so the
                            // view gets its own copy.
                            view.setImageBitmap(bitmap.copy(bitmap.getConfig(), false));
                        }
                    } finally {
                        // Closes the reference on every path, including after a copy failure, so
                        // the pipeline can release the pooled image.
                        CloseableReference.closeSafely(imageReference);
                    }
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                Throwable throwable = dataSource.getFailureCause();
            }
        }, UiThreadImmediateExecutorService.getInstance());

    }

}
