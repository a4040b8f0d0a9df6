/*
 * Front end for audio file transcription, shared through one lazily created instance. Long
 * recognitions and task control become Messages posted to the handler of a WorkThread; short
 * recognitions and result queries go straight to an AftRemoteClient; task metadata is read through
 * AftBridge. init must run first: until then workThread and asyncTask are null, so the handler and
 * client calls are skipped. The listener is shared by the engine, the client and the handler, so
 * set it after init to reach all three. A null argument is reported to the listener as error 11106
 * with an empty task id.
 */
package com.huawei.hms.mlsdk.aft.cloud;

import android.content.Context;
import android.net.Uri;
import android.os.Message;

import com.huawei.hms.mlkit.common.ha.HianalyticsLog;
import com.huawei.hms.mlkit.common.ha.HianalyticsLogProvider;
import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.bridge.AftBridge;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongContent;
import com.huawei.hms.mlsdk.aft.util.SignUtils;
import com.huawei.hms.mlsdk.aft.task.AftRemoteClient;
import com.huawei.hms.mlsdk.aft.task.UploadTaskHandler;
import com.huawei.hms.mlsdk.aft.task.WorkThread;
import com.huawei.hms.mlsdk.common.MLApplication;

/**
 * Cloud audio file transcription API
 * The engine should be initialized with {@link #init}. Use {@link #startTask(String)} to start a task,
 * use {@link #pauseTask(String)} to pause it, use {@link #setAftListener(MLRemoteAftListener)} to receive callbacks,
 * use {@link #destroyTask(String)} to destroy a task. When the engine is not needed any more,
 * use {@link #close()} to close it.
 */
public class MLRemoteAftEngine {
    private static final String TAG = "MLRemoteAftEngine";

    private static MLRemoteAftEngine instance;

    private AftRemoteClient asyncTask;

    private MLRemoteAftListener listener;

    private WorkThread workThread;

    /**
     * Captured when the instance is built and used only to open the analytics log in
     * longRecognize; it is separate from the context given to init.
     */
    private Context context = MLApplication.getInstance().getAppContext();

    // singleton mode
    private MLRemoteAftEngine() {

    }

    public static MLRemoteAftEngine getInstance() {
        // Creation happens under the class lock, so racing first callers still get one instance;
        // each later call also takes the lock.
        synchronized (MLRemoteAftEngine.class) {
            if (instance == null) {
                instance = new MLRemoteAftEngine();
            }
            return instance;
        }
    }

    public void close() {
        // The bridge is released first, then the worker is told to quit its looper. The fields are
        // not cleared, so a new worker thread exists only after init is called again.
        AftBridge.release();
        Message msg = Message.obtain();
        msg.what = UploadTaskHandler.QUIT_LOOPER_EVENT;
        if (this.workThread != null && this.workThread.getHandler() != null) {
            this.workThread.getHandler().sendMessage(msg);
        }
    }

    /**
     * A null id only reports 11106 with an empty task id. Otherwise stopTask runs on the calling
     * thread before the message is queued, so the handler marks the task cancelled before the
     * worker gets the message.
     */
    public void destroyTask(String taskId) {
        if (taskId == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return;
        }
        Message msg = Message.obtain();
        msg.what = UploadTaskHandler.DESTROY_TASK_EVENT;
        msg.obj = taskId;
        if (this.workThread != null && this.workThread.getHandler() != null) {
            this.workThread.getHandler().stopTask(taskId);
            this.workThread.getHandler().sendMessage(msg);
        }
    }

    public void getLongAftResult(String requestId) {
        if (requestId == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return;
        }
        // Without init, asyncTask is null and the query is dropped without any callback.
        if (asyncTask != null) {
            asyncTask.queryLongResult(requestId);
        }
    }

    public Object getTaskMetadata(String taskId, String key) {
        if (taskId == null || key == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return null;
        }
        else {
            // Goes through the static bridge, so it does not depend on the worker thread; the
            // bridge itself is set up in init.
            return AftBridge.getTaskMetadata(taskId, key);
        }
    }

    public void init(Context applicationContext) {
        // The worker thread is started before the client and the bridge are created. A
        // getHandler() of null on any later call makes that call a no-op.
        workThread = new WorkThread();
        workThread.start();
        asyncTask = new AftRemoteClient(applicationContext);
        AftBridge.init(applicationContext);
    }

    /**
     * The id is registered with saveTaskRecord before the message is queued, so the worker already
     * knows the task when it handles the message. The analytics log covers only this enqueue, not the
     * transcription itself.
     */
    public String longRecognize(Uri uri, MLRemoteAftSetting setting) {
        if (uri == null || setting == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return null;
        }
        HianalyticsLogProvider.getInstance().initTimer("MLKitAFT");
        HianalyticsLog hianalyticsLog = HianalyticsLogProvider.getInstance()
            .logBegin(context, MLApplication.getInstance().toBundle())
            .setModuleName("MLKitAFT")
            .setApiName("MLKitAFT")
            .setApkVersion("2.0.5.300");
        // The id is the current millisecond count followed by three random digits, for example
        // 123456789 and "042" give "123456789042". It is returned even when no handler exists and
        // nothing is queued.
        String requestId = SignUtils.generateRequestId();
        String path = uri.toString();
        Message msg = Message.obtain();
        msg.what = UploadTaskHandler.START_TASK_EVENT;
        // Only the Uri's string form travels in the message, together with the id and the setting.
        msg.obj = new LongContent(path, requestId, setting);
        if (this.workThread != null && this.workThread.getHandler() != null) {
            this.workThread.getHandler().saveTaskRecord(requestId);
            this.workThread.getHandler().sendMessage(msg);
        }
        HianalyticsLogProvider.getInstance().logEnd(hianalyticsLog);
        HianalyticsLogProvider.getInstance().reportAndCancelTimer("MLKitAFT");
        return requestId;
    }

    public void pauseTask(String taskId) {
        if (taskId == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return;
        }
        if (this.workThread != null && this.workThread.getHandler() != null) {
            this.workThread.getHandler().pauseTaskById(taskId);
        }
    }

    public void setAftListener(MLRemoteAftListener aftListener) {
        // The listener is stored on the engine first, so null-argument errors reach it even before
        // init; the client and handler get it only if they already exist.
        this.listener = aftListener;
        if (asyncTask != null) {
            asyncTask.setListener(aftListener);
        }
        if (this.workThread != null && this.workThread.getHandler() != null) {
            this.workThread.getHandler().setListener(listener);
        }
    }

    public String shortRecognize(Uri uri, MLRemoteAftSetting setting) {
        if (uri == null || setting == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return null;
        }
        else {
            if (asyncTask != null) {
                // Short recognition bypasses the worker thread, and its return value is passed
                // back as is; the result is null when init has not run.
                return asyncTask.startShortAft(uri, setting);
            }

        }
        return null;
    }

    public void startTask(String taskId) {
        if (taskId == null) {
            if (listener != null) {
                listener.onError("", 11106,
                    AftErrorsMessage.getErrorMessage(11106));
            }
            return;
        }
        Message msg = Message.obtain();
        // Unlike destroyTask, no direct handler call is made here, so the task starts only when
        // the worker dequeues this message.
        msg.what = UploadTaskHandler.CREATE_TASK_EVENT;
        msg.obj = taskId;
        if (this.workThread != null && this.workThread.getHandler() != null) {
            this.workThread.getHandler().sendMessage(msg);
        }
    }

}
