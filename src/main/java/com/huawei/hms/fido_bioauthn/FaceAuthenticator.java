/*
 * Adapts a face-recognition FaceManager to BioAuthnAdapter. The availability, hardware and
 * authenticator-type queries first ask the manager for a capability object and fall back to older
 * manager calls when that query throws. authenticate opens an analytics transaction, runs a system
 * integrity check and only then starts face authentication. Crypto objects are converted in both
 * directions, and the framework callback forwards results to the caller's BioAuthnCallback while
 * closing the transaction. faceModality caches the sensor type after it is first computed.
 */
package com.huawei.hms.fido_bioauthn;

import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;

import com.huawei.android.hms.fido.bioauth.R;
import com.huawei.facerecognition.FaceManager;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnResult;
import com.huawei.hms.support.api.fido.bioauthn.CryptoObject;
import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.InvocationTargetException;

public final class FaceAuthenticator extends BioAuthnAdapter {
    private static final String TAG = "HuaweiFaceManager";

    /**
     * Used for localized error strings and for every analytics report.
     */
    public final Context context;

    /**
     * Null below Android Q or when the factory cannot be reached by reflection, so each public
     * method checks it first.
     */
    public final FaceManager faceManager;

    /**
     * Created on the first authenticate call from the activity current at that moment, possibly
     * null, and reused for later calls.
     */
    public FidoBioAuthnApi integrityChecker;

    /**
     * -1 marks the sensor type as not yet computed; getSensorType fills it in once.
     */
    public int faceModality = -1;

    public FaceAuthenticator(Context context) {
        super(context);
        this.context = context;
        faceManager = createFaceManager(context);
    }

    /*
     * check whether exist faces
     */
    @Override
    public boolean isAvailable() {
        HMSLog.i(TAG, "hasEnrolledTemplates start.");

        if (faceManager == null) {
            return false;
        }

        // Sensor type 1 is what initFaceModality returns when it finds no face support.
        if(getSensorType() == 1) {
            return false;
        }

        // The capability query is optional: any Throwable it raises is logged, and the older
        // manager calls are used instead.
        FaceManager.FaceRecognitionCapability capability = null;
        try {
            capability = faceManager.getFaceRecognitionCapability();
        } catch (Throwable th) {
            HMSLog.i(TAG, "getFaceRecognitionCapability not support.");
        }
        // A capability that reports no support does not end the check here; it falls through to
        // hasEnrolledTemplates, unlike isHardwareDetected, which returns isSupport directly.
        if(capability != null && capability.isSupport) {
            return capability.isEnrolled;
        }

        HMSLog.i(TAG, "hasEnrolledTemplates end.");
        return faceManager.hasEnrolledTemplates();
    }

    /*
     * check whether face hardware exist
     */
    @Override
    public boolean isHardwareDetected() {
        HMSLog.i(TAG, "isHardwareDetected start.");

        if (faceManager == null) {
            return false;
        }

        if(getSensorType() == 1) {
            return false;
        }

        FaceManager.FaceRecognitionCapability capability = null;
        try {
            capability = faceManager.getFaceRecognitionCapability();
        } catch (Throwable th) {
            HMSLog.i(TAG, "getFaceRecognitionCapability not support.");
        }
        // Any non-null capability decides the answer, even when isSupport is false.
        if(capability != null) {
            return capability.isSupport;
        }

        HMSLog.i(TAG, "isHardwareDetected end.");

        return faceManager.isHardwareDetected();
    }

    /**
     * Returns 1 for no support, 3 for a 3D capability and 2 for any other supported capability.
     * When the capability query throws, detected hardware is reported as 3 without its kind being
     * known.
     */
    public final int initFaceModality() {
        HMSLog.i(TAG, "initFaceModality start.");
        if (faceManager == null) {
            return 1;
        }
        try {
            // A null capability counts as unsupported and returns 1, rather than falling back to
            // isHardwareDetected as the catch path does.
            FaceManager.FaceRecognitionCapability capability = faceManager.getFaceRecognitionCapability();
            if(capability == null || !capability.isSupport) {
                return 1;
            }
            return (capability.is3D ? 3 : 2);
        } catch (Throwable th) {
            HMSLog.i(TAG, "getFaceRecognitionCapability not support.");
        }
        if(!faceManager.isHardwareDetected()) {
            return 1;
        }
        return 3;
    }

    @Override
    public int getSensorType() {
        HMSLog.i(TAG, "getFaceModality start.");

        // Computed once and cached, so this instance does not see later changes reported by the
        // manager.
        if (faceModality < 0) {
            faceModality = initFaceModality();
        }

        HMSLog.i(TAG, "getFaceModality end.");
        return faceModality;
    }

    /**
     * Returns 0 when face authentication can run, 1002 without a manager, 1 without support and 11
     * with no enrolled face. For example, a supported capability whose isEnrolled is false gives
     * 11.
     */
    @Override
    public int getAuthenticatorType() {
        int canAuth = 0;
        HMSLog.i(TAG, "canAuth start.");

        if (faceManager == null) {
            canAuth = 1002;
            return canAuth;
        }

        if(getSensorType() == 1) {
            canAuth = 1;
            return canAuth;
        }

        FaceManager.FaceRecognitionCapability capability = null;
        try {
            capability = faceManager.getFaceRecognitionCapability();
        } catch (Throwable th) {
            HMSLog.i(TAG, "getFaceRecognitionCapability not support.");
        }
        if(capability != null) {
            if(!capability.isSupport) {
                canAuth = 1;
                return canAuth;
            }
            if(!capability.isEnrolled) {
                canAuth = 11;
                return canAuth;
            }
        } else {
            if(!faceManager.isHardwareDetected()) {
                canAuth = 1;
                return canAuth;
            }
            if(!faceManager.hasEnrolledTemplates()) {
                canAuth = 11;
                return canAuth;
            }
        }

        HMSLog.i(TAG, "canAuth end.");

        return canAuth;
    }

    /**
     * Returns null below Android Q, or when the FaceManagerFactory class or its static
     * getFaceManager method cannot be reached. It is synchronized on the class, so concurrent
     * constructors create managers one at a time.
     */
    public static synchronized FaceManager createFaceManager(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.e("HuaweiFaceManager", "The current version does not support face recognition");
                return null;
            }
            return (FaceManager) Class.forName("com.huawei.facerecognition.FaceManagerFactory")
                    .getDeclaredMethod("getFaceManager", Context.class).invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i("HuaweiFaceManager", "Throw exception: ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.i("HuaweiFaceManager", "Throw exception: NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.i("HuaweiFaceManager", "Throw exception: IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.i("HuaweiFaceManager", "Throw exception: InvocationTargetException");
        }
        return null;
    }

    @Override
    public void authenticate(CryptoObject crypto, CancellationSignal cancelSignal, int flags, BioAuthnCallback callback, Handler handler) {
        HMSLog.i(TAG, "auth start.");

        // This early return happens before reportEntry, so no analytics transaction is opened on
        // an unsupported device.
        if (faceManager == null) {
            HMSLog.e(TAG, "auth failed. Device not support, or OS version too old.");
            callback.onAuthError(1002, context.getString(R.string.face_error_unsupported_os));
            return;
        }

        // The transaction id from this entry is carried into every later exit report for this
        // attempt.
        final String transactionId = HiAnalyticsReporter.reportEntry(context, BioAuthnModality.Face);

        // detect OS integrity
        final long startTime = System.currentTimeMillis();
        if (integrityChecker == null) {
            integrityChecker = new FidoBioAuthnApi(CurrentActivityFinder.findCurrentActivity());
        }
        integrityChecker
                .sysIntegrity(new OnSuccessListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean isSafe) {
                        // The integrity check's own exit is reported under SysIntegrity with the
                        // face transaction id, and only on the success path.
                        HiAnalyticsReporter.reportExit(context, BioAuthnModality.SysIntegrity, transactionId);
                        HMSLog.i(TAG, "System integrity detect cost:" + (System.currentTimeMillis() - startTime));

                        // An unsafe system ends the attempt with error 1001 and analytics code
                        // 502001 without calling the face manager.
                        if (!isSafe) {
                            HMSLog.e(TAG, "System integrity check failed. OS is not safe.");
                            callback.onAuthError(1001,
                                    context.getString(R.string.generic_error_sys_integrity_failed));
                            HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 502001);
                            return;
                        }
                        // The face manager's results reach the caller through createAuthCallback,
                        // which closes the analytics transaction.
                        faceManager.authenticate(toFrameworkCryptoObject(crypto), cancelSignal, flags, createAuthCallback(callback, transactionId), handler);
                    }
                }, new OnFailureListener() {

                    @Override
                    public void onFailure(Exception e) {
                        HMSLog.i(TAG, "system integrity detect cost:" + (System.currentTimeMillis() - startTime));
                        HMSLog.e(TAG, "System integrity detect error. " + e.getMessage());
                        // The caller sees error 1003, with an ApiException's status code appended
                        // to the localized message.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            callback.onAuthError(1003,
                                    context.getString(R.string.hms_framework_error) + apiException.getStatusCode());
                        } else {
                            callback.onAuthError(1003, context.getString(R.string.hms_framework_error));
                        }
                        HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 502002);
                    }
                }, transactionId);
    }

    /**
     * Picks the first non-null of cipher, MAC and signature; a null input or an object holding
     * none of them yields null.
     */
    public final FaceManager.CryptoObject toFrameworkCryptoObject(CryptoObject crypto) {
        if(crypto == null) {
            return null;
        }

        if (crypto.getCipher() != null) {
            return new FaceManager.CryptoObject(crypto.getCipher());
        }

        if (crypto.getMac() != null) {
            return new FaceManager.CryptoObject(crypto.getMac());
        }

        if (crypto.getSignature() != null) {
            return new FaceManager.CryptoObject(crypto.getSignature());
        }
        return null;
    }

    /**
     * Mirrors toFrameworkCryptoObject in the other direction, with the same precedence.
     */
    public final CryptoObject toBioAuthnCryptoObject(FaceManager.CryptoObject crypto) {
        if(crypto == null) {
            return null;
        }

        if (crypto.getCipher() != null) {
            return new CryptoObject(crypto.getCipher());
        }

        if (crypto.getMac() != null) {
            return new CryptoObject(crypto.getMac());
        }

        if (crypto.getSignature() != null) {
            return new CryptoObject(crypto.getSignature());
        }
        return null;
    }

    /**
     * Forwards each framework event to the caller. An error closes the transaction with 522002 and
     * a failure with 522001, success closes it normally, and help messages leave it open.
     */
    public final FaceManager.AuthenticationCallback createAuthCallback(final BioAuthnCallback callback, final String transactionId) {

        return new FaceManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthError(errorCode, errString);
                HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 522002);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthFailed();
                HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 522001);
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                callback.onAuthHelp(helpCode, helpString);
            }

            @Override
            public void onAuthenticationSucceeded(FaceManager.AuthenticationResult result) {
                // The result's crypto object is converted back, so the caller receives its own
                // CryptoObject type, or null when none was bound.
                callback.onAuthSucceeded(new BioAuthnResult(toBioAuthnCryptoObject(result.getCryptoObject())));
                HiAnalyticsReporter.reportExit(context, BioAuthnModality.Face, transactionId);
            }
        };
    }
}
