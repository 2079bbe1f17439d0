/*
 * Makes an Android SparseIntArray travel through a Parcel. writeToParcel writes the entry count,
 * then all keys, then all values as two int arrays in index order. The CREATOR reads them back in
 * that same order and puts each key/value pair into a fresh instance. The copy constructor builds
 * an instance from any SparseIntArray.
 */
package com.tuya.sdk.sigmesh.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class SparseIntArrayParcelable extends SparseIntArray implements Parcelable {

    public SparseIntArrayParcelable() {
        super();
    }

    public SparseIntArrayParcelable(SparseIntArray array) {
        super();
        // Pairs are copied by index, so keys keep the ascending order SparseIntArray keeps.
        for (int i = 0; i < array.size(); i++) {
            put(array.keyAt(i), array.valueAt(i));
        }
    }

    public static Parcelable.Creator<SparseIntArrayParcelable> CREATOR = new Parcelable.Creator<SparseIntArrayParcelable>() {
        @Override
        public SparseIntArrayParcelable createFromParcel(Parcel in) {
            SparseIntArrayParcelable array = new SparseIntArrayParcelable();
            int size = in.readInt();
            // The count read first sizes both arrays, because readIntArray fills a caller-supplied
            // array whose length must match what was written.
            int[] keys = new int[size];
            int[] values = new int[size];
            in.readIntArray(keys);
            in.readIntArray(values);
            for (int i = 0; i < size; i++) {
                array.put(keys[i], values[i]);
            }
            return array;
        }

        @Override
        public SparseIntArrayParcelable[] newArray(int size) {
            return new SparseIntArrayParcelable[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int[] keys = new int[this.size()];
        int[] values = new int[this.size()];
        for (int i = 0; i < this.size(); i++) {
            keys[i] = this.keyAt(i);
            values[i] = this.valueAt(i);
        }
        // The order here (count, keys, values) must stay identical to the reads in
        // createFromParcel, or keys and values would be paired wrongly.
        out.writeInt(this.size());
        out.writeIntArray(keys);
        out.writeIntArray(values);
    }
}
