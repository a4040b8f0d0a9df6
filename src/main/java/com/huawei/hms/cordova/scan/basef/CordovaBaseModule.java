package com.huawei.hms.cordova.scan.basef;

import android.content.Intent;

/**
 * Base class for Cordova modules with lifecycle callbacks.
 */
public abstract class CordovaBaseModule {
    /**
     * Reference for module
     */
    private final String reference;

    /**
     * The reference is the simple name of the runtime subclass, so modules with the same simple
     * name in different packages share a reference. All lifecycle callbacks below are empty, so
     * subclasses override only those they need.
     */
    public CordovaBaseModule() {
    /*
      class name
     */
        reference = getClass().getSimpleName();
    }

    /**
     * getReference
     *
     * @return {@link String}
     */
    public String getReference() {
        return reference;
    }

    /**
     * onActivityResult
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
    }

    /**
     * onPause
     *
     * @param multitasking multitasking flag
     */
    public void onPause(boolean multitasking) {
    }

    /**
     * onRequestPermissionResult
     *
     * @param requestCode  request code
     * @param permissions  requested permissions
     * @param grantResults grant results
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * onReset
     */
    public void onReset() {
    }

    /**
     * onResume
     *
     * @param multitasking multitasking flag
     */
    public void onResume(boolean multitasking) {
    }

    /**
     * onStart
     */
    public void onStart() {
    }

    /**
     * onStop
     */
    public void onStop() {
    }
}
