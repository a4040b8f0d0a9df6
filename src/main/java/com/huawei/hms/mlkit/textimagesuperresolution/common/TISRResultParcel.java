/*
 * Carries the outcome of detect back to the caller: an output Bitmap and an int result code, both
 * fixed at construction. The serving side builds it with the two-argument constructor and writes
 * it through writeToParcel. The caller's proxy rebuilds it through CREATOR, which reads the bitmap
 * under id 2 and the code under id 3.
 */
package com.huawei.hms.mlkit.textimagesuperresolution.common;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class TISRResultParcel
extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TISRResultParcel> CREATOR = new Parcelable.Creator<TISRResultParcel>(){

        public TISRResultParcel createFromParcel(Parcel parcel) {
            return new TISRResultParcel(parcel);
        }

        public TISRResultParcel[] newArray(int size) {
            return new TISRResultParcel[size];
        }
    };
    public final Bitmap bitmap;
    public final int resCode;

    public TISRResultParcel(Bitmap bitmap, int resCode) {
        this.bitmap = bitmap;
        this.resCode = resCode;
    }

    public TISRResultParcel(Parcel parcel) {
        ParcelReader reader = new ParcelReader(parcel);
        this.bitmap = reader.readParcelable(2, Bitmap.CREATOR, null);
        // Ids 2 and 3 must stay in step with writeToParcel, or the bitmap and code would not be
        // found on reading.
        this.resCode = reader.readInt(3, 1);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int header = writer.beginObjectHeader();
        writer.writeParcelable(2, this.bitmap, flags, false);
        writer.writeInt(3, this.resCode);
        writer.finishObjectHeader(header);
    }

}
