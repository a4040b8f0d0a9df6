/*
 * Lists the biometric authentication sources, each paired with the string key that analytics
 * reports send for it.
 */
package com.huawei.hms.fido_bioauthn;

public enum BioAuthnModality {
    SysIntegrity("fido.bioAuthnSysIntegrity"),
    FingerPrint("fido.bioAuthnFingerprint"),
    Face("fido.bioAuthnFace")
    ;

    public String value;
    BioAuthnModality(String value) {
        this.value = value;
    }
    public String getValue() {
        return value;
    }
}
