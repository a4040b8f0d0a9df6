// Stand-in for the HMS base and HMS Core behind it: a kit's calls go to HMS Core, which answers
// here on a background thread. The only call made, fido.sysIntegrityDetect, is answered from the
// device's build: "true" (the system is intact) for a build signed with release keys, "false"
// otherwise; a call HMS Core doesn't know fails with error 907135000.
package com.huawei.hms.common;

import android.app.Activity;
import android.os.Build;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;
import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.AbstractClientBuilder;
import com.huawei.hms.common.internal.AnyClient;
import com.huawei.hms.common.internal.ClientSettings;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.common.internal.TaskApiCall;

public class HuaweiApi<TOption extends Api.ApiOptions> {
    static final int UNKNOWN_API = 907135000;

    private final Activity activity;
    private final AbstractClientBuilder<?, TOption> clientBuilder;

    public HuaweiApi(Activity activity, Api<TOption> api, TOption option, AbstractClientBuilder clientBuilder,
            int kitSdkVersion) {
        this.activity = activity;
        this.clientBuilder = clientBuilder;
    }

    public int getApiLevel() {
        return 1;
    }

    @SuppressWarnings("unchecked")
    public <TResult, TClient extends AnyClient> Task<TResult> doWrite(final TaskApiCall<TClient, TResult> call) {
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        final TClient client = (TClient) clientBuilder.buildClient(activity == null ? null : activity.getApplicationContext(),
                new ClientSettings(), null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                if ("fido.sysIntegrityDetect".equals(call.getUri())) {
                    call.doExecute(client, new ResponseErrorCode(0, 0, ""), String.valueOf("release-keys".equals(Build.TAGS)), source);
                } else {
                    call.doExecute(client, new ResponseErrorCode(1, UNKNOWN_API, "unknown api " + call.getUri()), null, source);
                }
            }
        }, "hms-core").start();
        return source.getTask();
    }
}
