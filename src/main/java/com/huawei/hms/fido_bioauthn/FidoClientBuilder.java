package com.huawei.hms.fido_bioauthn;

import android.content.Context;

import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.BaseHmsClient;
import com.huawei.hms.common.internal.ClientSettings;

/**
 * Client builder that creates {@link FidoHmsClient} clients.
 */
public final class FidoClientBuilder extends AbstractClientBuilder<FidoHmsClient, FidoApiOptions> {
    /**
     * Build client
     *
     * @param context context
     * @param clientSettings clientSettings
     * @param onConnectionFailedListener onConnectionFailedListener
     * @param connectionCallbacks connection callbacks
     * @return {@link FidoHmsClient}
     */
    @Override
    public FidoHmsClient buildClient(Context context, ClientSettings clientSettings,
                         BaseHmsClient.OnConnectionFailedListener onConnectionFailedListener,
                         BaseHmsClient.ConnectionCallbacks connectionCallbacks) {
        // Passes all four arguments straight to the FidoHmsClient constructor; the builder keeps
        // no state, so the single instance held in FidoBioAuthnApi can build any number of clients.
        return new FidoHmsClient(context, clientSettings, onConnectionFailedListener, connectionCallbacks);
    }
}
