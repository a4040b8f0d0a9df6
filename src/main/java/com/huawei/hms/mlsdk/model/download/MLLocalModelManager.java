package com.huawei.hms.mlsdk.model.download;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLException;
import com.huawei.hms.mlsdk.model.download.internal.ModelStore;

import java.io.File;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * The class provides methods for downloading and managing models.
 * <p>
 * You can download a model by using a downloading strategy. Please use
 * {@link MLModelDownloadStrategy} to define the downloading strategy.
 * <p>
 * You can delete models and get the model file or a set of downloaded models.
 */
public class MLLocalModelManager {
    /**
     * Built from an untouched Factory, so charging, Wi-Fi and idle are not required and the region
     * is 1001, which has no region code; getRegionCode() on this strategy returns null.
     */
    public static final MLModelDownloadStrategy defaultStrategy =
            new MLModelDownloadStrategy.Factory().create();

    /**
     * Volatile is required by the double-checked locking in getInstance(): without it another
     * thread could see a non-null reference to a not yet fully constructed manager.
     */
    public static volatile MLLocalModelManager instance;

    /**
     * Every task this manager starts runs against this single store.
     */
    public ModelStore modelStore;

    public MLLocalModelManager(MLApplication application) {
        this.modelStore = new ModelStore(application.getAppContext());
    }

    /**
     * Get the instance of the model manager
     * @return the instance of the model manager
     */
    public static MLLocalModelManager getInstance() {
        // A null application from MLApplication.getInstance() is rejected by the overload below.
        return getInstance(MLApplication.getInstance());
    }

    /**
     * Get the instance of model manager with specified {@link MLApplication}.
     *
     * @param application Specified application
     * @return the instance of model manager
     * @throws IllegalArgumentException if application is null
     */
    public static MLLocalModelManager getInstance(MLApplication application) {
        // The null check comes before the instance check, so a null argument throws even after the
        // singleton exists.
        if (application == null) {
            throw new IllegalArgumentException("MLLocalModelManager::getInstance param is null");
        }
        // The unlocked check skips synchronization once the manager exists. The application is
        // used only by the first successful call, and later calls get the existing instance
        // whatever they pass.
        if (instance == null) {
            synchronized (MLLocalModelManager.class) {
                // Checked again under the lock so that two threads that both saw null build only
                // one manager.
                if (instance == null) {
                    instance = new MLLocalModelManager(application);
                }
            }
        }
        return instance;
    }

    /**
     * Asynchronously delete a model or the file of a model from the local device.
     *
     * @param model Target model
     * @return the delete task of the model
     * @throws IllegalArgumentException if model is null
     */
    public Task<Void> deleteModel(final MLRemoteModel model) {
        // Validated on the caller's thread, so a null model throws at once instead of producing a
        // failed task.
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::deleteModel param is null");
        }
        // Logging and deletion both run off the caller's thread. Anything thrown by the store
        // surfaces as a failure of the returned task.
        return Tasks.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                SmartLog.d("MLSDK_MODEL_MLLocalModelManager",
                        "MLLocalModelManager::deleteModel delete: " + model.getModelName());
                modelStore.deleteModel(model);
                return null;
            }
        });
    }

    /**
     * Asynchronously download a model to the local device by applying the default download policy.
     * You can check if the downloading process is completed and if it is successful.
     *
     * @param model Target model
     * @return the downloading task of the model
     * @throws IllegalArgumentException if model is null
     */
    public Task<Void> downloadModel(final MLRemoteModel model) {
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::downloadModel param is null");
        }
        return downloadModel(model, defaultStrategy);
    }

    /**
     * Asynchronously download a model to the local device.
     * You can check if the downloading process is completed and if it is successful.
     *
     * @param model Target model
     * @param strategy Model downloading policy
     * @return the downloading task of the model
     * @throws IllegalArgumentException if model is null
     */
    public Task<Void> downloadModel(final MLRemoteModel model, final MLModelDownloadStrategy strategy) {
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::downloadModel param is null");
        }
        // A null listener means no progress is reported.
        return downloadModel(model, strategy, null);
    }

    /**
     * Asynchronously download a model to the local device.
     * You can check if the downloading process is completed and if it is successful.
     * And the downloading progress is monitored.
     *
     * @param model Target model
     * @param strategy Model downloading policy, the default policy is used if null
     * @param listener Model downloading monitor
     * @return the downloading task of the model
     * @throws IllegalArgumentException if model is null
     */
    public Task<Void> downloadModel(final MLRemoteModel model, final MLModelDownloadStrategy strategy,
        final MLModelDownloadListener listener) {
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::downloadModel param is null");
        }
        return Tasks.callInBackground(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // The null-strategy fallback is applied when the task runs, so
                // downloadModel(model, null) behaves like downloadModel(model).
                return modelStore.downloadModel(model, strategy != null ? strategy : defaultStrategy, listener);
            }
        });
    }

    /**
     * Asynchronously obtain the set of all models based on the specified model type.
     *
     * @param type Specified model type
     * @param <T> Template type, required to be subclass of {@link MLRemoteModel}
     * @return the task of the set of all models on the local device
     * @throws IllegalArgumentException if type is null
     */
    public <T extends MLRemoteModel> Task<Set<T>> getModels(final Class<T> type) {
        if (type == null) {
            throw new IllegalArgumentException("MLLocalModelManager::getModels param is null");
        }
        // A failure thrown by the store surfaces as a failure of the task, not as an exception at
        // this call.
        return Tasks.callInBackground(new Callable<Set<T>>() {
            @Override
            public Set<T> call() throws Exception {
                return modelStore.getModels(type);
            }
        });
    }

    /**
     * Asynchronously obtain the file of the most recent version of a model.
     *
     * @param model Target model
     * @return the task of the file of the model
     * @throws IllegalArgumentException if model is null
     */
    public Task<File> getRecentModelFile(final MLRemoteModel model) {
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::getRecentModelFile param is null");
        }
        return Tasks.callInBackground(new Callable<File>() {
            @Override
            public File call() throws Exception {
                return modelStore.getRecentModelFile(model);
            }
        });
    }

    /**
     * Synchronously obtain the file of the most recent version of a model.
     *
     * @param model Target model
     * @return the file of the model
     * @throws IllegalArgumentException if model is null
     */
    public File getSyncRecentModelFile(final MLRemoteModel model) throws MLException {
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::getRecentModelFile param is null");
        }
        // Runs on the calling thread and blocks it. An MLException from the store is thrown
        // directly to the caller.
        return modelStore.getRecentModelFile(model);
    }

    /**
     * Asynchronously check whether a model exists on the local device.
     *
     * @param model Target model
     * @return the task of the check result
     * @throws IllegalArgumentException if model is null
     */
    public Task<Boolean> isModelExist(final MLRemoteModel model) {
        if (model == null) {
            throw new IllegalArgumentException("MLLocalModelManager::isModelExist param is null");
        }
        return Tasks.callInBackground(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return modelStore.isModelExist(model);
            }
        });
    }
}
