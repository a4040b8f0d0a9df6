/*
 * Wraps a Bundle of options for initialize and detect, so it can cross the binder as a single
 * field with id 1 inside an object header. Callers build it from a Bundle. The serving side
 * rebuilds it through CREATOR, which calls the Parcel constructor.
 */
package com.huawei.hms.mlkit.textimagesuperresolution.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class TISROptionsParcel
extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TISROptionsParcel> CREATOR = new Parcelable.Creator<TISROptionsParcel>(){

        public TISROptionsParcel createFromParcel(Parcel parcel) {
            return new TISROptionsParcel(parcel);
        }

        public TISROptionsParcel[] newArray(int size) {
            return new TISROptionsParcel[size];
        }
    };
    public Bundle bundle;

    public TISROptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    public TISROptionsParcel(Parcel parcel) {
        ParcelReader reader = new ParcelReader(parcel);
        // Reads id 1, the same id writeToParcel uses for the bundle, and then finish ends the
        // object.
        this.bundle = reader.readBundle(1, null);
        reader.finish();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int header = writer.beginObjectHeader();
        writer.writeBundle(1, this.bundle, true);
        writer.finishObjectHeader(header);
    }

}
