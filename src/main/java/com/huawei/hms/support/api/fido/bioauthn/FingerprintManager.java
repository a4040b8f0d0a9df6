/*
 * Wraps the platform fingerprint service for a caller that supplies an Activity or Fragment, an
 * Executor and a BioAuthnCallback. Each auth call runs canAuth through checkAvailability, opens an
 * analytics transaction and asks FidoBioAuthnApi for a system integrity check. Only a safe result
 * renews the static CancellationSignal shared by all instances and starts platform authentication
 * with a callback from createFrameworkCallback. The no-argument auth tries to build a cipher from
 * CipherFactory and sets useCrypto in AuthContext, so a match counts as success only if
 * verifyCrypto can finish that cipher, while auth(CryptoObject) clears the flag. Errors found
 * before authentication reach the caller through the executor; platform callback outcomes are
 * passed on directly.
 */
package com.huawei.hms.support.api.fido.bioauthn;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.CancellationSignal;

import com.huawei.android.hms.fido.bioauth.R;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.fido_bioauthn.BioAuthnModality;
import com.huawei.hms.fido_bioauthn.CipherFactory;
import com.huawei.hms.fido_bioauthn.FidoBioAuthnApi;
import com.huawei.hms.fido_bioauthn.HiAnalyticsReporter;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnCallback;
import com.huawei.hms.support.api.fido.bioauthn.BioAuthnResult;
import com.huawei.hms.support.api.fido.bioauthn.CryptoObject;
import com.huawei.hms.support.api.fido.bioauthn.FingerprintManager;
import com.huawei.hms.support.log.HMSLog;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Executor;

import javax.crypto.Cipher;

public final class FingerprintManager {
    /**
     * Used as the log tag for every log call in this class, through getClassName inside the
     * listeners.
     */
    public static final String className = FingerprintManager.class.getName();

    /**
     * Holds the application context, the caller's callback and the useCrypto flag. The auth
     * methods write the flag before starting authentication and the platform callback reads it on
     * a match.
     */
    public AuthContext authContext;

    /**
     * Used by canAuth for capability checks and by the auth paths, which read it through
     * getFingerprintManager only after checkAvailability has ruled out null.
     */
    public final android.hardware.fingerprint.FingerprintManager fingerprintManager;

    /**
     * Built from the activity in each constructor and shared by every request of this instance.
     */
    public FidoBioAuthnApi integrityChecker = null;

    /**
     * Runs only the errors posted by postAuthError, that is availability and integrity failures;
     * the platform callback calls the BioAuthnCallback without going through it.
     */
    public Executor executor;

    /**
     * Shared by every FingerprintManager instance. Renewing it cancels whatever authentication any
     * instance started before, and volatile makes a newly assigned signal visible to other threads
     * such as cancelAuth callers.
     */
    public static volatile CancellationSignal cancellationSignal = new CancellationSignal();

    /**
     * Holds the id of the most recent auth call, readable through getTransactionId.
     */
    public String transactionId;

    public FingerprintManager(Activity activity, Executor executor, BioAuthnCallback callback) {
        // Only the application context goes into AuthContext, for string resources and analytics;
        // the activity itself goes to FidoBioAuthnApi below.
        this.authContext = new AuthContext(activity.getApplicationContext(), callback);
        if (Build.VERSION.SDK_INT >= 23) {
            // This stays null below API 23 or when the device exposes no fingerprint service, and
            // canAuth then reports 1004.
            this.fingerprintManager = (android.hardware.fingerprint.FingerprintManager) AuthContext
                .getContext(authContext).getSystemService(Context.FINGERPRINT_SERVICE);
        } else {
            this.fingerprintManager = null;
        }
        integrityChecker = new FidoBioAuthnApi(activity);
        this.executor = executor;
    }

    public FingerprintManager(Fragment fragment, Executor executor, BioAuthnCallback callback) {
        // The fragment must be attached: a null host activity makes the next line throw
        // NullPointerException.
        Activity activity = fragment.getActivity();
        this.authContext = new AuthContext(activity.getApplicationContext(), callback);
        if (Build.VERSION.SDK_INT >= 23) {
            this.fingerprintManager = (android.hardware.fingerprint.FingerprintManager) AuthContext
                .getContext(authContext).getSystemService(Context.FINGERPRINT_SERVICE);
        } else {
            this.fingerprintManager = null;
        }
        integrityChecker = new FidoBioAuthnApi(activity);
        this.executor = executor;
    }

    /**
     * 取消之前的cancellationSignal，并为新的认证请求创建新的cancellationSignal
     */
    public static void resetCancelSignal() {
        // 每次拉起指纹认证，都renew一个cancellationSignal
        renewCancellationSignal();
    }

    /**
     * get Cancellation signal for auth request, singleton
     *
     * @return cancellation signal
     */
    public static CancellationSignal getCancellationSignal() {
        // Returns whatever signal is current; a later renewal by any instance replaces it, so the
        // auth paths read it right after resetCancelSignal.
        return cancellationSignal;
    }

    /**
     * Renew cancellationSignal for auth request.
     */
    public static void renewCancellationSignal() {
        // 1.always cancel/clear previous canellation cognotion
        if (cancellationSignal != null) {
            // Cancelling first ends any authentication still bound to the old signal, whichever
            // instance started it, before the replacement is published.
            cancellationSignal.cancel();
        }

        // 2.recreate/renew cancellation cognotion for new draw on request
        cancellationSignal = new CancellationSignal();
    }

    /**
     * Authenticates with the caller's crypto object, or with none if it is null or holds nothing.
     * A match is passed through without crypto verification.
     */
    public void auth(final CryptoObject cryptoObject) {
        if (!checkAvailability()) {
            return;
        }

        // Start of the integrity check, used only for the cost logs in both listeners.
        final long startTime = System.currentTimeMillis();
        // The id is also stored in the field. This request's listeners and framework callback use
        // the local copy, so every outcome of this request is reported under this id.
        final String transactionId = this.transactionId = HiAnalyticsReporter.reportEntry(
            AuthContext.getContext(authContext), BioAuthnModality.FingerPrint);
        this.integrityChecker.sysIntegrity(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isOSSafe) {
                HiAnalyticsReporter.reportExit(AuthContext.getContext(authContext), BioAuthnModality.SysIntegrity,
                    transactionId);
                HMSLog.i(getClassName(), "System integrity detect cost:" + (System.currentTimeMillis() - startTime));

                HMSLog.i(getClassName(), "System integrity detect result: " + isOSSafe);
                if (isOSSafe) {
                    // False makes onAuthenticationSucceeded return the converted crypto object
                    // instead of calling verifyCrypto.
                    AuthContext.setUseCrypto(authContext, false);
                    // checkAvailability already returned false below API 23, so by here this check
                    // always holds.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The signal must be renewed before it is fetched a few lines down.
                        // Fetching it first would hand the platform the previous signal, which
                        // this renewal cancels.
                        resetCancelSignal();

                        android.hardware.fingerprint.FingerprintManager fingerprintManager =
                            getFingerprintManager(FingerprintManager.this);
                        android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoObjectTmp =
                            toFrameworkCryptoObject(FingerprintManager.this, cryptoObject);
                        CancellationSignal signal = FingerprintManager.getCancellationSignal();
                        int flags = 0;
                        android.hardware.fingerprint.FingerprintManager.AuthenticationCallback authCallback =
                            createAuthCallback(FingerprintManager.this, AuthContext.getCallback(authContext),
                                transactionId);

                        fingerprintManager.authenticate(cryptoObjectTmp, signal, flags, authCallback, null);
                    }
                } else {
                    HMSLog.e(getClassName(), "System integrity check failed. OS is not safe.");
                    // Posted through the executor, like every error raised before authentication
                    // starts.
                    sendAuthError(FingerprintManager.this, 1001,
                        AuthContext.getContext(authContext).getString(R.string.generic_error_sys_integrity_failed));

                    // 502001 marks an unsafe OS; the failure listener below uses 502002 for an
                    // integrity call that could not complete.
                    HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                        BioAuthnModality.FingerPrint, transactionId, 502001);
                }
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                HMSLog.i(getClassName(), "System integrity detect cost:" + (System.currentTimeMillis() - startTime));
                HMSLog.e(getClassName(), "System integrity invocation error. " + ex.getMessage());
                // An ApiException's status code is appended to the message.
                if (ex instanceof ApiException) {
                    ApiException apiException = (ApiException) ex;
                    sendAuthError(FingerprintManager.this, 1003, AuthContext.getContext(authContext)
                        .getString(R.string.hms_framework_error) + apiException.getStatusCode());
                } else {
                    sendAuthError(FingerprintManager.this, 1003, AuthContext.getContext(authContext)
                        .getString(R.string.hms_framework_error));
                }

                HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                    BioAuthnModality.FingerPrint, transactionId, 502002);
            }
        }, transactionId);
    }

    /**
     * Crypto-backed variant that authenticates with a cipher for the fixed alias when
     * CipherFactory can create one. It falls back to plain authentication when the factory returns
     * null.
     */
    public void auth() {
        if (!checkAvailability()) {
            return;
        }

        final long startTime = System.currentTimeMillis();
        final String transactionId = this.transactionId = HiAnalyticsReporter.reportEntry(
            AuthContext.getContext(authContext), BioAuthnModality.FingerPrint);
        this.integrityChecker.sysIntegrity(new OnSuccessListener<Boolean>() {
            @Override
            public void onSuccess(Boolean isOSSafe) {
                HiAnalyticsReporter.reportExit(AuthContext.getContext(authContext), BioAuthnModality.SysIntegrity,
                    transactionId);
                HMSLog.i(getClassName(), "System integrity detect cost:" + (System.currentTimeMillis() - startTime));

                HMSLog.i(getClassName(), "System integrity detect result: " + isOSSafe);
                if (isOSSafe) {
                    // The same alias string is also the plaintext that verifyCrypto feeds to the
                    // authenticated cipher.
                    Cipher cipher = CipherFactory.getInstance().createCipher("hw_fingerprint_key");
                    if (cipher != null) {
                        CryptoObject cryptoObject = new CryptoObject(cipher);
                        // Set only once the cipher exists, so a match on this path is reported as
                        // success only after verifyCrypto finishes the returned cipher.
                        AuthContext.setUseCrypto(authContext, true);
                        if (Build.VERSION.SDK_INT >= 23) {
                            resetCancelSignal();
                            android.hardware.fingerprint.FingerprintManager fingerprintManager =
                                getFingerprintManager(FingerprintManager.this);
                            android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoObjectTmp =
                                toFrameworkCryptoObject(FingerprintManager.this, cryptoObject);
                            CancellationSignal signal = FingerprintManager.getCancellationSignal();
                            int flags = 0;
                            android.hardware.fingerprint.FingerprintManager.AuthenticationCallback authCallback =
                                createAuthCallback(FingerprintManager.this, AuthContext.getCallback(authContext),
                                    transactionId);

                            fingerprintManager.authenticate(cryptoObjectTmp, signal, flags, authCallback, null);
                        }
                    } else {
                        // Without a cipher the flag is cleared and authentication runs with no
                        // crypto object, so a match on this path is not verified.
                        AuthContext.setUseCrypto(authContext, false);
                        if (Build.VERSION.SDK_INT >= 23) {
                            resetCancelSignal();
                            android.hardware.fingerprint.FingerprintManager fingerprintManager =
                                getFingerprintManager(FingerprintManager.this);
                            android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoObjectTmp = null;
                            CancellationSignal signal = FingerprintManager.getCancellationSignal();
                            int flags = 0;
                            android.hardware.fingerprint.FingerprintManager.AuthenticationCallback
                                authenticationCallback = createAuthCallback(FingerprintManager.this,
                                AuthContext.getCallback(authContext), transactionId);
                            fingerprintManager.authenticate(cryptoObjectTmp, signal, flags, authenticationCallback, null);
                        }
                    }
                } else {
                    HMSLog.e(getClassName(), "System integrity detect failed. OS is not safe.");
                    // getAuthContext(...).getString resolves the same string through the same
                    // context as the AuthContext.getContext calls elsewhere.
                    sendAuthError(FingerprintManager.this, 1001, getAuthContext(FingerprintManager.this)
                        .getString(R.string.generic_error_sys_integrity_failed));

                    HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                        BioAuthnModality.FingerPrint, transactionId, 502001);
                }
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception ex) {
                HMSLog.i(getClassName(), "System integrity detect cost:" + (System.currentTimeMillis() - startTime));
                HMSLog.e(getClassName(), "System integrity detect error. " + ex.getMessage());
                if (ex instanceof ApiException) {
                    ApiException apiException = (ApiException) ex;
                    sendAuthError(FingerprintManager.this, 1003, AuthContext.getContext(authContext)
                        .getString(R.string.hms_framework_error) + apiException.getStatusCode());
                } else {
                    sendAuthError(FingerprintManager.this, 1003, AuthContext.getContext(authContext)
                        .getString(R.string.hms_framework_error));
                }

                HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                    BioAuthnModality.FingerPrint, transactionId, 502002);
            }
        }, transactionId);
    }

    /**
     * 可用性校验结果. 0-无问题 <br/>
     * 1-指纹硬件不可用，11-未录入指纹，1004-不支持android6.0以下系统或无指纹服务
     *
     * @return 0 校验通过，非0-校验失败对应的errorCode
     */
    public int canAuth() {
        // Checks run in order and the first failure wins. For example, API 30 with hardware
        // present but no enrolled fingerprints passes the first three checks and returns 11.
        if (Build.VERSION.SDK_INT < 23) {
            return 1004;
        }

        if (this.fingerprintManager == null) {
            return 1004;
        }

        // The SDK condition here and in the next check is always true once the first guard has
        // passed.
        if (Build.VERSION.SDK_INT >= 23 && !this.fingerprintManager.isHardwareDetected()) {
            // 硬件不可用
            return 1;
        }

        if (Build.VERSION.SDK_INT >= 23 && !this.fingerprintManager.hasEnrolledFingerprints()) {
            // 未录入指纹
            return 11;
        }

        return 0;
    }

    /**
     * Cancels the static signal, so it stops the authentication started most recently by any
     * instance, not only this one. The next auth call replaces the cancelled signal.
     */
    public void cancelAuth() {
        HMSLog.i(className, "call cancelAuth.");
        cancellationSignal.cancel();
    }

    /**
     * 检查指纹认证是否可用，不可用时回调错误
     *
     * @return boolean，检查是否可用，不可用直接返回false
     */
    public final boolean checkAvailability() {
        // Maps each code from canAuth to its message and posts the error asynchronously; the
        // returned boolean tells the auth methods to stop.
        boolean result = true;

        int code = canAuth();
        // Stays empty only for code 0 and codes outside the switch, where nothing is posted.
        String message = "";
        switch (code) {
            case 0:
                break;
            case 1:
                result = false;
                message = authContext.getString(R.string.error_hw_unavailable);
                break;
            case 11:
                result = false;
                message = authContext.getString(R.string.error_no_fingerprints);
                break;
            case 1004:
                result = false;
                message = authContext.getString(R.string.error_unsupported_os_ver);
                break;
            // canAuth returns only 0, 1, 11 or 1004, and any other code would be
            // treated as available.
            default:
                break;
        }

        if (!result) {
            postAuthError(code, message);
        }

        return result;
    }

    public final void postAuthError(final int errorCode, final CharSequence message) {
        // Delivery happens on the caller's executor, so onAuthError may run after
        // checkAvailability or an integrity listener has already returned.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AuthContext.getCallback(authContext).onAuthError(errorCode, message);
            }
        });
    }

    /**
     * Uses the same cipher, MAC, signature priority as toBioAuthnCryptoObject, and returns null
     * for a null argument or below API 23.
     */
    public final android.hardware.fingerprint.FingerprintManager.CryptoObject toFrameworkCryptoObject(
        CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < 23) {
            // can't convert
            return null;
        }

        if (cryptoObject.getCipher() != null) {
            return new android.hardware.fingerprint.FingerprintManager.CryptoObject(cryptoObject.getCipher());
        } else if (cryptoObject.getMac() != null) {
            return new android.hardware.fingerprint.FingerprintManager.CryptoObject(cryptoObject.getMac());
        } else if (cryptoObject.getSignature() != null) {
            return new android.hardware.fingerprint.FingerprintManager.CryptoObject(cryptoObject.getSignature());
        }

        return new android.hardware.fingerprint.FingerprintManager.CryptoObject(cryptoObject.getCipher());
    }

    /**
     * Returns null below API 23, but the auth methods only call it at API 23 and above. It reports
     * 512003 for an error, 512002 for a failed match and 512001 when crypto verification of a
     * match fails.
     */
    public final android.hardware.fingerprint.FingerprintManager.AuthenticationCallback createFrameworkCallback(
        final BioAuthnCallback callback, final String transactionId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return new android.hardware.fingerprint.FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    HMSLog.e(getClassName(), "fingerprint authentication error.");
                    callback.onAuthError(errorCode, errString);
                    HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                        BioAuthnModality.FingerPrint, transactionId, 512003);
                }

                @Override
                public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    HMSLog.e(getClassName(), "fingerprint authentication onAuthenticationHelp.");
                    callback.onAuthHelp(helpMsgId, helpString);
                }

                @Override
                public void onAuthenticationFailed() {
                    HMSLog.e(getClassName(), "fingerprint authentication failed.");
                    callback.onAuthFailed();
                    HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                        BioAuthnModality.FingerPrint, transactionId, 512002);
                }

                @Override
                public void onAuthenticationSucceeded(
                    android.hardware.fingerprint.FingerprintManager.AuthenticationResult result) {
                    // The flag is read when the match arrives, from the AuthContext of this
                    // instance, so it reflects the auth call that last set it.
                    if (!AuthContext.isUseCrypto(authContext)) {
                        // just call if crypto is not used.
                        HMSLog.i(getClassName(), "No need verify with crypto.");
                        callback.onAuthSucceeded(new BioAuthnResult(toBioAuthnCryptoObject(result.getCryptoObject())));
                        HiAnalyticsReporter.reportExit(AuthContext.getContext(authContext),
                            BioAuthnModality.FingerPrint, transactionId);
                    } else {
                        if (verifyCrypto(result)) {
                            HMSLog.i(getClassName(), "Verify with crypto succeeded.");
                            // A verified match hands the caller a result with a null crypto
                            // object, so the cipher used for verification is not passed on.
                            callback.onAuthSucceeded(new BioAuthnResult(null));
                            HiAnalyticsReporter.reportExit(AuthContext.getContext(authContext),
                                BioAuthnModality.FingerPrint, transactionId);
                        } else {
                            HMSLog.e(getClassName(), "Verify with crypto failed.");
                            // A match whose cipher fails verification is reported as error 1002,
                            // not as success or as a failed match.
                            callback.onAuthError(1002,
                                authContext.getString(R.string.generic_error_crypto_verify_failed));
                            HiAnalyticsReporter.reportExitWithError(AuthContext.getContext(authContext),
                                BioAuthnModality.FingerPrint, transactionId, 512001);
                        }
                    }
                }
            };
        }

        return null;
    }

    /**
     * Counts a match as verified only when the returned cipher can complete doFinal over the UTF-8
     * bytes of the alias string. The output is discarded, and any GeneralSecurityException means
     * failure.
     */
    public static boolean verifyCrypto(android.hardware.fingerprint.FingerprintManager.AuthenticationResult result) {
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }

        // A missing crypto object, or one carrying a MAC or signature instead of a cipher, fails
        // without attempting doFinal.
        if (result.getCryptoObject() == null || result.getCryptoObject().getCipher() == null) {
            HMSLog.e(className, "Verify with crypto failed due to no crypto presented in BioAuthnResult.");
            return false;
        }

        Cipher cipher = result.getCryptoObject().getCipher();
        try {
            // The Java platform always supports UTF-8, so the UnsupportedEncodingException branch
            // only satisfies the checked signature of getBytes.
            cipher.doFinal("hw_fingerprint_key".getBytes("UTF-8"));
        } catch (GeneralSecurityException | UnsupportedEncodingException ex) {
            HMSLog.e(className, "Verify with crypto failed due to encrypt error. " + ex.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Converts the platform result back for the unverified success path. It returns null for a
     * null argument, below API 23, or when no cipher, MAC or signature is set.
     */
    public final CryptoObject toBioAuthnCryptoObject(
        android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoObject) {
        if (cryptoObject == null) {
            return null;
        }

        if (Build.VERSION.SDK_INT < 23) {
            // can't convert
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
     * The static accessors and forwarders from here on take the instance explicitly; the anonymous
     * listeners in the auth methods call them with FingerprintManager.this.
     */
    public static AuthContext getAuthContext(FingerprintManager fingerprintAuth) {
        return fingerprintAuth.authContext;
    }

    public static android.hardware.fingerprint.FingerprintManager getFingerprintManager(
        FingerprintManager fingerprintAuth) {
        return fingerprintAuth.fingerprintManager;
    }

    /**
     * Returns the id of the most recent auth call, which may be newer than the one a still-running
     * request reports under.
     */
    public static String getTransactionId(FingerprintManager fingerprintAuth) {
        return fingerprintAuth.transactionId;
    }

    public static String getClassName() {
        return className;
    }

    public static void sendAuthError(FingerprintManager fingerprintAuth, int errorCode, CharSequence errStr) {
        fingerprintAuth.postAuthError(errorCode, errStr);
    }

    public static CryptoObject toBioAuthnCryptoObject(FingerprintManager fingerprintAuth,
        android.hardware.fingerprint.FingerprintManager.CryptoObject cryptoObject) {
        return fingerprintAuth.toBioAuthnCryptoObject(cryptoObject);
    }

    /**
     * Performs exactly the same check as verifyCrypto.
     */
    public static boolean isCryptoVerified(
        android.hardware.fingerprint.FingerprintManager.AuthenticationResult result) {
        return verifyCrypto(result);
    }

    public static android.hardware.fingerprint.FingerprintManager.CryptoObject toFrameworkCryptoObject(
        FingerprintManager fingerprintAuth, CryptoObject cryptoObject) {
        return fingerprintAuth.toFrameworkCryptoObject(cryptoObject);
    }

    public static android.hardware.fingerprint.FingerprintManager.AuthenticationCallback createAuthCallback(
        FingerprintManager fingerprintAuth, BioAuthnCallback callback, String transactionId) {
        return fingerprintAuth.createFrameworkCallback(callback, transactionId);
    }

    /**
     * Auth context 鉴权上下文
     */
    public static final class AuthContext {
        /**
         * The application context from the constructors, used for string resources and analytics
         * reporting.
         */
        public final Context context; // 上下文

        public final BioAuthnCallback callback; // 生物认证认证结果回调函数

        /**
         * False until an auth method sets it on its safe-OS path.
         */
        public boolean useCrypto; // 是否使用了crypto

        public AuthContext(Context context, BioAuthnCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        /**
         * 资源文件使用的上下文.
         *
         * @param authContext 鉴权上下文
         * @return Context
         */
        public static Context getContext(AuthContext authContext) {
            return authContext.context;
        }

        /**
         * Resolves through the stored application context, so messages follow that context's
         * resources and locale.
         */
        public String getString(int resId) {
            return context.getString(resId);
        }

        /**
         * 生物认证认证结果回调函数
         *
         * @param authContext 鉴权上下文
         * @return 回调的interface
         */
        public static BioAuthnCallback getCallback(AuthContext authContext) {
            return authContext.callback;
        }

        public static boolean isUseCrypto(AuthContext authContext) {
            return authContext.useCrypto;
        }

        /**
         * Returns the value just stored, not the previous one.
         */
        public static boolean setUseCrypto(AuthContext authContext, boolean useCrypto) {
            authContext.useCrypto = useCrypto;
            return useCrypto;
        }
    }
}
