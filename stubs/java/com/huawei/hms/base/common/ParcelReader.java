// Stand-in for the HMS base: reads the fields that ParcelWriter wrote, by id; a field that is
// missing, or written as null, gives the default.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseIntArray;

public class ParcelReader {
    private final Parcel parcel;
    private final SparseIntArray starts = new SparseIntArray();
    private final SparseIntArray lengths = new SparseIntArray();
    private final int end;

    public ParcelReader(Parcel parcel) {
        this.parcel = parcel;
        parcel.readInt();
        int length = parcel.readInt();
        end = parcel.dataPosition() + length;
        while (parcel.dataPosition() < end) {
            int id = parcel.readInt();
            int fieldLength = parcel.readInt();
            starts.put(id, parcel.dataPosition());
            lengths.put(id, fieldLength);
            parcel.setDataPosition(parcel.dataPosition() + fieldLength);
        }
    }

    private boolean seek(int id) {
        if (lengths.get(id, 0) == 0) {
            return false;
        }
        parcel.setDataPosition(starts.get(id));
        return true;
    }

    public int readInt(int id, int defaultValue) {
        return seek(id) ? parcel.readInt() : defaultValue;
    }

    public <T extends Parcelable> T readParcelable(int id, Parcelable.Creator<T> creator, T defaultValue) {
        return seek(id) ? creator.createFromParcel(parcel) : defaultValue;
    }

    public byte[] createByteArray(int id, byte[] defaultValue) {
        return seek(id) ? parcel.createByteArray() : defaultValue;
    }

    public Bundle readBundle(int id, Bundle defaultValue) {
        return seek(id) ? parcel.readBundle(getClass().getClassLoader()) : defaultValue;
    }

    public void finish() {
        parcel.setDataPosition(end);
    }
}
