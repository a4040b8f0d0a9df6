/*
 * Exposes HMS biometric checks and authentication to JavaScript through Cordova actions. execute
 * queues faceID and touchID on the plugin thread pool, where each first asks its manager whether
 * authentication is possible and then starts it with a BioAuthnCallback that turns every outcome
 * into a JSON result. errorCallback keeps the JavaScript callback open, so one request can receive
 * more than one error, while successCallback closes it. When CAMERA is not granted,
 * onRequestPermissionResult later resumes faceID through the fields or reports denial.
 */
package com.hms.fido;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.CancellationSignal;
import android.util.Log;

import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnResult;
import com.huawei.hms.support.api.fido.bioauthn.FaceManager;
import com.huawei.hms.support.api.fido.bioauthn.FingerprintManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields hold the callback and context of the latest faceID or touchID request, with which a
 * faceID that waited for the camera permission goes on. Auth callbacks answer the request that
 * started them.
 */
public class Main extends CordovaPlugin {
    private static final String TAG = "HUAWEI.BIOAUTH";
    private CallbackContext callbackContext;
    private Context context;

    @Override
    public boolean execute(String action, final JSONArray args, final CallbackContext callbackContext) throws JSONException {
        if (action.equals("faceID")) {
            // The fields are set inside the queued task rather than before queuing, so they always
            // describe whichever request's task ran last; faceID reads context from them.
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    Main.this.callbackContext = callbackContext;
                    Main.this.context = cordova.getActivity().getApplicationContext();
                    faceID(callbackContext);
                }
            });
            return true;
        }
        if (action.equals("touchID")) {
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    Main.this.callbackContext = callbackContext;
                    Main.this.context = cordova.getActivity().getApplicationContext();
                    touchID(callbackContext);
                }
            });
            return true;
        }
        // Unlike the other actions, this check runs on the thread that called execute and answers
        // before execute returns; a non-zero canAuth status goes out as a kept-open error, zero as
        // a success.
        if (action.equals("canAuthByFaceID")) {
            FaceManager faceManager = new FaceManager(cordova.getContext());
            int status = faceManager.canAuth();
            if (status != 0) {
                errorCallback(callbackContext, "FaceManager", status, "can not authenticate");

            } else {
                successCallback(callbackContext, "FaceManager", status, "can authenticate");
            }
            return true;
        }
        if (action.equals("canAuthByTouchID")) {
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    // Built with no executor and no callback because only canAuth is used here;
                    // actual fingerprint authentication goes through touchID.
                    FingerprintManager fpManager = new FingerprintManager(cordova.getActivity(), null, null);
                    int status = fpManager.canAuth();
                    if (status != 0) {
                        errorCallback(callbackContext, "FingerprintManager", status, "can not authenticate");

                    } else {
                        successCallback(callbackContext, "FingerprintManager", status, "can authenticate");
                    }
                }
            });
            return true;
        }
        // Returning false tells Cordova the action name is unknown.
        return false;
    }

    /**
     * Logs and sends an ERROR result with keys src, code and messages, where src folds the code
     * in, e.g. src "FaceManager" and code 5 give "FaceManager: 5". keepCallback is true so the
     * same request can get further results, such as an error after each failed attempt.
     */
    private void errorCallback(CallbackContext callbackContext, String src, int code, CharSequence message) {
        Log.d(TAG, "Authentication error: " + src + ", code = " + code);
        try {
            JSONObject result = new JSONObject();
            result.put("src", src + ": " + code);
            result.put("code", code);
            result.put("messages", message);
            PluginResult pluginResult = new PluginResult(PluginResult.Status.ERROR, result);
            pluginResult.setKeepCallback(true);
            callbackContext.sendPluginResult(pluginResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends OK with the same keys as errorCallback but src left plain; since keepCallback is not
     * set, success closes the JavaScript callback.
     */
    private void successCallback(CallbackContext callbackContext, String src, int code, CharSequence message) {
        try {
            JSONObject result = new JSONObject();
            result.put("src", src);
            result.put("code", code);
            result.put("messages", message);
            callbackContext.success(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Without CAMERA permission this requests it and returns; onRequestPermissionResult goes on
     * with this call.
     */
    private void faceID(final CallbackContext callbackContext) {
        // Reads the context field, so execute must have set it before the first call.
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is passed here, but onRequestPermissionResult does not read the code
            // it gets back.
            PermissionHelper.requestPermissions(this, 1, new String[]{Manifest.permission.CAMERA});
            return;
        }
        // Every outcome answers the callbackContext passed in, not the field; help messages are
        // only logged and never reach JavaScript.
        BioAuthnCallback authenticationCallback = new BioAuthnCallback() {
            @Override
            public void onAuthError(int errMsgId, CharSequence errString) {
                errorCallback(callbackContext, "BioAuthnCallback", errMsgId, errString);
            }

            @Override
            public void onAuthHelp(int helpMsgId, CharSequence helpString) {
                Log.d(TAG, "Authentication help: " + helpString);
            }

            @Override
            public void onAuthSucceeded(BioAuthnResult result) {
                successCallback(callbackContext, "BioAuthnCallback", 0, "authentication succeeded");
            }

            @Override
            public void onAuthFailed() {
                errorCallback(callbackContext, "BioAuthnCallback", 0, "authentication failed");
            }
        };

        // The signal is held only in this local and handed to auth, so this class has no way to
        // cancel a running face authentication.
        CancellationSignal cancellationSignal = new CancellationSignal();
        FaceManager mFaceManager = new FaceManager(context);
        // A non-zero canAuth ends the request with an error before auth is started.
        int canAuth = mFaceManager.canAuth();
        if (canAuth != 0) {
            errorCallback(callbackContext, "FaceManager", canAuth, "can not authenticate");
            return;
        }
        mFaceManager.auth(null, cancellationSignal, 0, authenticationCallback, null);
    }

    private void touchID(final CallbackContext callbackContext) {
        BioAuthnCallback authenticationCallback = new BioAuthnCallback() {
            @Override
            public void onAuthError(int errMsgId, CharSequence errString) {
                errorCallback(callbackContext, "FingerPrintManager", errMsgId, errString);
            }

            @Override
            public void onAuthHelp(int helpMsgId, CharSequence helpString) {
                Log.d(TAG, "FingerPrintManager help: " + helpString);
            }

            @Override
            public void onAuthSucceeded(BioAuthnResult result) {
                successCallback(callbackContext, "FingerPrintManager", 0, "authentication succeeded");
            }

            @Override
            public void onAuthFailed() {
                errorCallback(callbackContext, "FingerPrintManager", 0, "authentication failed");
            }
        };

        // Unlike faceID, the callback and the thread pool go to the constructor and auth takes no
        // arguments; no permission check is made for fingerprints.
        FingerprintManager mFpManager = new FingerprintManager(cordova.getActivity(), cordova.getThreadPool(), authenticationCallback);
        int canAuth = mFpManager.canAuth();
        if (canAuth != 0) {
            errorCallback(callbackContext, "FingerPrintManager", canAuth, "can not authenticate");
            return;
        }
        mFpManager.auth();
    }

    /**
     * Only the first grant result is checked. On grant, faceID runs again on the thread pool with
     * the callbackContext field, i.e. the latest faceID or touchID request; on denial, an error
     * with code 1 is sent to that same callback.
     */
    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cordova.getThreadPool().execute(new Runnable() {
                public void run() {
                    faceID(callbackContext);
                }
            });
        } else {
            errorCallback(callbackContext, "FaceManager", 1, "camera permission denied");
        }
    }
}
