/*
 * Loads the images of one album, or of all albums, from MediaStore through a LoaderManager and
 * hands the cursor to a GalleryAdapter. getQueryString picks the selection from the bucket id and
 * the selected mime types. onCreateLoader pairs that selection with arguments from QueryUtil,
 * newest first by date taken. load starts loader id 2 and onDestroy removes it.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.fragment.GalleryAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class GalleryLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Selection for all images: rows are filtered only by media type and a file size above zero.
     */
    private static final String SELECTION_ALL =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + MediaStore.MediaColumns.SIZE + ">0";
    /**
     * Single-album selection, with placeholders in the order media type, then bucket id.
     */
    private static final String SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=? AND " + " bucket_id=? AND " + MediaStore.MediaColumns.SIZE
                    + ">0";
    private static final String ORDER_BY = MediaStore.MediaColumns.DATE_TAKEN + " DESC";
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.WIDTH,
            MediaStore.MediaColumns.HEIGHT,
            "mime_type",
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION,
            MediaStore.Video.VideoColumns.DURATION,
    };
    Context mContext;
    LoaderManager mLoaderManager;
    GalleryAdapter mGalleryAdapter;
    String mBuckId;
    ArrayList<String> mImageSelectedTypes;

    /**
     * A bucket id of "-1" (AlbumLoader's all-images row), empty or null selects every image; any
     * other id limits the query to that bucket. With no selected mime types nothing is added.
     * Otherwise an IN clause sized to the list is added, e.g. genQueryHolder(2) for two types. The
     * QueryUtil arguments must follow the same placeholder order.
     */
    public static String getQueryString(String buckId, ArrayList<String> mImageSelectedTypes) {
        if (AlbumLoader.ALBUM_ID_ALL.equals(buckId) || TextUtils.isEmpty(buckId)) {
            return SELECTION_ALL + (mImageSelectedTypes == null || mImageSelectedTypes.size() == 0 ? "" :
                    String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mImageSelectedTypes.size())));
        } else {
            return SELECTION_ALBUM_FOR_SINGLE_MEDIA_TYPE + (mImageSelectedTypes == null ||
                    mImageSelectedTypes.size() == 0 ? "" : String.format(" AND mime_type IN (%s)",
                    QueryUtil.genQueryHolder(mImageSelectedTypes.size())));
        }
    }

    public GalleryLoader(Context context, LoaderManager loaderManager, String buckId,
            ArrayList<String> imageSelectedTypes, GalleryAdapter galleryAdapter) {
        mContext = context;
        mLoaderManager = loaderManager;
        mGalleryAdapter = galleryAdapter;
        mBuckId = buckId;
        mImageSelectedTypes = imageSelectedTypes;

    }

    public void load() {
        // Id 2 keeps this loader apart from AlbumLoader's id 1 and must match the id in onDestroy.
        mLoaderManager.initLoader(2, new Bundle(), this);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // The bucket id decides which selection and which arguments are used.
        return new CursorLoader(mContext, QUERY_URI, PROJECTION, getQueryString(mBuckId, mImageSelectedTypes),
                QueryUtil.getSelectionAlbumArgsForeMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, mBuckId, mImageSelectedTypes), ORDER_BY);

    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        mGalleryAdapter.swapCursor(data);

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clears the adapter's cursor on reset, because the loader closes the cursor it delivered.
        mGalleryAdapter.swapCursor(null);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(2);
    }
}
