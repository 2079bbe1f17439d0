/*
 * Builds the album loader for an activity and starts loading at construction, so the adapter fills
 * before the list is first opened. showList opens a new dialog on each call, close dismisses the
 * latest one, and onDestroy releases the loader.
 */
package com.tuya.smart.gallery.fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.tuya.smart.gallery.loader.AlbumLoader;

import java.util.ArrayList;

public class AlbumListManager {

    private AlbumLoader mAlbumLoader;
    private AlbumListAdapter mAdapter;
    private AppCompatActivity mActivity;
    /**
     * Only the latest dialog is tracked, so close dismisses that one alone.
     */
    private AlbumListFragment mCurrentFragment;

    public AlbumListManager(AppCompatActivity activity, AlbumListAdapter adapter, ArrayList<String> albumType) {
        mActivity = activity;
        mAdapter = adapter;
        initLoader(albumType);
    }

    public void showList() {
        mCurrentFragment = new AlbumListFragment();
        // A fresh fragment every call; the shared adapter keeps the loaded albums.
        mCurrentFragment.showAlbumList(mActivity.getSupportFragmentManager(), mAlbumLoader, mAdapter, 50);
    }

    public void close() {
        if (mCurrentFragment != null) {
            mCurrentFragment.dismiss();
        }
    }

    private void initLoader(ArrayList<String> albumType) {
        mAlbumLoader = new AlbumLoader(mActivity, mAdapter, mActivity.getSupportLoaderManager(), albumType);
        mAlbumLoader.load();
    }

    public void onDestroy() {
        // Needs the loader created in the constructor; the owning activity calls this when it is
        // destroyed.
        mAlbumLoader.onDestroy();
    }
}
