package com.huawei.hms.mlkit.sounddect.common;

/**
 * One buffer of microphone audio for detect: little-endian PCM16 mono at 32 kHz. The same array is
 * handed in again for the next buffer.
 */
public class SoundDectFrameParcel {
    public byte[] bytes;
}
