/*
 * Supplies Cipher objects for biometric authentication through one shared factory. getInstance()
 * builds that factory lazily on the first call. On API 23 and later the factory is
 * KeyStoreCipherFactory, which opens the Android keystore and an AES key generator once in its
 * constructor. Below API 23 it is the base class, whose createCipher only logs and returns null.
 * Each keystore createCipher call generates a fresh key under the given alias, initializes an
 * encrypting AES/CBC/PKCS7 cipher with it, then deletes the alias entry; failures log and return
 * null instead of throwing.
 */
package com.huawei.hms.fido_bioauthn;

import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import com.huawei.hms.support.log.HMSLog;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * Cipher factory. Callers get the shared instance through getInstance(), which picks subclass KeyStoreCipherFactory on API 23
 * and later and this base class otherwise.
 */
public class CipherFactory {
    public static CipherFactory instance;

    /**
     * Get instance
     *
     * @return {@link CipherFactory}
     */
    public static CipherFactory getInstance() {
        // The outer check skips the lock once the factory exists. The inner check stops a thread
        // that waited on the lock from replacing the object the first thread built.
        if (instance == null) {
            synchronized (CipherFactory.class) {
                if (instance == null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        instance = new KeyStoreCipherFactory();
                    } else {
                        instance = new CipherFactory();
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Create cipher; not supported on this API level.
     *
     * @param alias alias
     * @return {@link Cipher}
     */
    public Cipher createCipher(String alias) {
        // This is the result on devices below API 23, so callers must treat null as meaning no
        // cipher is available.
        HMSLog.i("com.huawei.hms.support.api.fido.bioauthn.CipherFactory", "Unsupported operation.");
        return null;
    }

    public static final class KeyStoreCipherFactory extends CipherFactory {

        /**
         * Both fields are set once in the constructor and stay null if their setup failed;
         * createCipher checks for that before using them.
         */
        public final KeyStore keyStore;

        public final KeyGenerator keyGenerator;

        /**
         * Construct
         */
        public KeyStoreCipherFactory() {
            keyStore = createKeyStore();
            keyGenerator = createKeyGenerator();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Cipher createCipher(String alias) {
            // Guards the API 23 keystore classes used below (getInstance() only creates this subclass
            // on API 23 and later) and a keystore or generator whose setup failed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || keyStore == null || keyGenerator == null) {
                return null;
            }
            try {
                // The key for this alias may encrypt and decrypt, is limited to CBC with PKCS7
                // padding, and can only be used after the user authenticates.
                KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(alias,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                        .setUserAuthenticationRequired(true)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7);
                // setInvalidatedByBiometricEnrollment exists only from API 24, so on API 23 the
                // key is built without that flag.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setInvalidatedByBiometricEnrollment(true);
                }
                keyGenerator.init(builder.build());
                keyGenerator.generateKey();
                // Reads back, under the same alias, the key that generateKey() just stored;
                // anything other than a SecretKey ends the call with null.
                Key key = keyStore.getKey(alias, null);
                SecretKey secretKey = key instanceof SecretKey ? (SecretKey) key : null;
                if (secretKey == null) {
                    HMSLog.e("com.huawei.hms.support.api.fido.bioauthn.CipherFactory",
                            "Failed to get SecretKey from KeyStore. Type error.");
                    return null;
                }
                // The transformation is built from the same constants as the key spec, giving
                // AES/CBC/PKCS7Padding, so the mode and padding match what the key allows.
                Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                        + KeyProperties.BLOCK_MODE_CBC + '/'
                        + KeyProperties.ENCRYPTION_PADDING_PKCS7);
                cipher.init(Cipher.ENCRYPT_MODE, secretKey);
                // The cipher is already initialized when the entry is removed and is returned
                // ready to encrypt. A later call with the same alias generates a new key.
                keyStore.deleteEntry(alias);
                return cipher;
            } catch (InvalidAlgorithmParameterException e) {
                HMSLog.e("com.huawei.hms.support.api.fido.bioauthn.CipherFactory",
                        "Failed to generate SecretKey." + e.getMessage());
            } catch (NoSuchPaddingException | NoSuchAlgorithmException | InvalidKeyException | KeyStoreException | UnrecoverableKeyException e) {
                HMSLog.e("com.huawei.hms.support.api.fido.bioauthn.CipherFactory",
                        "Failed to generate cipher." + e.getMessage());
            }
            return null;
        }

        /**
         * Create KeyGenerator
         *
         * @return {@link KeyGenerator}
         */
        public final KeyGenerator createKeyGenerator() {
            try {
                // AES generator bound to AndroidKeyStore, so generated keys land in the keystore
                // that createKeyStore() opens.
                return KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            } catch (GeneralSecurityException e) {
                HMSLog.e("com.huawei.hms.support.api.fido.bioauthn.CipherFactory",
                        "Failed to init KeyGenerator." + e.getMessage());
                return null;
            }
        }

        /**
         * Create KeyStore
         *
         * @return {@link KeyStore}
         */
        public final KeyStore createKeyStore() {
            try {
                // load(null) opens the Android keystore with no stream or password; an IOException
                // or security error leaves the field null.
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                return keyStore;
            } catch (GeneralSecurityException | IOException e) {
                HMSLog.e("com.huawei.hms.support.api.fido.bioauthn.CipherFactory",
                        "Failed to init KeyStore." + e.getMessage(), e);
                return null;
            }
        }
    }
}
