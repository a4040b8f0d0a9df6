/*
 * Callback pair: one receives a result Bundle, the other an int error code.
 */
package com.huawei.hms.mlsdk.sounddect;

import android.os.Bundle;

public interface MLSoundDectListener {

    void onSoundSuccessResult(Bundle bundle);

    void onSoundFailResult(int error);
}
