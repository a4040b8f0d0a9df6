package com.huawei.hms.fido_bioauthn;

import com.huawei.hms.api.Api;

/**
 * Options type with no fields; one shared instance is passed by FidoBioAuthnApi to its superclass.
 */
public final class FidoApiOptions implements Api.ApiOptions.HasOptions {
}
