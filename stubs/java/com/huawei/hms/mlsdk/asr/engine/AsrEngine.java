// Stand-in for the HMS speech engine (the cloud recognizer behind it is not reachable): it records
// from the microphone (16 kHz mono PCM16) and, at the end of each stretch of speech (loud 20 ms
// frames followed by 300 ms of quiet), reports a sentence with the stretch's start and end offsets
// and a text naming what it measured; recognition itself is not rebuilt. Without the RECORD_AUDIO
// permission it reports error 7.
package com.huawei.hms.mlsdk.asr.engine;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.huawei.hms.mlsdk.asr.engine.cloud.vo.RttSegment;
import com.huawei.hms.mlsdk.common.MLApplication;

import java.util.ArrayList;
import java.util.Locale;

public class AsrEngine {
    public static final int ERROR_NO_RECORD_PERMISSION = 7;

    static final int RATE = 16000;
    static final int FRAME = RATE / 50;
    static final double LOUD = 1000;
    static final int QUIET_FRAMES_TO_END = 15;

    private final AsrEngineConfig config;
    private final Callback callback;
    private volatile boolean running;
    private Thread worker;

    public AsrEngine(AsrEngineConfig config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }

    public void create() {
        Context context = MLApplication.getInstance().getAppContext();
        if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(ERROR_NO_RECORD_PERMISSION, "no permission to record audio");
            return;
        }
        running = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                listen();
            }
        }, "asr-engine");
        worker.start();
    }

    public void destroy() {
        running = false;
        if (worker != null && worker != Thread.currentThread()) {
            try {
                worker.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void listen() {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_RECOGNITION, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(FRAME * 2, AudioRecord.getMinBufferSize(RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
        record.startRecording();
        short[] frame = new short[FRAME];
        long frames = 0;
        long start = -1;
        int quiet = 0;
        double peak = 0;
        int sentences = 0;
        while (running && frames * 1000 / 50 < config.getMaxAudioDuration()) {
            if (record.read(frame, 0, FRAME) < FRAME) {
                continue;
            }
            double energy = 0;
            for (short sample : frame) {
                energy += (double) sample * sample;
            }
            double rms = Math.sqrt(energy / FRAME);
            if (rms > LOUD) {
                if (start < 0) {
                    start = frames;
                    peak = 0;
                }
                peak = Math.max(peak, rms);
                quiet = 0;
            } else if (start >= 0 && ++quiet == QUIET_FRAMES_TO_END) {
                long end = frames - QUIET_FRAMES_TO_END + 1;
                ArrayList<RttSegment> segments = new ArrayList<>();
                segments.add(new RttSegment(String.valueOf(start * 20), String.valueOf(end * 20), String.format(Locale.ROOT,
                        "[%s] speech %d: %d ms at %.1f dBFS", config.getLanguage(), ++sentences, (end - start) * 20,
                        20 * Math.log10(peak / Short.MAX_VALUE))));
                callback.onResults(segments);
                start = -1;
            }
            frames++;
        }
        record.stop();
        record.release();
    }

    /** Told the segments of each finished sentence, or the error that ended the session. */
    public interface Callback {
        void onResults(ArrayList<RttSegment> segments);

        void onError(int code, String message);
    }
}
