// Stand-in for the Honor face recognition framework of the device: gives its face sensor.
package com.hihonor.android.facerecognition;

import android.content.Context;

public class FaceManagerFactory {
    public static FaceManager getFaceManager(Context context) {
        return FaceManager.DEVICE;
    }
}
