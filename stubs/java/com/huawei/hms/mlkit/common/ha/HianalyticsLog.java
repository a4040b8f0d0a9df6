// Stand-in for HMS ML analytics (it reports to Huawei's servers): one timed API call.
package com.huawei.hms.mlkit.common.ha;

public class HianalyticsLog {
    final long begin = System.currentTimeMillis();
    String apiName;
    String moduleName;
    String apkVersion;

    public HianalyticsLog setApiName(String apiName) {
        this.apiName = apiName;
        return this;
    }

    public HianalyticsLog setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    public HianalyticsLog setApkVersion(String apkVersion) {
        this.apkVersion = apkVersion;
        return this;
    }
}
