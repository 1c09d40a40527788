/*
 * Builds an SSLSocketFactory and its X509TrustManager for TLS clients from optional X.509
 * certificate streams and an optional BKS client key store. createSslParams loads trust managers
 * from the certificates and key managers from the key store. It then sets up a TLS SSLContext with
 * a single trust manager: a MyTrustManager that checks the system store and then the bundled
 * certificates when certificates loaded, or the platform default otherwise. Loading failures are
 * printed and yield null, which falls back to no client key and system trust. The returned
 * SSLParams holds the factory together with the same trust manager object the context uses.
 */
package com.quanera.app.network;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * A null or empty certificates array means system trust only. A null bksFile or password means
     * no client key. Certificate streams are closed during loading, but bksFile is left open for
     * the caller to close.
     */
    public static SSLParams createSslParams(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            TrustManager[] trustManagers = loadTrustManagers(certificates);
            KeyManager[] keyManagers = loadKeyManagers(bksFile, password);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            X509TrustManager trustManager;
            if (trustManagers != null) {
                trustManager = new MyTrustManager(findX509TrustManager(trustManagers));
            } else {
                // Without bundled certificates, fall back to the system trust store
                TrustManagerFactory defaultFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                defaultFactory.init((KeyStore) null);
                trustManager = findX509TrustManager(defaultFactory.getTrustManagers());
            }
            // A null SecureRandom makes the context use the default randomness source.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            sslParams.socketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = trustManager;
            return sslParams;
        } catch (NoSuchAlgorithmException e) {
            // Checked setup exceptions are rethrown as AssertionError, so callers see an unchecked
            // error instead of a declared exception.
            throw new AssertionError(e);
        } catch (KeyManagementException e) {
            throw new AssertionError(e);
        } catch (KeyStoreException e) {
            throw new AssertionError(e);
        }
    }

    private static KeyManager[] loadKeyManagers(InputStream bksFile, String password) {
        KeyManager[] keyManagers = null;
        // Both the store and its password are required. If either is null the method returns null,
        // and the context then presents no client certificate.
        if (bksFile != null && password != null) {
            try {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The same password unlocks both the key store and the private key inside it.
                kmf.init(clientKeyStore, password.toCharArray());
                keyManagers = kmf.getKeyManagers();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (UnrecoverableKeyException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Because of this catch-all, any failure, such as a wrong password, returns null
                // instead of throwing.
                e.printStackTrace();
            }
        }
        return keyManagers;
    }

    private static TrustManager[] loadTrustManagers(InputStream... certificates) {
        TrustManager[] trustManagers = null;
        // A null or empty array skips loading and returns null.
        if (certificates != null && certificates.length > 0) {
            try {
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading from null creates an empty key store for the bundled certificates to
                // fill.
                keyStore.load(null);
                int index = 0;
                for (InputStream certificate : certificates) {
                    // Aliases are "0", "1", "2" and so on in array order, so each certificate gets
                    // its own entry.
                    String certificateAlias = Integer.toString(index++);
                    // If any certificate fails to parse, control jumps to the catch blocks.
                    // Entries already added are discarded, the method returns null, and the
                    // streams after the failing one are not closed.
                    keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                    try {
                        // Each stream is closed right after it is parsed, and errors from closing
                        // are ignored.
                        if (certificate != null)
                            certificate.close();
                    } catch (IOException e) {
                    }
                }

                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // Initialising with this store makes these trust managers accept only chains
                // anchored in the bundled certificates.
                trustManagerFactory.init(keyStore);
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (CertificateException e) {
                e.printStackTrace();
            } catch (KeyStoreException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return trustManagers;
    }

    // Checks the system trust store first, then the bundled certificates
    private static class MyTrustManager implements X509TrustManager {
        private X509TrustManager defaultTrustManager;
        private X509TrustManager localTrustManager;

        /**
         * Builds the platform default trust manager from the system store and keeps the bundled
         * one beside it.
         */
        public MyTrustManager(X509TrustManager localTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            defaultTrustManager = findX509TrustManager(trustManagerFactory.getTrustManagers());
            this.localTrustManager = localTrustManager;
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The system store is tried first. Only if it throws CertificateException is the
            // bundled store tried, and if that also fails its exception rejects the chain. A
            // server certificate signed by a bundled-only root therefore passes on the second
            // check.
            try {
                defaultTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException ce) {
                localTrustManager.checkServerTrusted(chain, authType);
            }
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * Returns the first X509TrustManager in array order, or null if the array has none.
     */
    private static X509TrustManager findX509TrustManager(TrustManager[] trustManagers) {
        X509TrustManager trustManager = null;
        for (TrustManager tm : trustManagers) {
            if (tm instanceof X509TrustManager) {
                trustManager = (X509TrustManager) tm;
                break;
            }
        }
        return trustManager;
    }

    /**
     * Pairs the socket factory with the trust manager that its SSLContext was initialised with.
     */
    public static class SSLParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }
}
