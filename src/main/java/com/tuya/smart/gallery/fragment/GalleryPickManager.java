/*
 * Keeps the set of picked images keyed by MediaStore id, together with the max count and the
 * listener shared by all grid cells. The adapter's holders both read and change it.
 */
package com.tuya.smart.gallery.fragment;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class GalleryPickManager {
    /**
     * Insertion-ordered, so picks come back in the order they were made. Re-picking an existing id
     * replaces its info but keeps its place.
     */
    private LinkedHashMap<Long, PickInfo> mPickSet = new LinkedHashMap<>();

    private GalleryPickListener mGalleryPickListener;

    private int maxCunt;

    public GalleryPickManager(int max) {
        maxCunt = max;
    }

    public void pickItem(long id, String filepath, int orientation) {
        mPickSet.put(id, new PickInfo(filepath, orientation));
    }

    public void unPickItem(long id) {
        mPickSet.remove(id);
    }

    public boolean isPick(long id) {
        return mPickSet.containsKey(id);
    }

    public boolean enablePickMore() {
        // True while fewer than maxCunt are picked; with a max of 0 nothing can be picked.
        return mPickSet.size() < maxCunt;
    }


    public int getMaxCunt() {
        return maxCunt;
    }

    public GalleryPickListener getImagePickListener() {
        return mGalleryPickListener;
    }

    public void setImagePickListener(GalleryPickListener listener) {
        mGalleryPickListener = listener;
    }

    public int getPickerSize() {
        return mPickSet.size();
    }

    public HashMap<Long, PickInfo> getPickSet() {
        // Returns the live map, not a copy, so a caller's changes alter the selection itself.
        return mPickSet;
    }


    public interface GalleryPickListener {
        void onItemClick(String filePath, int width, int height,int orientation);

        void onItemChecked(boolean check);

    }

    public static class PickInfo {
        public String filePath;
        public int orientation;

        public PickInfo(String filePath, int orientation) {
            this.filePath = filePath;
            this.orientation = orientation;
        }
    }


}
