/*
 * Holds one primitive, set by whichever constructor ran; each getter checks its runtime type and
 * returns null on a mismatch, so at most one getter returns non-null.
 */
package com.huawei.hms.support.api.fido.bioauthn;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/**
 * A cipher, MAC or signature that an authentication unlocks.
 */
public class CryptoObject {
    /**
     * Typed as Object so any of the three primitives fits in one field.
     */
    private final Object crypto;

    public CryptoObject(Cipher cipher) {
        crypto = cipher;
    }

    public CryptoObject(Mac mac) {
        crypto = mac;
    }

    public CryptoObject(Signature signature) {
        crypto = signature;
    }

    public Cipher getCipher() {
        return crypto instanceof Cipher ? (Cipher) crypto : null;
    }

    public Mac getMac() {
        return crypto instanceof Mac ? (Mac) crypto : null;
    }

    public Signature getSignature() {
        return crypto instanceof Signature ? (Signature) crypto : null;
    }
}
