package com.huawei.hms.fido_bioauthn;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.HuaweiApi;
import com.huawei.hms.support.log.HMSLog;

public final class FidoBioAuthnApi extends HuaweiApi<FidoApiOptions> {
    /**
     * The API descriptor, options and builder are static, so every instance passes the same
     * three objects to the superclass constructor.
     */
    public static final Api<FidoApiOptions> API = new Api<>("FIDO.API");

    public static final FidoApiOptions OPTIONS = new FidoApiOptions();

    public static final FidoClientBuilder CLIENT_BUILDER = new FidoClientBuilder();

    /**
     * Construct
     *
     * @param activity activity
     */
    public FidoBioAuthnApi(Activity activity) {
        super(activity, API, OPTIONS, CLIENT_BUILDER, 60300304);
    }

    /**
     * sysIntegrity
     *
     * @param voidOnSuccessListener success listener
     * @param onFailureListener failure listener
     * @param challenge challenge
     */
    public void sysIntegrity(OnSuccessListener<Boolean> voidOnSuccessListener, OnFailureListener onFailureListener, String challenge) {
        HMSLog.i("com.huawei.hms.support.api.fido.bioauthn.BioAuthnService", "Begin system integrity detect.");
        // The challenge is forwarded unchanged with the call name, and both listeners are attached
        // to the task that doWrite returns.
        doWrite(new SysIntegrityTaskApiCall("fido.sysIntegrityDetect", challenge))
                .addOnSuccessListener(voidOnSuccessListener)
                .addOnFailureListener(onFailureListener);
    }

    /**
     * getApiLevel
     *
     * @return int
     */
    @Override
    public int getApiLevel() {
        return 500;
    }
}
