/*
 * Runs the upload lifecycle as a message-driven state machine on one looper thread, where each
 * stage runs a work object and then posts the next stage's message to this same handler. A start
 * message goes through convert, task-id check and split, then reports init complete. A create
 * message runs EndAllWork and then loops upload and sync rounds until sync reports done or an
 * error. currentTask and busy are shared by all stages. busy blocks a new create or start until
 * the running chain ends, and the paused and stopped flags on currentTask let pause and stop
 * requests end a chain at its next check.
 */
package com.huawei.hms.mlsdk.aft.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.huawei.hms.mlsdk.aft.AftErrorsMessage;
import com.huawei.hms.mlsdk.aft.store.TaskInfo;
import com.huawei.hms.mlsdk.aft.store.TaskInfoStore;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftListener;
import com.huawei.hms.mlsdk.aft.cloud.MLRemoteAftSetting;
import com.huawei.hms.mlsdk.aft.cloud.bo.LongContent;

/**
 * uploadTask handler
 */
public class UploadTaskHandler extends Handler {
    public static final int CREATE_TASK_EVENT = 10;

    private static final int PAUSE_TASK_EVENT = 11;

    public static final int DESTROY_TASK_EVENT = 12;

    public static final int QUIT_LOOPER_EVENT = 14;

    private static final int COMPLETE_INIT_TASK_EVENT = 6;

    private static final int PREPARE_TASK_EVENT = 4;

    private static final int RUN_TASK_EVENT = 7;

    private static final int CHECK_TASK_EVENT = 5;

    public static final int START_TASK_EVENT = 2;

    private static final int SYNC_TASK_EVENT = 8;

    private MLRemoteAftListener listener;

    /**
     * The single task config all stages read; create, start and destroy replace it.
     */
    private AftTaskConfig currentTask;

    /**
     * Set false by quitLooper so any message still delivered afterwards is ignored.
     */
    private boolean running = true;

    /**
     * True from an accepted create or start until that chain ends, fails or is destroyed; while
     * true, both requests are refused with error 11107.
     */
    private boolean busy = false;

    /**
     * set remote listener
     *
     * @param listener remote listener
     */
    public void setListener(MLRemoteAftListener listener) {
        this.listener = listener;
    }

    /**
     * listen message and callback method
     *
     * @param mes message
     */
    @Override
    public void handleMessage(Message mes) {
        if (!running) {
            return;
        }
        switch (mes.what) {
            case CREATE_TASK_EVENT:
                createTask(mes);
                break;
            case SYNC_TASK_EVENT:
                runSyncTask();
                break;
            case COMPLETE_INIT_TASK_EVENT:
                completeInit();
                break;
            case RUN_TASK_EVENT:
                runUpload();
                break;
            case START_TASK_EVENT:
                startTask(mes);
                break;
            case PREPARE_TASK_EVENT:
                runPrepare();
                break;
            case CHECK_TASK_EVENT:
                runCheckTask();
                break;
            case PAUSE_TASK_EVENT:
                pauseTask();
                break;
            case DESTROY_TASK_EVENT:
                destroyTask(mes);
                break;
            case QUIT_LOOPER_EVENT:
                quitLooper();
                break;
            default:
                break;
        }
    }

    private void quitLooper() {
        running = false;
        // Looper.myLooper() gives the looper of the thread handling this message, which is this
        // handler's thread, so its loop stops.
        Looper.myLooper().quit();
    }

    /**
     * destroy the task with the given id
     *
     * @param mes message
     */
    private void destroyTask(Message mes) {
        // Runs DestroyWork for the token with both paused and stopped set. It then clears busy so
        // a new task can start, and reports event 3.
        String token = String.valueOf(mes.obj);
        // Replaces currentTask with a fresh config for the token, so any chain still queued sees
        // it as paused and stopped.
        currentTask = new AftTaskConfig(token);
        currentTask.setPaused(true);
        currentTask.setStopped(true);
        DestroyWork destroyWork = new DestroyWork();
        destroyWork.setListener(listener);
        destroyWork.setTask(currentTask);
        destroyWork.doWork();
        busy = false;
        if (listener != null) {
            listener.onEvent(token, 3, "");
        }
    }

    /**
     * stop task by uniKey
     *
     * @param taskId uniKey
     */
    public void pauseTaskById(String taskId) {
        // Only the current task with a matching token is paused; any other id has no effect.
        if (currentTask != null && taskId.equals(currentTask.getAccessToken())) {
            currentTask.setPaused(true);
        }
    }

    /**
     * delete current task
     *
     * @param taskId taskId
     */
    public void stopTask(String taskId) {
        // Unlike a pause, a stop also ends the start chain, since its stages check isStopped
        // rather than isPaused.
        if (currentTask == null || !taskId.equals(currentTask.getAccessToken())) {
            return;
        }
        // Setting stopped as well also stops the prepare, check and init stages, since each of them
        // returns early when stopped is set.
        currentTask.setPaused(true);
        currentTask.setStopped(true);
    }

    /**
     * check current task,
     * stop method only set pause true,need judge isPause,if isPause,must stop work
     */
    private void pauseTask() {
        if (currentTask != null) {
            currentTask.setPaused(true);
        }
    }

    /**
     * create a uploadTask by uniKey
     *
     * @param mes message
     */
    private void createTask(Message mes) {
        String token = (String) mes.obj;
        // A second task while one is running is refused with 11107 and the message is dropped.
        if (busy) {
            if (listener != null) {
                listener.onError(token, 11107, AftErrorsMessage.getErrorMessage(11107));
            }
            return;
        }
        busy = true;
        currentTask = new AftTaskConfig(token);
        currentTask.setPaused(false);
        // Status 4 is the starting value that LongBlockUploader.doWork counts down for a prepared
        // task.
        currentTask.setStatus(4);
        EndAllWork end = new EndAllWork();
        end.setListener(listener);
        end.setTask(currentTask);
        // The chain ends here if EndAllWork fails or the task was paused meanwhile; otherwise the
        // first upload round is queued.
        if (end.doWork() != 0 || currentTask.isPaused()) {
            busy = false;
            return;
        }
        Message mess = Message.obtain();
        mess.what = RUN_TASK_EVENT;
        sendMessage(mess);
    }

    /**
     * start uploadFile task
     *
     * @param mes message
     */
    private void startTask(Message mes) {
        LongContent start = (LongContent) mes.obj;
        String file = start.getUri();
        String taskId = start.getTaskId();
        MLRemoteAftSetting setting = start.getSetting();
        if (busy) {
            if (listener != null) {
                listener.onError(taskId, 11107, AftErrorsMessage.getErrorMessage(11107));
            }
            return;
        }
        busy = true;
        // Only "zh" and "en-US" are accepted; any other code, or a null one, reports 11102 and
        // releases busy.
        if (!"zh".equals(setting.getLanguageCode()) && !"en-US".equals(setting.getLanguageCode())) {
            if (listener != null) {
                listener.onError(taskId, 11102, AftErrorsMessage.getErrorMessage(11102));
            }
            busy = false;
            return;
        }
        currentTask = new AftTaskConfig(file, taskId, setting);
        currentTask.setPaused(false);
        Message message = Message.obtain();
        message.what = PREPARE_TASK_EVENT;
        sendMessage(message);
    }

    /**
     * prepare uploadTask
     */
    private void runPrepare() {
        FileConvertWork prepare = new FileConvertWork();
        prepare.setListener(listener);
        prepare.setTask(currentTask);
        // On failure or a stop, the converted file for this token is removed.
        if (prepare.doWork() != 0 || currentTask.isStopped()) {
            prepare.cleanupFile(currentTask.getAccessToken());
            busy = false;
            return;
        }
        Message message = Message.obtain();
        message.what = CHECK_TASK_EVENT;
        sendMessage(message);
    }

    /**
     * check upload task by taskId
     */
    private void runCheckTask() {
        GetTaskIdWork checkTask = new GetTaskIdWork();
        checkTask.setListener(listener);
        checkTask.setTask(currentTask);
        // A stop during the task-id check ends the chain before splitting.
        if (checkTask.doWork() != 0 || currentTask.isStopped()) {
            busy = false;
            return;
        }
        Message message = Message.obtain();
        message.what = COMPLETE_INIT_TASK_EVENT;
        sendMessage(message);
    }

    /**
     * complete upload task initialization
     */
    private void completeInit() {
        SplitWork work = new SplitWork();
        work.setListener(listener);
        work.setTask(currentTask);
        // The split stage is the last init step; a failure or stop here skips onInitComplete.
        if (work.doWork() != 0 || currentTask.isStopped()) {
            busy = false;
            return;
        }
        if (listener != null) {
            listener.onInitComplete(currentTask.getAccessToken(), "");
        }
        // Init ends here with busy released; uploading only starts when a create message arrives.
        busy = false;
    }

    /**
     * start upload file sync
     */
    private void runUpload() {
        LongBlockUploader run = new LongBlockUploader();
        run.setListener(listener);
        run.setTask(currentTask);
        // Both a failing round and a pause end the chain, since a pause after the last chunk still
        // returns 0.
        if (run.doWork() != 0 || currentTask.isPaused()) {
            busy = false;
            return;
        }
        Message message = Message.obtain();
        message.what = SYNC_TASK_EVENT;
        sendMessage(message);
    }

    /**
     * end sync upload task,callback remove task
     */
    private void runSyncTask() {
        LongUploadEndWork sync = new LongUploadEndWork();
        sync.setListener(listener);
        sync.setTask(currentTask);
        int code = sync.doWork();
        // -2 requests another upload round
        if (code == -2 && !currentTask.isPaused()) {
            Message mes = Message.obtain();
            mes.what = RUN_TASK_EVENT;
            sendMessage(mes);
        } else if (code == 0) {
            if (listener != null) {
                listener.onEvent(currentTask.getAccessToken(), 1, "");
            }
            busy = false;
        } else {
            busy = false;
        }
    }

    /**
     * 保存任务信息
     * @param taskId 任务id
     */
    public void saveTaskRecord(String taskId) {
        // Writes a record with only the task id and an expiry; it does not touch currentTask or
        // busy.
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setTaskId(taskId);
        // expires after 48 hours
        taskInfo.setExpireTime(System.currentTimeMillis() + 172800000L);
        TaskInfoStore.save(taskInfo);
    }
}
