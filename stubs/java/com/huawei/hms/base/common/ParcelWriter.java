// Stand-in for the HMS base: writes an object as a length-prefixed block of fields, each field as
// its id, its length and its value, so that a reader can skip the fields it does not know.
package com.huawei.hms.base.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelWriter {
    private final Parcel parcel;

    public ParcelWriter(Parcel parcel) {
        this.parcel = parcel;
    }

    public int beginObjectHeader() {
        return begin(0);
    }

    public void finishObjectHeader(int header) {
        finish(header);
    }

    public void writeInt(int id, int value) {
        int field = begin(id);
        parcel.writeInt(value);
        finish(field);
    }

    public void writeParcelable(int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int field = begin(id);
        if (value != null) {
            value.writeToParcel(parcel, flags);
        }
        finish(field);
    }

    public void writeByteArray(int id, byte[] value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int field = begin(id);
        if (value != null) {
            parcel.writeByteArray(value);
        }
        finish(field);
    }

    public void writeBundle(int id, Bundle value, boolean writeNull) {
        if (value == null && !writeNull) {
            return;
        }
        int field = begin(id);
        if (value != null) {
            parcel.writeBundle(value);
        }
        finish(field);
    }

    /** Writes the id and a length to be filled in; returns where the length stands. */
    private int begin(int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private void finish(int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
