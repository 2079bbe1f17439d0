/*
 * Hosts a multi-image picker and returns the chosen file paths and orientations to its caller.
 * onCreate reads the limits and MIME filters from the intent, creates one GalleryPickManager and
 * asks for storage permission. All further setup waits for the permission result: the gallery
 * fragment, the album list and every click handler. Picking an album replaces the gallery fragment
 * with one filtered by bucket id but backed by the same pick manager, so picks made in one album
 * remain selected after switching. Confirm sends two index-aligned lists back with RESULT_OK.
 */
package com.tuya.smart.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.tuya.smart.gallery.fragment.AlbumListAdapter;
import com.tuya.smart.gallery.fragment.AlbumListManager;
import com.tuya.smart.gallery.fragment.GalleryFragment;
import com.tuya.smart.gallery.fragment.GalleryPickManager;
import com.tuya.smart.gallery.fragment.ImageDetailFragment;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class GalleryPickerAct extends BaseActivity {

    public static final String MAX_PICKER = "max_picker";
    public static final String SPAN_COUNT = "span_count";
    public static final String IMG_TYPE_LIST = "imge_type_list";
    public static final String ALL_IMG_TYPE = "all_img";
    /**
     * Shared by every GalleryFragment this activity creates; it holds the picks across album
     * switches.
     */
    private GalleryPickManager mGalleryManager;

    private int mMaxPickerCount;
    private int mSpanCount;
    private TextView mMoreAlbumTv;
    private View mMoreAlbumLy;
    private AlbumListManager mAlbumListManager;
    private TextView mConfirmBtn;
    /**
     * The initial fragment gets no bucket id, so "-1" stands for the unfiltered view until an
     * album is chosen.
     */
    private String mCurrentBuckId = "-1";

    /**
     * Stays null unless the ALL_IMG_TYPE extra is true; null is then passed on as the "img_type"
     * filter.
     */
    private ArrayList<String> mImgSelectType;

    /**
     * requestPermissions(String[], int) on Activity needs API 23, which is why the method is
     * limited to that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_main_ly);
        initToolbar();
        // Must run before the pick manager is built, since it sets mMaxPickerCount.
        parseIntentArgs();
        mGalleryManager = new GalleryPickManager(mMaxPickerCount);
        mMoreAlbumTv = (TextView) findViewById(R.id.more_album);
        mMoreAlbumLy = findViewById(R.id.more_album_ly);
        mConfirmBtn = (TextView) findViewById(R.id.pick_confirm_btn);
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this).setDownsampleEnabled(true).build();
        // Fresco is set up here, before any fragment with drawee views is attached after the
        // permission result.
        Fresco.initialize(getApplicationContext(), imagePipelineConfig);
        // The rest of the screen is built in onRequestPermissionsResult once this request returns.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x13);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getResources().getString(R.string.ty_gallery_title));
    }

    private void parseIntentArgs() {
        Intent intent = getIntent();

        boolean isAllImg = intent.getBooleanExtra(ALL_IMG_TYPE, false);

        // MIME filtering only applies when ALL_IMG_TYPE is set; an absent or empty list falls back
        // to PNG and JPEG.
        if (isAllImg) {
            ArrayList<String> list = intent.getStringArrayListExtra(IMG_TYPE_LIST);
            if (list != null && !list.isEmpty()) {
                mImgSelectType = list;
            } else {
                mImgSelectType = new ArrayList<>(Arrays.asList(new String[]{"image/png", "image/jpeg"}));
            }
        }

        // Defaults: at most 9 picks and a 4-column grid.
        mMaxPickerCount = intent.getIntExtra(MAX_PICKER, 9);
        mSpanCount = intent.getIntExtra(SPAN_COUNT, 4);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result, for example an interrupted request, or a denial closes the picker
        // without setting a result.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            finish();
            return;
        }
        final FragmentManager fragmentManager = getSupportFragmentManager();

        final GalleryFragment galleryFragment = new GalleryFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("footer_height", 0);
        bundle.putStringArrayList("img_type", mImgSelectType);
        bundle.putInt(SPAN_COUNT, mSpanCount);
        galleryFragment.setArguments(bundle);

        mGalleryManager.setImagePickListener(new GalleryPickManager.GalleryPickListener() {
            @Override
            public void onItemChecked(boolean isAllow) {
                String confirm = null;
                int size = mGalleryManager.getPickerSize();
                if (size > 0) {
                    confirm = String.format(getResources().getString(R.string.ty_confirm) + "(%d)", size);
                } else {
                    confirm = getResources().getString(R.string.ty_confirm);
                }
                mConfirmBtn.setText(confirm);
            }

            @Override
            public void onItemClick(String filePath, int width, int height, int orientation) {
                // Opens a preview of the tapped image at its size and orientation.
                ImageDetailFragment fragment = new ImageDetailFragment();
                fragment.showImage(getSupportFragmentManager(), width, height, filePath, orientation);
            }
        });

        galleryFragment.setGalleryPickManager(mGalleryManager);
        FragmentTransaction fra = fragmentManager.beginTransaction();
        fra.replace(R.id.gallery_container, galleryFragment);
        fra.commit();

        AlbumListAdapter adapter = new AlbumListAdapter();
        mAlbumListManager = new AlbumListManager(this, adapter, mImgSelectType);
        adapter.setItemClickListener(new AlbumListAdapter.AlbumItemClickListener() {
            @Override
            public void onItemClick(String buckId, String bucketName) {
                // The list closes on every tap, even when the same album is chosen again.
                mAlbumListManager.close();
                // Re-selecting the current album keeps the existing fragment and its scroll
                // position.
                if (buckId.equals(mCurrentBuckId)) {
                    return;
                }
                GalleryFragment mGalleryFragment = new GalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("footer_height", 0);
                bundle.putString("buck_id", buckId);
                bundle.putInt(SPAN_COUNT, mSpanCount);
                bundle.putStringArrayList("img_type", mImgSelectType);
                mGalleryFragment.setArguments(bundle);
                mGalleryFragment.setGalleryPickManager(mGalleryManager);
                FragmentTransaction fra = fragmentManager.beginTransaction();
                fra.replace(R.id.gallery_container, mGalleryFragment);
                // Allows state loss, so a tap that arrives after the state is saved does not throw
                // as commit would.
                fra.commitAllowingStateLoss();

                mMoreAlbumTv.setText(bucketName);
                // Updated only after the swap, so the early return above compares against the
                // album actually shown.
                mCurrentBuckId = buckId;
            }
        });

        mMoreAlbumLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlbumListManager.showList();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                ArrayList<String> imgs = new ArrayList<>();
                ArrayList<Integer> orientations = new ArrayList<>();
                // Paths and orientations are appended together, so index n in both lists describes
                // the same pick, in the map's iteration order.
                for (Map.Entry<Long, GalleryPickManager.PickInfo> entry : mGalleryManager.getPickSet().entrySet()) {
                    imgs.add(entry.getValue().filePath);
                    orientations.add(entry.getValue().orientation);
                }
                data.putStringArrayListExtra("pickImgs", imgs);
                data.putIntegerArrayListExtra("orientations", orientations);
                // The result must be set before finish for the caller to receive it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the manager is only created once the permission result arrives
        if (mAlbumListManager != null) {
            mAlbumListManager.onDestroy();
        }
    }

    @Override
    protected String getPageName() {
        return "GalleryPickerAct";
    }
}
