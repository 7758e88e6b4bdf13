/*
 * Checks certificate chains by passing every call to the platform's default X.509 trust manager.
 * Each instance looks that manager up once, when its field is initialized, and takes the first
 * X509TrustManager the default factory offers. Construction fails with IllegalStateException if
 * the factory cannot load or offers no X.509 manager.
 */
package com.velvera.toolkit.networking;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager that validates certificate chains against the platform's default trust store.
 */
public final class TrustManagerManipulator implements X509TrustManager {

    public static final Companion Companion = new Companion();
    private final X509TrustManager platformTrustManager = createPlatformTrustManager();

    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory load the system's default trust anchors.
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("Unable to load the default trust manager", e);
        }
        // Reached only when no X509TrustManager was offered, so the delegate is never null.
        throw new IllegalStateException("No default X509TrustManager available");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain the platform store rejects raises CertificateException, which propagates to the
        // caller unchanged.
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
