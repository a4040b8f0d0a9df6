package com.huawei.hms.fido_bioauthn;

import android.content.Context;

import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.HmsClient;

/**
 * HMS client that adds nothing to its superclass except the minimum version value returned below.
 */
public final class FidoHmsClient extends HmsClient {
    /**
     * Client construct
     *
     * @param context context
     * @param clientSettings clientSettings
     * @param onConnectionFailedListener onConnectionFailedListener
     * @param connectionCallbacks connection callbacks
     */
    public FidoHmsClient(Context context, ClientSettings clientSettings,
             BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
             BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        super(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }

    /**
     * Get min apk version
     *
     * @return int
     */
    @Override
    public int getMinApkVersion() {
        // Returned unchanged on every call; it is a fixed constant, not read from configuration.
        return 40000100;
    }
}
