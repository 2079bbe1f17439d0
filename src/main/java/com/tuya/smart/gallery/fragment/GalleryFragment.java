/*
 * Hosts a grid of gallery images. Its arguments give the bucket, footer space, MIME filter and
 * column count. onCreate builds the GalleryAdapter, attaches the pick manager and starts a
 * GalleryLoader that is handed the adapter, and onDestroy shuts the loader down.
 * setGalleryPickManager must be called before onCreate, because the manager is passed to the
 * adapter only there.
 */
package com.tuya.smart.gallery.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.loader.GalleryLoader;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {
    public static final String BUCK_ID = "buck_id";
    public static final String FOOTER_HEIGHT = "footer_height";
    public static final String IMAGE_FILTER_TYPE = "img_type";
    public static final String PNG_TYPE = "image/png";
    public static final String JPEG_TYPE = "image/jpeg";

    private RecyclerView mRecyclerView;
    private GalleryAdapter mAdapter;
    private int mSpanCount;
    private String mBuckId;
    private int mFooterHeight;
    private GalleryLoader mGalleryLoader;
    private ArrayList<String> mFilterImageType;

    private GalleryPickManager mGalleryPickManager;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseArgs();
        mAdapter = new GalleryAdapter(mSpanCount);
        mAdapter.setGalleryPickManager(mGalleryPickManager);
        // The loader gets the bucket id, MIME filter and adapter, and load is started here, before
        // any view exists.
        mGalleryLoader = new GalleryLoader(getContext(), getLoaderManager(), mBuckId, mFilterImageType, mAdapter);
        mGalleryLoader.load();
    }


    private void parseArgs() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mBuckId = bundle.getString(BUCK_ID);
            mFooterHeight = bundle.getInt(FOOTER_HEIGHT, 0);
            mFilterImageType = bundle.getStringArrayList(IMAGE_FILTER_TYPE);
            // Read under a literal key rather than a constant; when the key is absent getInt gives
            // 0.
            mSpanCount = bundle.getInt("span_count");
        }
    }

    public void setGalleryPickManager(GalleryPickManager pickManager) {
        mGalleryPickManager = pickManager;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The RecyclerView is built once and reused. A view rebuilt after the fragment's view is
        // destroyed keeps its adapter, its layout manager and a single decoration.
        if (mRecyclerView == null) {
            mRecyclerView = (RecyclerView) inflater.inflate(R.layout.gallery_list_ly, container, false);
            mRecyclerView.setAdapter(mAdapter);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(container.getContext(), mSpanCount);
            mRecyclerView.setLayoutManager(layoutManager);
            // Leaves 6 pixels between cells with no outer edge, and the footer height becomes
            // extra space under the last item.
            mRecyclerView.addItemDecoration(new GalleryItemDecoration(mSpanCount, 6, mFooterHeight, false));
        }
        return mRecyclerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The loader is stopped after the fragment's own teardown.
        mGalleryLoader.onDestroy();
    }
}
