// Stand-in for the HMS Core sound detection module (on the device, not served): its delegate
// measures each buffer of PCM16 audio it is sent; while detecting, the start of each loud stretch
// is reported as an event whose type grows with the pitch (zero crossings over the sounding
// samples), and a buffer whose samples are all at full scale (the microphone saturated) as audio
// error 1099.
package com.huawei.hms.mlkit.sounddect;

import android.os.RemoteException;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.mlkit.sounddect.common.IRemoteSoundDectCallback;
import com.huawei.hms.mlkit.sounddect.common.IRemoteSoundDectCreator;
import com.huawei.hms.mlkit.sounddect.common.IRemoteSoundDectDelegate;
import com.huawei.hms.mlkit.sounddect.common.SoundDectFrameParcel;
import com.huawei.hms.mlkit.sounddect.common.SoundDectOptionsParcel;

public class SoundDectCreator extends IRemoteSoundDectCreator.Stub {
    static final int SAMPLE_RATE = 32000;
    static final double LOUD = 2000;
    static final int AUDIO_ERROR = 1099;

    @Override
    public IRemoteSoundDectDelegate newRemoteSoundDectDelegate() {
        return new IRemoteSoundDectDelegate.Stub() {
            private IRemoteSoundDectCallback callback;
            private volatile boolean detecting;
            private boolean inEvent;

            @Override
            public int initialize(IObjectWrapper wrapper, SoundDectOptionsParcel options) {
                return 0;
            }

            @Override
            public void addCallback(IRemoteSoundDectCallback callback) {
                this.callback = callback;
            }

            @Override
            public void startDetection() {
                detecting = true;
            }

            @Override
            public void detect(SoundDectFrameParcel frame) throws RemoteException {
                byte[] bytes = frame.bytes.clone();
                int samples = bytes.length / 2;
                double energy = 0;
                int crossings = 0;
                int clipped = 0;
                int active = 0;
                short previous = 0;
                for (int i = 0; i < samples; i++) {
                    short sample = (short) ((bytes[2 * i] & 0xff) | (bytes[2 * i + 1] << 8));
                    energy += (double) sample * sample;
                    if (i > 0 && (sample >= 0) != (previous >= 0)) {
                        crossings++;
                    }
                    if (Math.abs(sample) > 64) {
                        active++;
                    }
                    if (sample == Short.MAX_VALUE || sample == Short.MIN_VALUE) {
                        clipped++;
                    }
                    previous = sample;
                }
                if (!detecting || callback == null || samples == 0) {
                    return;
                }
                if (clipped == samples) {
                    callback.onSoundFailResult(AUDIO_ERROR);
                    return;
                }
                boolean loud = Math.sqrt(energy / samples) > LOUD;
                if (loud && !inEvent) {
                    // Unlike the real kit, which tells kinds of sound apart with a trained model,
                    // the type here is only pitch in 250 Hz steps, capped at 12: for example, 100
                    // crossings over 3200 sounding samples give 100 * 32000 / 2 / 3200 = 500 Hz,
                    // which is type 2.
                    int pitch = crossings * SAMPLE_RATE / 2 / active;
                    callback.onSoundSuccessResult(Math.min(12, pitch / 250));
                }
                inEvent = loud;
            }

            @Override
            public void stopDetection() {
                detecting = false;
                inEvent = false;
            }

            @Override
            public void destroy() {
                stopDetection();
                callback = null;
            }
        };
    }
}
