package com.huawei.hms.mlkit.textimagesuperresolution.common;

public final class R {
    private R() {
    }
}
