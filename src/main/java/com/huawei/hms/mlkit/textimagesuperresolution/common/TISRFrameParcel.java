/*
 * Carries one input image for detect across the binder: its width, height, rotation and format,
 * plus the pixels as a Bitmap or as a byte array. Callers fill the public fields after using the
 * no-argument constructor. writeToParcel writes them as fields tagged 2 to 7 inside an object
 * header. The protected constructor, reached through CREATOR, reads the same ids back.
 */
package com.huawei.hms.mlkit.textimagesuperresolution.common;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class TISRFrameParcel
extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TISRFrameParcel> CREATOR = new Parcelable.Creator<TISRFrameParcel>(){

        public TISRFrameParcel createFromParcel(Parcel parcel) {
            return new TISRFrameParcel(parcel);
        }

        public TISRFrameParcel[] newArray(int size) {
            return new TISRFrameParcel[size];
        }
    };
    public Bitmap bitmap;
    public byte[] bytes;
    public int format;
    public int height;
    public int rotation;
    public int width;

    public TISRFrameParcel() {
    }

    protected TISRFrameParcel(Parcel parcel) {
        ParcelReader reader = new ParcelReader(parcel);
        // Each id passed here must match the id the same field gets in writeToParcel.
        this.width = reader.readInt(2, 0);
        this.height = reader.readInt(3, 0);
        this.rotation = reader.readInt(4, 0);
        this.format = reader.readInt(5, 0);
        this.bitmap = reader.readParcelable(6, Bitmap.CREATOR, null);
        this.bytes = reader.createByteArray(7, null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int header = writer.beginObjectHeader();
        writer.writeInt(2, this.width);
        writer.writeInt(3, this.height);
        writer.writeInt(4, this.rotation);
        writer.writeInt(5, this.format);
        writer.writeParcelable(6, this.bitmap, flags, false);
        writer.writeByteArray(7, this.bytes, false);
        // Closes the header opened by beginObjectHeader, after every field has been written.
        writer.finishObjectHeader(header);
    }

}
