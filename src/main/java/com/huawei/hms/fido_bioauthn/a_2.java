package com.huawei.hms.fido_bioauthn;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

/**
 * Client builder that creates {@link b} clients.
 */
public final class a_2 extends AbstractClientBuilder<b, c> {
    /**
     * Build client
     *
     * @param context context
     * @param clientSettings clientSettings
     * @param onConnectionFailedListener onConnectionFailedListener
     * @param connectionCallbacks connection callbacks
     * @return {@link b}
     */
    @Override
    public b buildClient(Context context, ClientSettings clientSettings,
                         BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                         BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        // Passes all four arguments straight to the b constructor; the builder keeps no state, so
        // the single instance held in d can build any number of clients.
        return new b(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
