package com.huawei.hms.support.api.fido.bioauthn;

/**
 * Told the outcome of a biometric authentication; the app overrides what it needs.
 */
public abstract class BioAuthnCallback {
    public void onAuthError(int errMsgId, CharSequence errString) {
    }

    public void onAuthHelp(int helpMsgId, CharSequence helpString) {
    }

    public void onAuthSucceeded(BioAuthnResult result) {
    }

    public void onAuthFailed() {
    }
}
