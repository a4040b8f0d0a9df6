/*
 * Task API call for the system integrity request, sent with an empty JSON object as its body. When
 * the response's error code is 0, it completes the task with the response body parsed as a
 * boolean. For any other error code, it fails the task with an ApiException built from that code
 * and its reason.
 */
package com.huawei.hms.fido_bioauthn;

import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.HmsClient;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

public final class SysIntegrityTaskApiCall extends TaskApiCall<HmsClient, Boolean> {

    private static final String TAG = "com.huawei.hms.support.api.fido.bioauthn.SysIntegrityTaskApiCall";

    public SysIntegrityTaskApiCall(String uri, String transactionID) {
        super(uri, "{}", transactionID);
    }

    @Override
    public void doExecute(HmsClient client, ResponseErrorCode errorCode, String jsonResponse,
                          TaskCompletionSource<Boolean> task) {
        HMSLog.i(TAG, "doExecute. statusCode=" + errorCode.getStatusCode() + "|ErrorCode=" + errorCode.getErrorCode()
                + "| ErrorReason=" + errorCode.getErrorReason());
        // The status code is only logged; the error code alone decides failure.
        if (errorCode.getErrorCode() != 0) {
            task.setException(
                    new ApiException(new Status(errorCode.getErrorCode(), errorCode.getErrorReason())));
            HMSLog.e(TAG, "doExecute error. statusCode= " + errorCode.getStatusCode() + "|ErrorCode="
                    + errorCode.getErrorCode() + "|ErrorReason=" + errorCode.getErrorReason());
        } else {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
            // body, including null, completes the task with false.
            task.setResult(Boolean.parseBoolean(jsonResponse));
        }
    }

    @Deprecated
    @Override
    public int getMinApkVersion() {
        return 40000100;
    }

    @Override
    public int getApiLevel() {
        return 500;
    }

}
