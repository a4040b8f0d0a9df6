/*
 * Runs live sound detection from the microphone through one shared detector. createSoundDector
 * builds the static analyzer, and setSoundDectListener then registers the listener with the remote
 * engine, so that call order is needed. start checks that the microphone is free and builds the
 * AudioRecordManager the first time, on its own HandlerThread. It then starts recording and blocks
 * until AudioFrameCallback receives a first frame, and only after that starts engine detection.
 * Every frame is then copied into the analyzer's reused parcel and passed to the engine's detect.
 * isAudioDetecting and handlerInitLatch are shared between start and the frame callback.
 */
package com.huawei.hms.mlsdk.sounddect;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.HandlerThread;

import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlkit.sounddect.common.SoundDectFrameParcel;
import com.huawei.hms.mlkit.sounddect.sdk.engine.AudioRecordManager;
import com.huawei.hms.mlkit.sounddect.sdk.engine.ErrorCodeMapper;
import com.huawei.hms.mlkit.sounddect.sdk.engine.MLSoundDectAnalyzer;
import com.huawei.hms.mlkit.sounddect.sdk.engine.RemoteSoundDectClient;
import com.huawei.hms.mlkit.sounddect.sdk.engine.SoundDectFactory;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MLSoundDector {

    private static final String TAG = "SD_MLSoundDector";

    public static final String RESULTS_RECOGNIZED = "results_dector";

    /**
     * Static, so every createSoundDector call replaces it, even though the instance returned is
     * always the same.
     */
    private static MLSoundDectAnalyzer mMLSoundAnalyzer;

    /**
     * Copied into the AudioRecordManager only when that manager is first built, so changing the
     * listener later does not reach it.
     */
    private MLSoundDectListener mlSoundDectListener;

    private AudioRecordManager mAudioRecordManager;

    /**
     * Set only after a first frame arrives and detection starts. It blocks a second start, makes
     * stop a no-op until then, and tells the frame callback whether to count down the latch.
     */
    private boolean isAudioDetecting = false;

    /**
     * A fresh latch for each start; frames count it down while detection is not yet marked as
     * started.
     */
    private CountDownLatch handlerInitLatch;

    /**
     * 单例模式
     */
    private MLSoundDector() {
    }

    public static MLSoundDector createSoundDector() {
        mMLSoundAnalyzer = MLSoundDectAnalyzer.createAnalyzer(SoundDectFactory.create().application,
                SoundDectFactory.key);
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE only when the holder class is first used, and class
     * initialization is thread-safe.
     */
    private static final class SingletonHolder {
        static final MLSoundDector INSTANCE = new MLSoundDector();
    }

    /**
     * Reads mMLSoundAnalyzer's application, so createSoundDector must have run first.
     */
    public void setSoundDectListener(MLSoundDectListener listener) {
        this.mlSoundDectListener = listener;
        SmartLog.i("SD_MLSoundDectAnalyzer", "setSoundDectListener");
        RemoteSoundDectClient.EngineHolder.INSTANCE.setListener(listener,
                mMLSoundAnalyzer.application.getAppContext(), MLSoundDectAnalyzer.options);
    }

    /**
     * The recording manager takes its looper from a dedicated thread named ml-decode.
     */
    private void initAudioManager() {
        HandlerThread handlerThread = new HandlerThread("ml-decode");
        handlerThread.start();
        mAudioRecordManager = new AudioRecordManager(handlerThread.getLooper());
        mAudioRecordManager.client = new AudioFrameCallback();
        mAudioRecordManager.listener = mlSoundDectListener;
    }

    /**
     * Returns false if already detecting, if the microphone is busy, if there is no analyzer, if
     * recording fails to start, or if no frame arrives within 2 seconds (the recorder is then let
     * go).
     */
    public boolean start(Context context) {
        if (isAudioDetecting) {
            return false;
        }
        // Made before recording begins, so the first frame cannot count down an old latch.
        handlerInitLatch = new CountDownLatch(1);

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // On API 24 and later, any active recording configuration means another recorder holds the
        // microphone; older versions use the manager's own check.
        if (Build.VERSION.SDK_INT >= 24) {
            if (audioManager.getActiveRecordingConfigurations().size() > 0) {
                if (mlSoundDectListener != null) {
                    mlSoundDectListener.onSoundFailResult(ErrorCodeMapper.getDefaultErrorCode());
                }
                return false;
            }
        } else {
            if (!AudioRecordManager.isMicrophoneAvailable()) {
                if (mlSoundDectListener != null) {
                    mlSoundDectListener.onSoundFailResult(ErrorCodeMapper.getDefaultErrorCode());
                }
                return false;
            }
        }

        if (mAudioRecordManager == null) {
            initAudioManager();
        }
        if (mMLSoundAnalyzer == null) {
            return false;
        }
        int result = mAudioRecordManager.startRecording();
        if (result != 0) {
            return false;
        }
        try {
            // 设置获取数据超时时间
            boolean await = handlerInitLatch.await(2, TimeUnit.SECONDS);
            if (await) {
                SmartLog.i("SD_MLSoundDectAnalyzer", "startAudio");
                // Engine detection starts only after audio is shown to be flowing.
                RemoteSoundDectClient.EngineHolder.INSTANCE.startDetection(mMLSoundAnalyzer.application.getAppContext(),
                        MLSoundDectAnalyzer.options);
                isAudioDetecting = true;
            } else {
                // On timeout the microphone is released and isAudioDetecting stays false, so a
                // later start can try again.
                stopRecording();
            }
            return await;
        } catch (InterruptedException e) {
            SmartLog.e(TAG, "InterruptedException e = " + e.getMessage());
            stopRecording();
            return false;
        }
    }

    /**
     * Lets go of the microphone, for stop() and after a start that failed (which stop() skips
     * while not detecting).
     */
    private void stopRecording() {
        mAudioRecordManager.recording = false;
        // Setting audioRecord to null makes a second call skip the release. If stop throws, the
        // error is only logged and the reference is kept.
        if (mAudioRecordManager.audioRecord != null) {
            try {
                mAudioRecordManager.audioRecord.stop();
                mAudioRecordManager.audioRecord.release();
                mAudioRecordManager.audioRecord = null;
            } catch (Exception e) {
                SmartLog.e("SD_AudioRecordManager", "stopAudio error");
            }
        }
    }

    public void stop() {
        // Does nothing before a successful start, since start already releases the recorder itself
        // when it fails.
        if (!isAudioDetecting) {
            return;
        }
        if (mMLSoundAnalyzer != null) {
            stopRecording();
            MLSoundDectAnalyzer.stopAudio();
            isAudioDetecting = false;
        }
    }

    public void destroy() {
        if (mMLSoundAnalyzer != null) {
            // Stops recording before the analyzer is torn down.
            stop();
            mMLSoundAnalyzer.destroy();
        }
    }

    /**
     * 音频帧数据回调
     */
    final class AudioFrameCallback implements AudioRecordManager.AudioDataListener {

        @Override
        public final void onBufferRead(byte[] audioBuffer) {
            // Once start marks detection as running, frames stop touching the latch. Counting down
            // past zero has no effect.
            if (!isAudioDetecting) {
                handlerInitLatch.countDown();
            }
            if (mMLSoundAnalyzer != null) {
                MLSoundDectAnalyzer analyzer = mMLSoundAnalyzer;
                // Checked after the countdown, so even a null frame lets start go on before this
                // throws.
                if (audioBuffer == null) {
                    throw new IllegalArgumentException("Missing frame.");
                }
                // One parcel is reused for every frame; only its bytes are replaced each time.
                if (analyzer.frame == null) {
                    analyzer.frame = new SoundDectFrameParcel();
                }
                analyzer.frame.bytes = audioBuffer;
                RemoteSoundDectClient.EngineHolder.INSTANCE.detect(analyzer.application.getAppContext(),
                        MLSoundDectAnalyzer.options, analyzer.frame);
            }
        }
    }
}
