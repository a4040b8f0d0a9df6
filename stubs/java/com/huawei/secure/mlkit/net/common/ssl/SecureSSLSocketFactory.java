// Stand-in for Huawei's secure network library (not served): the platform's TLS, with the
// platform's host name check.
package com.huawei.secure.mlkit.net.common.ssl;

import android.content.Context;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * TLS socket factory trusting whatever the platform's default trust store trusts; its hostname
 * verifier is HttpsURLConnection's default.
 */
public final class SecureSSLSocketFactory {
    public static final HostnameVerifier STRICT_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

    private SecureSSLSocketFactory() {
    }

    public static SSLSocketFactory getInstance(Context context) throws NoSuchAlgorithmException, IOException,
            CertificateException, KeyStoreException, IllegalAccessException, KeyManagementException {
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, new TrustManager[] {new SecureX509TrustManager(context)}, null);
        return tls.getSocketFactory();
    }
}
