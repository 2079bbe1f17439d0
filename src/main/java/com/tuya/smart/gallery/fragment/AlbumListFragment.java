/*
 * Shows the album adapter in a RecyclerView dialog docked at the bottom, as wide as the screen and
 * half its height. It must be opened with showAlbumList, which sets the adapter and points the
 * loader at it before showing. When the system re-creates the fragment, the adapter field is
 * empty, so onCreate dismisses the dialog instead of showing an empty list.
 */
package com.tuya.smart.gallery.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.gallery.R;
import com.tuya.smart.gallery.loader.AlbumLoader;

public class AlbumListFragment extends DialogFragment {

    /**
     * Kept only so the loader can be pointed at this dialog's adapter.
     */
    private AlbumLoader mAlbumLoader;
    private AlbumListAdapter mAlbumListAdapter;

    private RecyclerView mRecyclerView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A list that the system re-creates has no adapter to show, so it closes.
        if (mAlbumListAdapter == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_AppCompat_Dialog);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        // Half the screen height; on a 2000px-tall display the list is 1000px.
        int height = (int) (0.5 * getActivity().getResources().getDisplayMetrics().heightPixels);
        mRecyclerView = new RecyclerView(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must already be set by showAlbumList when this runs.
        mRecyclerView.setAdapter(mAlbumListAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mRecyclerView.getContext(), DividerItemDecoration.VERTICAL));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Docks the window at the bottom, sized to the values above, with its own enter and exit
        // animation style.
        window.setWindowAnimations(R.style.AlbumPickDialog_Animate);
        lp.gravity = Gravity.BOTTOM;
        lp.width = width;
        lp.height = height;
        dialog.getWindow().setAttributes(lp);
        // The same width and height are given to the content view so the list fills the docked
        // window.
        dialog.setContentView(mRecyclerView, new ViewGroup.LayoutParams(width, height));
        return dialog;
    }

    public void showAlbumList(FragmentManager fragmentManager, AlbumLoader albumLoader, AlbumListAdapter albumListAdapter, int width) {
        this.mAlbumListAdapter = albumListAdapter;
        mAlbumLoader = albumLoader;
        // Loader results now flow into this adapter before the dialog appears.
        mAlbumLoader.setAlbumAdapter(mAlbumListAdapter);
        show(fragmentManager, "AlbumList");
    }
}
