/*
 * Builds a centered dialog that shows one image file scaled to screen width and rotated by its
 * stored orientation. showImage stores the path and orientation and then shows the dialog, so the
 * fields are set before onCreateDialog runs. After recreation they come back from the saved state.
 * The window is as wide as the screen and as tall as the larger of the screen width and half the
 * screen height.
 */
package com.tuya.smart.gallery.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.imageprocess.ImageRotateProcessor;

import java.io.File;

/**
 * Dialog preview of one image. Path and orientation are held in fields set by showImage and kept in
 * saved instance state, not in arguments.
 */
public class ImageDetailFragment extends DialogFragment {

    private int mOrientation;
    private String mFilePath;
    private static final String KEY_FILE_PATH = "image_detail_file_path";
    private static final String KEY_ORIENTATION = "image_detail_orientation";

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // After the system recreates the fragment the fields are empty, so they are restored here.
        // On a first show they come from showImage, and there is no saved bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_FILE_PATH)) {
            mFilePath = savedInstanceState.getString(KEY_FILE_PATH);
            mOrientation = savedInstanceState.getInt(KEY_ORIENTATION);
        }
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        int normalSize = getActivity().getResources().getDisplayMetrics().widthPixels;
        int maxSize = getActivity().getResources().getDisplayMetrics().heightPixels / 2;
        // Example: a 1080x2340 screen gives normalSize 1080 and maxSize 1170, so the window is
        // 1080 wide and 1170 high. On a wide screen the width wins and the window is square.
        int windowSize = Math.max(maxSize, normalSize);

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.image_detail_ly, null);

        SimpleDraweeView simpleDrawView = contentView.findViewById(R.id.detail_image);
        ViewGroup.LayoutParams layoutParams = simpleDrawView.getLayoutParams();
        // The image view is a square of screen width, whatever the window height.
        layoutParams.height = normalSize;
        layoutParams.width = normalSize;

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        dialogWindow.setWindowAnimations(R.style.AlbumPickDialog_Animate); //添加动画
        lp.gravity = Gravity.CENTER;
        lp.width = normalSize; // 宽度
        lp.height = windowSize; // 高度
        // Decoded at screen width through ResizeOptions and rotated by ImageRotateProcessor, as in
        // the grid cells.
        final ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(mFilePath)))
                .setPostprocessor(new ImageRotateProcessor(mFilePath,mOrientation))
                .setResizeOptions(new ResizeOptions(normalSize,normalSize)).build();
        final AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
        dialog.getWindow().setAttributes(lp);
        simpleDrawView.setController(controller);

         // The content is 40dp taller than the window height set above, converted to pixels with
         // the display density.
         dialog.setContentView(contentView, new ViewGroup.LayoutParams(normalSize, windowSize + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getActivity().getResources().getDisplayMetrics())));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreateDialog can restore the image after the fragment is recreated.
        outState.putString(KEY_FILE_PATH, mFilePath);
        outState.putInt(KEY_ORIENTATION, mOrientation);
    }

    public void showImage(FragmentManager fragmentManager, int width, int height,String filePath, int orientation) {
        mFilePath = filePath;
        mOrientation = orientation;
        // The fields are set before show because the dialog is built from them later, in
        // onCreateDialog.
        show(fragmentManager, "ImageDetail");

    }


}
