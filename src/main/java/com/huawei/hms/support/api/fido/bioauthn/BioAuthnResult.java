package com.huawei.hms.support.api.fido.bioauthn;

/**
 * A succeeded authentication, with the crypto object it unlocked, if any.
 */
public class BioAuthnResult {
    private final CryptoObject cryptoObject;

    public BioAuthnResult(CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    public CryptoObject getCryptoObject() {
        return cryptoObject;
    }
}
