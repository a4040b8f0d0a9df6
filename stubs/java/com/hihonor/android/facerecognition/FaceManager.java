// Stand-in for the Honor face recognition framework of the device (a system library, not
// served): the same API as EMUI's, so it is that stand-in under Honor's package, on the device's
// one face sensor (driven with FaceManager.setDevice, authenticationSucceeds and
// authenticationFails).
package com.hihonor.android.facerecognition;

public class FaceManager extends com.huawei.facerecognition.FaceManager {
    static final FaceManager DEVICE = new FaceManager();
}
