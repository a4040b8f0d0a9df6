// Stand-in for the EMUI (Huawei) face recognition framework of the device: gives its face sensor.
package com.huawei.facerecognition;

import android.content.Context;

public class FaceManagerFactory {
    public static FaceManager getFaceManager(Context context) {
        return FaceManager.DEVICE;
    }
}
