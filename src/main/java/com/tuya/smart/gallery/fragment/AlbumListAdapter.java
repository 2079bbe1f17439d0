/*
 * Binds album rows from a Cursor, each with bucket id, cover path, display name, image count and
 * orientation, into a RecyclerView. The cursor is supplied through swapCursor. Each bind moves the
 * cursor to the row, reads the columns by name and draws a 40dp cover through Fresco with a
 * rotation postprocessor. Taps report the row's bucket id and name to the registered listener.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

import java.io.File;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumItemHolder> {

    /**
     * May be null or closed; every read checks isDataValid first. The adapter never closes it.
     */
    private Cursor mCursor;
    /**
     * Index of the _ID column in the current cursor, or -1 after it is cleared.
     */
    private int mRowIDColumn;
    private AlbumItemClickListener mItemClickListener;

    @NonNull
    @Override
    public AlbumItemHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.album_item_ly, viewGroup, false);
        return new AlbumItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AlbumItemHolder viewHolder, int i) {
        // With no usable cursor or position, the holder keeps whatever it showed before.
        if (!isDataValid(mCursor)) {
            return;
        }

        if (!mCursor.moveToPosition(i)) {
            return;
        }
        // Columns are looked up by name on every bind; the cursor must also carry a column named
        // "count".
        final String id = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID));
        String coverPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
        final String bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
        long count = mCursor.getLong(mCursor.getColumnIndex("count"));
        int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
        viewHolder.bindData(coverPath, bucketName, count + "", orientation);

        // The listener is attached at bind time, so rows bound before setItemClickListener stay
        // unclickable until they are bound again.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onItemClick(id, bucketName);
                }
            });
        }
    }

    public void setItemClickListener(AlbumItemClickListener listener){
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A closed cursor counts as an empty list.
        if (isDataValid(mCursor)) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int i) {
        // Falls back to id 0 when the cursor is unusable or the row is out of range.
        if (isDataValid(mCursor) && mCursor.moveToPosition(i)) {
            return mCursor.getLong(mRowIDColumn);
        } else {
            return 0;
        }
    }

    public void swapCursor(Cursor cursor) {
        // Taken before the swap, so clearing can announce how many rows disappeared.
        int oldCount = getItemCount();
        mCursor = cursor;
        if (mCursor != null) {
            // Throws IllegalArgumentException if the new cursor lacks _ID.
            mRowIDColumn = mCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            notifyDataSetChanged();
        } else {
            // Clearing a 5-row list notifies removal of positions 0 to 4 rather than a full
            // refresh.
            notifyItemRangeRemoved(0, oldCount);
            mCursor = null;
            mRowIDColumn = -1;
        }
    }

    private boolean isDataValid(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            return true;
        }
        return false;
    }

    public static class AlbumItemHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mCoverImage;
        private TextView mCoverNameTv;
        private TextView mAlbumCountTv;

        public AlbumItemHolder(@NonNull View itemView) {
            super(itemView);
            mCoverImage = itemView.findViewById(R.id.album_cover_image);
            mCoverNameTv = itemView.findViewById(R.id.album_name);
            mAlbumCountTv = itemView.findViewById(R.id.album_media_count);
        }

        public void bindData(String coverPath, String coverName, String count, int orientation) {
            // Converts 40dp to pixels; at density 3.0 this gives 120.
            int px = (int) TypedValue.
                    applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                            mCoverImage.getResources().getDisplayMetrics());

            // Decodes the cover at thumbnail size and rotates it by the row's orientation before
            // display.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(coverPath)))
                    .setResizeOptions(new ResizeOptions(px, px))
                    .setPostprocessor(new ImageRotateProcessor(coverPath, orientation)).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(imageRequest).build();

            mCoverImage.setController(controller);
            mCoverNameTv.setText(coverName);
            mAlbumCountTv.setText(count);
        }
    }

    /**
     * 点击事件回调
     */
    public interface AlbumItemClickListener {
        /**
         * Receives the BUCKET_ID value and display name of the tapped row.
         */
        void onItemClick(String buckId, String bucketName);
    }
}
