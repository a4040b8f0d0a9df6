package com.huawei.hms.mlsdk.aft.util;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

/**
 * Audio Utility
 *
 */
public class AudioUtils {
    private static final String TAG = "AudioUtils";
    /**
     * Audio parameter checking result
     * The returned result includes:
     * [0] checking result: "0" if the audio format is supported, "-1" otherwise
     * [1] audio duration
     * [2] audio sampling rate
     * [3] audio type
     */
    public static String[] getAudioConfig(Context context, Uri uri) {
        // Every failure path returns with slot 0 still "-1" and slots 1 to 3 null.
        String[] result = new String[4];
        result[0] = "-1";
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(context, uri, null);
            int trackCount = extractor.getTrackCount();
            if (trackCount < 1) {
                return result;
            }
            // Only the first track is inspected.
            MediaFormat trackFormat = extractor.getTrackFormat(0);
            // These getters throw when a key is absent. The catch below then returns before slots
            // 1 to 3 are filled.
            long duration = trackFormat.getLong(MediaFormat.KEY_DURATION);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            int sampleRateInteger = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);

            result[1] = String.valueOf(duration);
            result[2] = String.valueOf(sampleRateInteger);

            // The normalized type is stored even when unsupported, e.g. "audio/mpeg" stays as is.
            result[3] = normalizeMime(mime);
            if (isSupportedMime(result[3])) {
                result[0] = "0";
            }
            AftLogger.info(TAG, "getAudioConfig mime: " + mime + " sample : " + sampleRateInteger + " duration:"
                    + duration);
            return result;
        }
        catch (Exception e) {
            AftLogger.error(TAG, "dealAsrLongUri e: " + e);
            return result;
        }
        finally {
            // Runs on every return, including the early return for a file with no tracks.
            extractor.release();
        }
    }

    /**
     * Checking the file formats supported by the SDK
     *
     * @param type audio type
     * @return true  file format is supported by SDK
     *          false  file format is not supported by SDK
     */
    private static boolean isSupportedMime(String type) {
        return "amr".equals(type) || "aac".equals(type) || "pcm".equals(type);
    }

    /**
     * normalize mime
     *
     * @param mime mime
     * @return audio type
     */
    private static String normalizeMime(String mime) {
        // A null mime throws NullPointerException here, which the caller's catch turns into a "-1"
        // result.
        switch (mime) {
            case "audio/3gpp":
            case "audio/amr-wb":
                mime = "amr";
                break;
            case "audio/mp4a-latm":
                mime = "aac";
                break;
            case "audio/raw":
                mime = "pcm";
                break;
            default:
                break;
        }
        return mime;
    }
}
