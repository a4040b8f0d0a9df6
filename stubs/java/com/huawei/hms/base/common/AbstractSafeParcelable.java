// Stand-in for the HMS base (Huawei's repository, not served): a parcelable written field by field
// with ParcelWriter and read back with ParcelReader.
package com.huawei.hms.base.common;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
