/*
 * Shows MediaStore image rows from a Cursor as a grid of square cells. At bind time it reads each
 * row's id, path, orientation and size and hands them to ImageViewHolder.bindData. Selection state
 * lives in the shared GalleryPickManager. Each holder reads it to set its checkbox, mask and
 * cover, and writes to it when the checkbox is toggled. When the pick count reaches or drops just
 * below the limit, the whole adapter is refreshed so other cells disable or re-enable. swapCursor
 * replaces the data, and while no open cursor is set the grid is empty.
 */
package com.tuya.smart.gallery.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import com.tuya.smart.uispecs.component.CheckBox;
import com.tuya.smart.utils.ToastUtil;

import java.io.File;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ImageViewHolder> {

    /**
     * Source rows; null or closed means no items, and isDataValid is checked before every read.
     */
    private Cursor mCursor;
    /**
     * Index of the _ID column in mCursor, cached by swapCursor for getItemId; -1 when no cursor is
     * set.
     */
    private int mRowIDColumn;

    /**
     * Columns in the grid; each cell's side is the screen width divided by this.
     */
    private int mSpanCount;

    private GalleryPickManager mGalleryPickManager;


    public GalleryAdapter(int spanCount) {
        mSpanCount = spanCount;
    }


    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageViewHolder holder = new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null), mSpanCount);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ImageViewHolder holder, int position) {
        // The cursor's position is shared by every read, so it is moved to this row first. A
        // failed move binds nothing, and the holder keeps whatever it showed before.
        if (isDataValid(mCursor) && mCursor.moveToPosition(position)) {
            long id = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
            String filePath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            int orientation = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));
            int width = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
            int height = mCursor.getInt(mCursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
            String type = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE));
            holder.bindData(id, filePath, orientation, mGalleryPickManager, width, height, this);
        }

    }

    public void setGalleryPickManager(GalleryPickManager galleryPickManager) {
        mGalleryPickManager = galleryPickManager;
    }

    @Override
    public int getItemCount() {
        if (isDataValid(mCursor)) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }


    @Override
    public long getItemId(int i) {
        if (isDataValid(mCursor) && mCursor.moveToPosition(i)) {
            return mCursor.getLong(mRowIDColumn);
        } else {
            return 0;
        }
    }

    /**
     * The old count is taken first because once mCursor is null getItemCount returns 0, and the
     * removal notice needs the number of rows that were shown. getColumnIndexOrThrow throws if the
     * new cursor has no _ID column.
     */
    public void swapCursor(Cursor newCursor) {
        int oldCount = getItemCount();
        mCursor = newCursor;
        if (mCursor != null) {
            mRowIDColumn = mCursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            notifyDataSetChanged();
        } else {
            notifyItemRangeRemoved(0,oldCount);
            mCursor = null;
            mRowIDColumn = -1;
        }
    }

    /**
     * A closed cursor counts as no data, so callers get zero items instead of reading from it.
     */
    private boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }


    /**
     * One grid cell: the image, a checkbox, a mask shown over picked images and a cover laid over
     * the checkbox when picking is blocked.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView mImage;
        CheckBox mCheckBox;
        View mMask;
        View mCheckboxCover;

        int itemSize;


        public ImageViewHolder(@NonNull View itemView, int spanCount) {
            super(itemView);
            mImage = itemView.findViewById(R.id.image_pic);
            mCheckBox = itemView.findViewById(R.id.img_check);
            mMask = itemView.findViewById(R.id.img_mask);
            mCheckboxCover = itemView.findViewById(R.id.checkbox_cover);
            // Integer division: a 1080-pixel-wide screen with 4 columns gives 270-pixel cells, and
            // both the image and the mask are forced to that square.
            itemSize = itemView.getResources().getDisplayMetrics().widthPixels / spanCount;
            ViewGroup.LayoutParams layoutParams = mImage.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            layoutParams = mMask.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
        }


        public void bindData(final long id, final String filePath, int orientation, final GalleryPickManager pickManager, final int width, final int height, final GalleryAdapter adapter) {
            // Decodes the file at cell size through ResizeOptions and rotates it with
            // ImageRotateProcessor using the MediaStore orientation.
            final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(filePath))).setResizeOptions(new ResizeOptions(itemSize,itemSize)).setPostprocessor(new ImageRotateProcessor(filePath,orientation)).build();
            final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
            mImage.setController(controller);
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image, not the checkbox, only forwards the item to the listener
                    // if one is set; it does not change the selection.
                    if(pickManager!=null&&pickManager.getImagePickListener()!=null) {
                        pickManager.getImagePickListener().onItemClick(filePath,width,height,orientation);
                    }
                }
            });
            if (pickManager != null) {
                mCheckBox.setChecked(pickManager.isPick(id));
                // Picked items stay enabled at the limit so they can still be unchecked; unpicked
                // ones are disabled once the limit is reached.
                final boolean enable = pickManager.enablePickMore() || pickManager.isPick(id);
                mCheckBox.setEnabled(enable);
                // The cover is visible only over a disabled checkbox. There it takes the tap and
                // shows the limit toast with the max count.
                mCheckboxCover.setVisibility(enable ? View.GONE : View.VISIBLE);

                mCheckboxCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pickManager != null) {
                            ToastUtil.shortToast(v.getContext(), String.format(v.getContext().getString(R.string.ty_max_pick_tip), pickManager.getMaxCunt()));
                        }
                    }
                });
                mMask.setVisibility(pickManager.isPick(id) ? View.VISIBLE : View.GONE);
                mCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The checkbox's state after the click decides between pick and unpick,
                        // and the mask follows it.
                        boolean check = mCheckBox.isChecked();
                        mMask.setVisibility(check ? View.VISIBLE : View.GONE);
                        if (check) {
                            pickManager.pickItem(id, filePath, orientation);
                            // If this pick reaches the limit, for example the 9th of 9, every cell
                            // is rebound so unpicked ones disable and show the cover.
                            if (!pickManager.enablePickMore()) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            pickManager.unPickItem(id);
                            // Dropping to one below the limit, for example from 9 to 8 with a max
                            // of 9, means picking just became possible again. So every cell is
                            // rebound to re-enable its checkbox.
                            if (pickManager.getPickerSize() == pickManager.getMaxCunt() -1) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The listener is told the new state only after the pick set has been
                        // updated.
                        if(pickManager!=null&&pickManager.getImagePickListener()!=null){
                            pickManager.getImagePickListener().onItemChecked(check);
                        }
                    }
                });

            }
        }
    }


}
