/*
 * Downloads a remote model and records it: downloadModel checks the caller's Wi-Fi, charging and
 * idle conditions, posts the model's query to the first model-service host, and skips the fetch
 * when the recorded file is present and neither its version nor its file needs updating. Otherwise
 * it streams the file into the folder under the app's files given by the model's file strategy,
 * compares its MD5 with the service's hash, and writes the config items and the model's name into
 * the SharedPreferences named by the config strategy. deleteModel, getModels, getRecentModelFile
 * and isModelExist share those preferences and find the file through config and modelFile.
 */
package com.huawei.hms.mlsdk.model.download.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.util.Base64;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.ml.grs.GrsUtils;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.model.download.MLModelDownloadListener;
import com.huawei.hms.mlsdk.model.download.MLModelDownloadStrategy;
import com.huawei.hms.mlsdk.model.download.MLRemoteModel;
import com.huawei.hms.mlsdk.model.download.impl.ModelResponse;
import com.huawei.hms.mlsdk.model.download.strategy.ModelConfigManagerStrategy;
import com.huawei.hms.mlsdk.model.download.strategy.ModelDownloadStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Downloads remote models from the model service (its hosts from GRS) into the app's files and
 * keeps, per kind of model, a config of what was downloaded; each model's strategies say how.
 */
public class ModelStore {
    private static final String TAG = "ModelStore";
    /**
     * Preferences key holding the set of model names downloaded into one config file, the set
     * getModels reads.
     */
    private static final String KNOWN_MODELS = "models";

    private final Context context;
    /**
     * One client serves both the query and the file fetch.
     */
    private final OkHttpClient client = new OkHttpClient();

    public ModelStore(Context context) {
        // Kept as the application context, so the store doesn't hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    public Void downloadModel(MLRemoteModel model, MLModelDownloadStrategy strategy, MLModelDownloadListener listener)
            throws MLException {
        // All three conditions are checked before any network call; each failure uses code 2, as
        // do the other download failures here.
        if (strategy.isWifiNeed() && !isWifiActive()) {
            throw new MLException("Download model needs Wi-Fi", 2);
        }
        if (strategy.isChargingNeed() && !context.getSystemService(BatteryManager.class).isCharging()) {
            throw new MLException("Download model needs charging", 2);
        }
        if (strategy.isDeviceIdleNeed() && !context.getSystemService(PowerManager.class).isDeviceIdleMode()) {
            throw new MLException("Download model needs an idle device", 2);
        }
        ModelDownloadStrategy download = model.getDownloadStrategy();
        ModelConfigManagerStrategy configStrategy = model.getConfigStrategy();
        ModelResponse response = query(model);
        String url = download.getDownloadUrl(response);
        // An empty URL means the answer holds no download; handleRequestFail gets the chance to
        // throw its own failure first, and the generic code 2 error follows if it returns.
        if (url.isEmpty()) {
            download.handleRequestFail(response);
            throw new MLException("Download model failed", 2);
        }
        Map<String, String> config = config(model);
        File current = modelFile(model, config);
        // The fetch is skipped only when the config names an existing file, the service's version
        // matches the record and the file's current hash still matches; any of these failing leads
        // to a fresh download.
        if (current != null && current.isFile() && !configStrategy.isModelVersionNeedUpdated(model, response, config)
                && !configStrategy.isModelFileNeedUpdate(model, config)) {
            return null;
        }
        File folder = new File(context.getFilesDir(), model.getFileStrategy().getModelFolderPath(model));
        File file = new File(folder, download.getModelFileName(response));
        // The folder is created on demand; a failing mkdirs only matters when the folder doesn't
        // already exist.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new MLException("Can't create " + folder, 2);
        }
        fetch(url, file, listener);
        String hash = hash(file);
        // The file is checked after it is written and deleted on a mismatch, so no config is
        // written for it.
        if (!hash.equals(configStrategy.getOriginHash(model, response))) {
            file.delete();
            throw new MLException("Downloaded model doesn't match its hash", 2);
        }
        // The strategy's config items and the updated name set go out in one commit, only after
        // the hash check passed.
        SharedPreferences.Editor editor = preferences(model).edit();
        for (Map.Entry<String, String> item : configStrategy.getAddConfigItem(model, hash, response).entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        // The stored set is copied before adding to it, since the set that SharedPreferences
        // returns must not be modified.
        Set<String> known = new HashSet<>(preferences(model).getStringSet(KNOWN_MODELS, new HashSet<String>()));
        known.add(model.getModelName());
        editor.putStringSet(KNOWN_MODELS, known).commit();
        SmartLog.i(TAG, download.getHaField(response) + " done");
        return null;
    }

    /**
     * Removes the files directly in the model's folder, then the folder, then the config keys the
     * strategy lists and the model's name from the known set; File.delete only removes an empty
     * folder, which is why the files go first.
     */
    public void deleteModel(MLRemoteModel model) {
        File folder = new File(context.getFilesDir(), model.getFileStrategy().getModelFolderPath(model));
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
        SharedPreferences.Editor editor = preferences(model).edit();
        for (String key : model.getConfigStrategy().getDeleteConfigItem(model)) {
            editor.remove(key);
        }
        Set<String> known = new HashSet<>(preferences(model).getStringSet(KNOWN_MODELS, new HashSet<String>()));
        known.remove(model.getModelName());
        editor.putStringSet(KNOWN_MODELS, known).commit();
    }

    /** The downloaded models of a kind, made by its constructor from their names. */
    public <T extends MLRemoteModel> Set<T> getModels(Class<T> type) throws MLException {
        Set<T> models = new HashSet<>();
        try {
            // The probe only serves to find the config file for this type; each listed name is
            // then turned into a model through the same one-String constructor, and a type without
            // one is reported as code 2.
            T probe = type.getConstructor(String.class).newInstance("");
            for (String name : preferences(probe).getStringSet(KNOWN_MODELS, new HashSet<String>())) {
                models.add(type.getConstructor(String.class).newInstance(name));
            }
        } catch (ReflectiveOperationException e) {
            throw new MLException("Can't list models of " + type.getSimpleName(), 2);
        }
        return models;
    }

    /** The downloaded file of the model; code 7 when it has none. */
    public File getRecentModelFile(MLRemoteModel model) throws MLException {
        // The file counts only when the config names it and it exists as a regular file; otherwise
        // code 7.
        File file = modelFile(model, config(model));
        if (file == null || !file.isFile()) {
            throw new MLException("Model " + model.getModelName() + " is not downloaded", 7);
        }
        return file;
    }

    public boolean isModelExist(MLRemoteModel model) {
        Map<String, String> config = config(model);
        File file = modelFile(model, config);
        // Unlike downloadModel, this doesn't ask the service about versions: it only checks that
        // the file exists and its hash still matches the record.
        return file != null && file.isFile() && !model.getConfigStrategy().isModelFileNeedUpdate(model, config);
    }

    private boolean isWifiActive() {
        NetworkInfo network = context.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // Only an active Wi-Fi network counts; mobile data or no network gives false.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Where the config says the model's file is; null when it names none. */
    private File modelFile(MLRemoteModel model, Map<String, String> config) {
        // The file strategy reads the name from the config; null or empty means nothing is
        // recorded, and callers treat that as not downloaded.
        String name = model.getFileStrategy().getModelFilePath(model, config);
        if (name == null || name.isEmpty()) {
            return null;
        }
        return new File(new File(context.getFilesDir(), model.getFileStrategy().getModelFolderPath(model)), name);
    }

    private SharedPreferences preferences(MLRemoteModel model) {
        // Each kind of model has its own private preferences file, named by its config strategy;
        // models that get the same name share the record and the known set.
        return context.getSharedPreferences(model.getConfigStrategy().getConfigFileName(model), Context.MODE_PRIVATE);
    }

    /** The recorded config, with the hash of the file on disk under "currentHash". */
    private Map<String, String> config(MLRemoteModel model) {
        Map<String, String> config = new HashMap<>();
        // Only String values are copied, so the known-models string set stays out of the config.
        for (Map.Entry<String, ?> item : preferences(model).getAll().entrySet()) {
            if (item.getValue() instanceof String) {
                config.put(item.getKey(), (String) item.getValue());
            }
        }
        File file = modelFile(model, config);
        if (file != null && file.isFile()) {
            try {
                // The hash is taken from the file on disk on every call, so isModelFileNeedUpdate
                // can compare it with the recorded one; a read failure is only logged and leaves
                // the key out.
                config.put("currentHash", hash(file));
            } catch (MLException e) {
                SmartLog.e(TAG, e.getMessage());
            }
        }
        return config;
    }

    private ModelResponse query(MLRemoteModel model) throws MLException {
        List<String> hosts = GrsUtils.addHttpsHeaders(GrsUtils.getUrls(context, false));
        if (hosts.isEmpty()) {
            throw new MLException("No model service is set", 2);
        }
        // A leading slash is dropped before joining with the host, so "/v1/model" and "v1/model"
        // give the same URL.
        String path = model.getDownloadStrategy().getRequestUrl().replaceFirst("^/", "");
        Request request = new Request.Builder().url(hosts.get(0) + path)
                .header("Authorization", "Bearer " + MLApplication.getInstance().getAuthorizationToken())
                .header("X-Package-Name", context.getPackageName())
                .post(RequestBody.create(model.getDownloadStrategy().getRequestBody(model),
                        MediaType.get("application/json; charset=utf-8")))
                .build();
        // The body is read whole as a string before the response closes; the HTTP status isn't
        // checked here, so the download strategy's getDownloadUrl and handleRequestFail judge the
        // answer.
        try (Response response = client.newCall(request).execute()) {
            return new ModelResponse(response.body() == null ? null : response.body().string());
        } catch (IOException e) {
            throw new MLException("Model service unreachable: " + e.getMessage(), 2);
        }
    }

    private void fetch(String url, File file, MLModelDownloadListener listener) throws MLException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new MLException("Download model failed: " + response.code(), 2);
            }
            // OkHttp gives -1 when the server sends no length, and that value reaches the listener
            // as the total.
            long total = response.body().contentLength();
            long done = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                // A read of 0 or -1 ends the loop; the listener gets the running byte count after
                // each chunk of up to 8192 bytes.
                for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (listener != null) {
                        listener.onProcess(done, total);
                    }
                }
            }
        } catch (IOException e) {
            throw new MLException("Download model failed: " + e.getMessage(), 2);
        }
    }

    /** Base64 of the file's MD5, as the model service gives it. */
    private static String hash(File file) throws MLException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
                md5.update(buffer, 0, read);
            }
            // Base64 without line breaks, the form in which it is compared with the service's
            // hash.
            return Base64.encodeToString(md5.digest(), Base64.NO_WRAP);
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new MLException("Can't read " + file + ": " + e.getMessage(), 2);
        }
    }
}
