// Stand-in for the HMS base: a client of HMS Core, with its connection listeners.
package com.huawei.hms.common.internal;

import android.content.Context;

public abstract class BaseHmsClient implements AnyClient {
    private final Context context;

    protected BaseHmsClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public int getMinApkVersion() {
        return 0;
    }

    public interface OnConnectionFailedListener {
    }

    public interface ConnectionCallbacks {
    }
}
