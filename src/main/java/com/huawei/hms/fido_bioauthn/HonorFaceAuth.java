/*
 * Exposes a FaceManager, obtained by reflection, through the BioAuthnAdapter queries and its
 * authentication entry point. The three availability queries first need a non-null faceManager and
 * a sensor type other than 1. They then prefer the capability object from
 * getFaceRecognitionCapability, and fall back to isHardwareDetected and hasEnrolledTemplates when
 * that call throws or returns null. authenticate runs a system integrity check through
 * FidoBioAuthnApi and starts face authentication only on a safe result. The face callback relays
 * each outcome to the caller and closes the analytics transaction opened at entry, while the
 * sensor type is computed once and kept in cachedModality.
 */
package com.huawei.hms.fido_bioauthn;

import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.util.Log;

import com.hihonor.android.facerecognition.FaceManager;
import com.huawei.android.hms.fido.bioauth.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnResult;
import com.huawei.hms.support.api.fido.bioauthn.CryptoObject;
import com.huawei.hms.support.log.HMSLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 人脸认证
 */
public final class HonorFaceAuth extends BioAuthnAdapter {

    public final Context context;

    /**
     * Negative means not yet computed. initFaceModality only returns 1, 2 or 3, so after the first
     * getSensorType call the value is never recomputed.
     */
    public int cachedModality;

    /**
     * Null when the device runs below Android Q or the factory class or method cannot be reached.
     * Each public method checks for null before using it.
     */
    public final FaceManager faceManager;

    /**
     * Created on the first authenticate call and reused by later ones on this instance.
     */
    public FidoBioAuthnApi integrityChecker;

    public HonorFaceAuth(Context context) {
        super(context);
        cachedModality = -1;

        this.context = context;

        faceManager = createFaceManager(context);
    }

    /**
     * 能否使用人脸认证.
     *
     * @return boolean true is support
     */
    @Override
    public boolean isAvailable() {
        HMSLog.i("HonorFaceManager", " hasEnrolledTemplates start.");
        if (faceManager == null) {
            return false;
        }
        // Sensor type 1 is what initFaceModality yields when there is no usable face support, so
        // the capability and template checks are skipped.
        if (getSensorType() == 1) {
            return false;
        }

        FaceManager.FaceRecognitionCapability capability = null;
        // Throwable is caught rather than only Exception, so a framework without this method (a
        // NoSuchMethodError is an Error) leaves capability null and the older calls decide.
        try {
            capability = faceManager.getFaceRecognitionCapability();
        } catch (Throwable e) {
            HMSLog.i("HonorFaceManager", " getFaceRecognitionCapability not support.");
        }
        // Only a supported capability decides here, so supported with isEnrolled false returns
        // false without the older call. A null or unsupported capability falls through to
        // hasEnrolledTemplates.
        if (capability != null && capability.isSupport) {
            return capability.isEnrolled;
        }

        HMSLog.i("HonorFaceManager", " hasEnrolledTemplates end.");
        return faceManager.hasEnrolledTemplates();
    }

    @Override
    public boolean isHardwareDetected() {
        HMSLog.i("HonorFaceManager", " isHardwareDetected start.");
        if (faceManager == null) {
            return false;
        }
        if (getSensorType() == 1) {
            return false;
        }
        FaceManager.FaceRecognitionCapability capability = null;
        try {
            capability = faceManager.getFaceRecognitionCapability();
        } catch (Throwable e) {
            HMSLog.i("HonorFaceManager", " getFaceRecognitionCapability not support.");
        }
        // Unlike isAvailable, any non-null capability decides, so one with isSupport false returns
        // false without calling isHardwareDetected.
        if (capability != null) {
            return capability.isSupport;
        }

        HMSLog.i("HonorFaceManager", " isHardwareDetected end.");
        return faceManager.isHardwareDetected();
    }

    @Override
    public void authenticate(final CryptoObject cryptoObject, final CancellationSignal signal,
        final int flags, final BioAuthnCallback callback, final Handler handler) {
        HMSLog.i("HonorFaceManager", " auth start.");
        if (faceManager == null) {
            HMSLog.e("HonorFaceManager", " auth failed. Device not support, or OS version too old.");
            // This error is delivered before reportEntry, so no analytics transaction is opened
            // for a device without a face manager.
            callback.onAuthError(1002, context.getString(R.string.face_error_unsupported_os));
            return;
        }
        // The same id goes to the integrity check and is captured by both listeners and the face
        // callback, so entry, integrity exit and final outcome share one transaction.
        final String transactionId = HiAnalyticsReporter.reportEntry(context, BioAuthnModality.Face);
        final long startTime = System.currentTimeMillis();
        if (integrityChecker == null) {
            integrityChecker = new FidoBioAuthnApi(CurrentActivityFinder.findCurrentActivity());
        }
        integrityChecker.sysIntegrity(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isOSSafe) {
                // The integrity step is closed under the SysIntegrity modality first; the face
                // transaction stays open until the face callback or an error report ends it.
                HiAnalyticsReporter.reportExit(context, BioAuthnModality.SysIntegrity, transactionId);
                HMSLog.i("HonorFaceManager", " System integrity detect cost:" + (System.currentTimeMillis() - startTime));

                if (isOSSafe) {
                    // Uses the caller's signal and handler, unlike FingerprintManager's shared static
                    // signal. Success is passed through without crypto verification.
                    faceManager.authenticate(toFrameworkCryptoObject(cryptoObject), signal, flags,
                        createFrameworkCallback(callback, transactionId), handler);
                } else {
                    HMSLog.e("HonorFaceManager", " System integrity check failed. OS is not safe.");
                    callback.onAuthError(1001,
                        context.getString(R.string.generic_error_sys_integrity_failed));

                    // 502001 marks an unsafe OS; the failure listener below uses 502002 for an
                    // integrity call that could not complete.
                    HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 502001);
                }
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                HMSLog.i("HonorFaceManager", " system integrity detect cost:" + (System.currentTimeMillis() - startTime));
                HMSLog.e("HonorFaceManager", " System integrity detect error. " + ex.getMessage());

                // An ApiException's status code is appended to the message.
                if (ex instanceof ApiException) {
                    ApiException apiException = (ApiException) ex;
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
     * Returns 1002 without a face manager, 1 when unsupported, 11 when nothing is enrolled and 0
     * when ready. The 1 and 11 match FingerprintManager.canAuth.
     */
    @Override
    public int getAuthenticatorType() {
        HMSLog.i("HonorFaceManager", " canAuth start.");
        if (faceManager == null) {
            return 1002;
        }

        // For example, a capability reporting isSupport true and isEnrolled false passes this
        // check and the two capability checks, skips the fallback branch and returns 11.
        if (getSensorType() == 1) {
            return 1;
        }

        FaceManager.FaceRecognitionCapability capability = null;
        try {
            capability = faceManager.getFaceRecognitionCapability();
        } catch (Throwable e) {
            HMSLog.i("HonorFaceManager", " getFaceRecognitionCapability not support.");
        }
        if (capability != null) {
            if (!capability.isSupport) {
                return 1;
            }
            if (!capability.isEnrolled) {
                return 11;
            }
        } else {
            // Without a capability object the older calls are checked in the same order, hardware
            // before templates, so a device with neither returns 1.
            if (!faceManager.isHardwareDetected()) {
                return 1;
            }
            if (!faceManager.hasEnrolledTemplates()) {
                return 11;
            }
        }
        HMSLog.i("HonorFaceManager", " canAuth end.");
        return 0;
    }

    @Override
    public int getSensorType() {
        HMSLog.i("HonorFaceManager", " getFaceModality start.");
        // Computed lazily on first use, since initFaceModality calls into the face framework.
        if (cachedModality < 0) {
            cachedModality = initFaceModality();
        }
        HMSLog.i("HonorFaceManager", " getFaceModality end.");
        return cachedModality;
    }

    /**
     * Yields 3 for a supported 3D capability, 2 for a supported non-3D one, and 1 without a face
     * manager or with a null or unsupported capability. When the capability call throws, detected
     * hardware counts as 3 and missing hardware as 1.
     */
    public final int initFaceModality() {
        HMSLog.i("HonorFaceManager", " initFaceModality start.");
        if (faceManager == null) {
            return 1;
        }
        FaceManager.FaceRecognitionCapability capability = null;
        try {
            capability = faceManager.getFaceRecognitionCapability();
            if (capability != null && capability.isSupport) {
                return capability.is3D ? 3 : 2;
            } else {
                return 1;
            }
        } catch (Throwable e) {
            HMSLog.i("HonorFaceManager", " getFaceRecognitionCapability not support.");
            if (!faceManager.isHardwareDetected()) {
                return 1;
            }
            return 3;
        }
    }

    /**
     * Maps face events one to one onto the caller's callback. Errors end the transaction with
     * 522002, failed matches with 522001 and success with a normal exit, while help messages are
     * only forwarded.
     */
    public final FaceManager.AuthenticationCallback createFrameworkCallback(final BioAuthnCallback callback,
        final String transactionId) {
        return new FaceManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.onAuthError(errorCode, errString);

                HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 522002);
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                callback.onAuthHelp(helpMsgId, helpString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.onAuthFailed();

                HiAnalyticsReporter.reportExitWithError(context, BioAuthnModality.Face, transactionId, 522001);
            }

            @Override
            public void onAuthenticationSucceeded(FaceManager.AuthenticationResult result) {
                // Whatever crypto object the face result carries is converted back and handed over
                // as is; it is null when the result carries none.
                callback.onAuthSucceeded(new BioAuthnResult(toBioAuthnCryptoObject(result.getCryptoObject())));

                HiAnalyticsReporter.reportExit(context, BioAuthnModality.Face, transactionId);
            }
        };
    }

    /**
     * Takes the first non-null of cipher, MAC and signature, in that order. An object holding none
     * converts to null, and authentication then runs without crypto.
     */
    public final FaceManager.CryptoObject toFrameworkCryptoObject(CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }

        if (cryptoObject.getCipher() != null) {
            return new FaceManager.CryptoObject(cryptoObject.getCipher());
        } else if (cryptoObject.getMac() != null) {
            return new FaceManager.CryptoObject(cryptoObject.getMac());
        } else if (cryptoObject.getSignature() != null) {
            return new FaceManager.CryptoObject(cryptoObject.getSignature());
        }

        return null;
    }

    /**
     * Mirror of toFrameworkCryptoObject in the other direction, with the same cipher, MAC,
     * signature priority and the same null results.
     */
    public final CryptoObject toBioAuthnCryptoObject(FaceManager.CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }

        if (cryptoObject.getCipher() != null) {
            return new CryptoObject(cryptoObject.getCipher());
        } else if (cryptoObject.getMac() != null) {
            return new CryptoObject(cryptoObject.getMac());
        } else if (cryptoObject.getSignature() != null) {
            return new CryptoObject(cryptoObject.getSignature());
        }

        return null;
    }

    /**
     * Returns null below Android Q (API 29) or when any of the four caught reflection exceptions
     * occurs. The factory is looked up by name at run time, so a missing class or method is caught
     * here and becomes a null result.
     */
    public static synchronized FaceManager createFaceManager(Context context) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                Log.e("HonorFaceManager", " The current version does not support face recognition");
                return null;
            }
            Class<?> clazz = Class.forName("com.hihonor.android.facerecognition.FaceManagerFactory");
            Method method = clazz.getDeclaredMethod("getFaceManager", Context.class);
            // getFaceManager is invoked as a static method, so the target passed to invoke is
            // null; an exception thrown inside it arrives wrapped in InvocationTargetException.
            return (FaceManager) method.invoke(null, context);
        } catch (ClassNotFoundException e) {
            Log.i("HonorFaceManager", " Throw exception: ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.i("HonorFaceManager", " Throw exception: NoSuchMethodException");
        } catch (IllegalAccessException e) {
            Log.i("HonorFaceManager", " Throw exception: IllegalAccessException");
        } catch (InvocationTargetException e) {
            Log.i("HonorFaceManager", " Throw exception: InvocationTargetException");
        }
        return null;
    }
}
