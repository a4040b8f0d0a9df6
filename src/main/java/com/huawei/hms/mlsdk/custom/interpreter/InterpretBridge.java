/*
 * Holds the single process-wide interpreter for custom models and reports its use to analytics.
 * init must succeed before runInference can work. It loads a model from an asset, a local file or
 * the most recent downloaded remote file, starts an analytics log, and sets initialized only when
 * loading worked. release clears that flag and frees the interpreter's session, config and model.
 * init, runInference and release are synchronized on the same instance, so they never run at the
 * same time.
 */
package com.huawei.hms.mlsdk.custom.interpreter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hms.ml.common.utils.CountryCodeBean;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLApplicationSetting;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.custom.MLCustomLocalModel;
import com.huawei.hms.mlsdk.custom.MLCustomRemoteModel;
import com.huawei.hms.mlsdk.custom.MLModelExecutorSettings;
import com.huawei.hms.mlsdk.custom.MLModelInputOutputSettings;
import com.huawei.hms.mlsdk.custom.MLModelInputs;
import com.huawei.hms.mlsdk.custom.MLModelOutputs;
import com.huawei.hms.mlsdk.model.download.MLLocalModelManager;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * singleton that loads the model and runs inference on it
 */
public class InterpretBridge {
    /**
     * The application context captured by init and reused for analytics reports in runInference.
     */
    public Context context;

    /**
     * beginHaLog replaces both the provider and the log record; runInference ends the record it
     * has just begun.
     */
    public HianalyticsLogProvider haProvider = null;

    public HianalyticsLog haLog = null;

    /**
     * Counts the calls currently inside runInference. It goes up on entry and back down in a
     * finally block, even when inference throws.
     */
    public volatile AtomicInteger runningCount;

    /**
     * Set only after a successful init and cleared by release; runInference, release and
     * OutputIndexTask all check it.
     */
    public volatile boolean initialized;

    public volatile boolean pending;

    public ModelInterpreter interpreter;

    /**
     * The JVM initializes this holder class once, on the first getInstance call, and that is when
     * the instance is created.
     */
    private static final class InstanceHolder {
        public static final InterpretBridge INSTANCE = new InterpretBridge();
    }

    private InterpretBridge() {
        this.initialized = false;
        this.runningCount = new AtomicInteger(0);
    }

    public static synchronized InterpretBridge getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * load model and initialize configuration of inference process, init should be
     * called before runInference
     *
     * @return error code, 0: success, other value: failed
     */
    public synchronized int init(final MLApplication application, final MLModelExecutorSettings settings)
        throws MLException {
        // A second call while already initialized returns -1 without reloading. After a failed
        // init the flag stays false, so init can run again with a new interpreter.
        if (initialized) {
            SmartLog.w("MLCustModel_SDK_InterpretBridge", "InterpretBridge already initial");
            return -1;
        }
        context = application.getAppContext();
        interpreter = new ModelInterpreter(application.getAppContext());
        boolean result = false;
        // A local model takes precedence over a remote one, and within a local model an asset path
        // wins over a full local path.
        if (settings.getLocalModel() != null) {
            MLCustomLocalModel localModel = settings.getLocalModel();
            String modelPath = localModel.getAssetPathFile();
            if (modelPath != null) {
                // Only the file name after the last "/" is kept. For example, "models/net.ms"
                // becomes "net.ms".
                int index = modelPath.lastIndexOf("/");
                if (index != -1) {
                    modelPath = modelPath.substring(index + 1);
                }
            } else {
                modelPath = localModel.getLocalFullPathFile();
            }
            if (modelPath.isEmpty()) {
                throw new MLException(
                    "getLocalModelPath: " + localModel.getModelName() + " failed", 7);
            }

            // Asset models go through the model's own loader with the context and then
            // initSession. Full local paths use interpreter.loadModel instead.
            if (settings.getLocalModel().getAssetPathFile() != null) {
                if (!interpreter.model.loadModel(interpreter.context, modelPath)) {
                    SmartLog.e("MLCustModel_SDK_InterpretImpl", "can't load the model file");
                    result = false;
                } else {
                    result = interpreter.initSession();
                }
            } else {
                result = interpreter.loadModel(modelPath);
            }
        } else {
            MLCustomRemoteModel remoteModel = settings.getRemoteModel();
            String modelPath = "";
            try {
                // An IOException leaves the path empty, which then raises MLException code 7
                // below.
                modelPath = MLLocalModelManager.getInstance().getSyncRecentModelFile(remoteModel).getCanonicalPath();
            } catch (IOException e) {
                SmartLog.e("MLCustModel_SDK_ArrayUtils", "getRemoteModelPath failed");
            }
            if (modelPath.isEmpty()) {
                throw new MLException(
                    "getRemoteModelPath: " + remoteModel.getModelName() + " failed", 7);
            }
            result = interpreter.loadModel(modelPath);
        }
        // The analytics timer and log start whether or not loading succeeded, before the success
        // flag is set.
        Bundle bundle = buildReportBundle(application.getAppContext());
        HianalyticsLogProvider.getInstance().initTimer("MLKitCustomModel");
        beginHaLog(context, bundle);
        if (result) {
            initialized = true;
        }
        return result ? 0 : -1;
    }

    /**
     * destroy model resource
     */
    public synchronized void release() {
        // Calling release when the bridge is not initialized does nothing, so repeated calls have
        // no effect.
        if (!initialized) {
            return;
        }
        initialized = false;

        //  Report
        HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitCustomModel");
        // The interpreter object itself is kept; a later init replaces it with a new one.
        interpreter.session.free();
        interpreter.config.free();
        interpreter.model.free();
    }

    /**
     * Clones the input array (a shallow copy) and throws MLException code 2 if init has not
     * succeeded. Each call begins an analytics log, ends it after interpret returns, and wraps the
     * index-to-output map in MLModelOutputs.
     */
    public synchronized MLModelOutputs runInference(ModelRunRequest modelRunRequest)
        throws MLException {
        MLModelInputs inputs = modelRunRequest.inputs;
        MLModelInputOutputSettings settings = modelRunRequest.settings;
        Object[] localInputs = null;
        runningCount.incrementAndGet();
        try {
            localInputs = inputs.inputs.clone();
            if (!initialized) {
                SmartLog.e("MLCustModel_SDK_InterpretBridge", "interpret model does not initial");
                throw new MLException("interpret model does not initial", 2);
            }
            // Report
            Bundle bundle = buildReportBundle(context);
            beginHaLog(context, bundle);

            //  Start Infer
            Map<Integer, Object> resultMapSub = interpreter.interpret(localInputs, settings);
            // Report
            haProvider.logEnd(haLog);
            // Post data
            return new MLModelOutputs(resultMapSub);
        } finally {
            runningCount.decrementAndGet();
        }
    }

    /**
     * Collects the app's identity for analytics: the package name (or a fixed placeholder), app
     * id, service name with version, app label, whether analytics is accepted, and the country
     * code. Settings come from MLApplication when present and from the app resources otherwise.
     * Only the app label uses the context passed in.
     */
    public final Bundle buildReportBundle(Context context) {
        MLApplicationSetting appSetting;
        Context appContext = MLApplication.getInstance().getAppContext();
        if (MLApplication.getInstance().getAppSetting() != null) {
            appSetting  = MLApplication.getInstance().getAppSetting();
        } else {
            appSetting = MLApplicationSetting.fromResource(appContext);
        }
        Bundle mCaptureBundle = new Bundle();
        String packageName = "camera.cannot.get.package.name";
        if (null != appSetting.getPackageName()) {
            packageName = appSetting.getPackageName();
        }
        mCaptureBundle.putString("packageName", packageName);
        mCaptureBundle.putString("appid", appSetting.getAppId());
        mCaptureBundle.putString("com.huawei.hms.client.service.name:ml-computer-vision", "ml-computer-model-interpreter" + ":" + "2.0.5" + "." + "300");
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appName = applicationInfo.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            SmartLog.e("MLCustModel_SDK_InterpretBridge", "readManifest failed ");
        }
        mCaptureBundle.putString("appName", appName);
        mCaptureBundle.putBoolean("openHa", appSetting.getAcceptHa());
        CountryCodeBean countryCodeBean = new CountryCodeBean(appContext, false);
        mCaptureBundle.putString("countryCode", countryCodeBean.getCountryCode());
        return mCaptureBundle;
    }

    /**
     * Starts a new analytics log record and stores it in the fields along with its provider,
     * overwriting any previous record.
     */
    public final void beginHaLog(Context context, Bundle mCaptureBundle) {
        haProvider = HianalyticsLogProvider.getInstance();
        haLog = haProvider.logBegin(context, mCaptureBundle)
            .setApiName("MLKitCustomModel")
            .setModuleName("MLKitCustomModel")
            .setApkVersion("2.0.5" + "." + "300");
    }
}
