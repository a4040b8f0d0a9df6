// Stand-in for the HMS base: one call to HMS Core; doExecute turns HMS Core's answer into the
// task's result.
package com.huawei.hms.common.internal;

import com.huawei.hmf.tasks.TaskCompletionSource;

public abstract class TaskApiCall<ClientT extends AnyClient, ResultT> {
    private final String uri;
    private final String requestJson;
    private final String transactionId;

    protected TaskApiCall(String uri, String requestJson, String transactionId) {
        this.uri = uri;
        this.requestJson = requestJson;
        this.transactionId = transactionId;
    }

    public String getUri() {
        return uri;
    }

    public String getRequestJson() {
        return requestJson;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public abstract void doExecute(ClientT client, ResponseErrorCode errorCode, String jsonResponse,
            TaskCompletionSource<ResultT> task);

    @Deprecated
    public int getMinApkVersion() {
        return 0;
    }

    public int getApiLevel() {
        return 1;
    }
}
