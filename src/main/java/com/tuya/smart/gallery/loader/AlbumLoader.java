/*
 * Loads the device's image albums from MediaStore through a LoaderManager and feeds them to an
 * AlbumListAdapter. The query groups image rows by bucket, so each row is one album with its image
 * count. AlbumLoadCursor puts a synthetic all-images row in front, whose count is the sum over all
 * buckets. load starts the query and onDestroy tears down the same loader id; the adapter gets
 * each new cursor, and null on reset.
 */
package com.tuya.smart.gallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.util.QueryUtil;

import java.util.ArrayList;

public class AlbumLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String BUCKET_ORDER_BY = MediaStore.MediaColumns.DATE_TAKEN + " DESC";
    private static final Uri QUERY_URI = MediaStore.Files.getContentUri("external");
    /**
     * COUNT(*) works only because the selection adds a GROUP BY, so each bucket row carries the
     * album size in the count column.
     */
    private static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            "bucket_id",
            "bucket_display_name",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION,
            "COUNT(*) AS count",
    };
    /**
     * Columns of the synthetic all-images row; they mirror PROJECTION, with the aggregate under
     * its alias, so both kinds of rows merge under the same names.
     */
    private static final String[] COLUMNS = new String[]{
            MediaStore.Files.FileColumns._ID,
            "bucket_id",
            "bucket_display_name",
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Images.ImageColumns.ORIENTATION,
            "count"
    };
    public static final String COLUMN_COUNT = "count";
    /**
     * Bucket id of the all-images row, which GalleryLoader treats as no bucket filter.
     */
    public static final String ALBUM_ID_ALL = "-1";
    public static final String ALBUM_NAME_ALL = "All";
    /**
     * The provider wraps the selection in parentheses, so the ")" here closes that wrapper and the
     * rest becomes GROUP BY (bucket_id). %s takes the optional mime-type filter.
     */
    private static final String SELECTION_FOR_SINGLE_MEDIA_TYPE =
            MediaStore.Files.FileColumns.MEDIA_TYPE + "=?%s AND " + MediaStore.MediaColumns.SIZE + ">0) GROUP BY (" + "bucket_id";
    private LoaderManager mLoaderManager;
    private Context mContext;
    AlbumListAdapter mAlbumAdapter;
    private ArrayList<String> mSelectedTypes;

    public AlbumLoader(Context context, AlbumListAdapter adapter, LoaderManager loaderManager,
            ArrayList<String> selectedTypes) {
        mContext = context;
        mAlbumAdapter = adapter;
        mLoaderManager = loaderManager;
        mSelectedTypes = selectedTypes;
    }

    public void load() {
        // Loader id 1 must match the id destroyed in onDestroy; GalleryLoader uses 2.
        mLoaderManager.initLoader(1, new Bundle(), this);
    }

    public void onDestroy() {
        mLoaderManager.destroyLoader(1);
    }

    public void setAlbumAdapter(AlbumListAdapter adapter) {
        mAlbumAdapter = adapter;
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int i, @Nullable Bundle bundle) {
        // No bucket is given because rows are grouped per bucket.
        return new AlbumLoadCursor(mContext, QUERY_URI, PROJECTION, getSelect(), QueryUtil
                .getSelectionAlbumArgsForeMediaType(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE, null, mSelectedTypes), BUCKET_ORDER_BY);
    }

    private String getSelect() {
        // With no selected types the %s becomes empty, leaving only the media type and size
        // filters. With three types it becomes " AND mime_type IN (...)", filled by
        // QueryUtil.genQueryHolder(3).
        return String.format(
                SELECTION_FOR_SINGLE_MEDIA_TYPE,
                mSelectedTypes == null || mSelectedTypes.size() <= 0 ? "" :
                        String.format(" AND mime_type IN (%s)", QueryUtil.genQueryHolder(mSelectedTypes.size())));
    }

    public static class AlbumLoadCursor extends CursorLoader {
        public AlbumLoadCursor(@NonNull Context context, @NonNull Uri uri, @Nullable String[] projection,
                @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
            super(context, uri, projection, selection, selectionArgs, sortOrder);
        }

        @Nullable
        @Override
        protected Cursor onLoadInBackground() {
            // Overriding onLoadInBackground adds the all-images row on the loader's background
            // thread, around the normal query result.
            Cursor allAlbum = super.loadInBackground();
            MatrixCursor row = new MatrixCursor(COLUMNS);
            int count = 0;
            String cover = "";
            int orientation = 0;
            if (allAlbum != null) {
                // Sums the per-bucket counts: buckets of 12 and 30 images give 42.
                while (allAlbum.moveToNext()) {
                    count += allAlbum.getInt(allAlbum.getColumnIndex(COLUMN_COUNT));
                }
                // The summing loop leaves the cursor past the end, so it moves back to the first
                // bucket row, whose path and orientation become the cover.
                if (allAlbum.moveToFirst()) {
                    cover = allAlbum.getString(allAlbum.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                    orientation = allAlbum.getInt(allAlbum.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                }
            }
            // Both ids are -1; if the query returned null, this row still appears with an empty
            // cover and a count of 0.
            row.addRow(new String[]{ALBUM_ID_ALL, ALBUM_ID_ALL,
                    getContext().getResources().getString(R.string.ty_gallery_all_img), cover,
                    String.valueOf(orientation), String.valueOf(count)});
            // The synthetic row comes first, followed by the bucket rows in query order.
            return new MergeCursor(new Cursor[]{row, allAlbum});
        }
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        mAlbumAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Clears the adapter's cursor on reset so it stops reading from a cursor the loader is
        // about to close.
        mAlbumAdapter.swapCursor(null);
    }
}
