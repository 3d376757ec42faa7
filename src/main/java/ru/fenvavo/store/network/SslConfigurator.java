package ru.fenvavo.store.network;

import android.content.Context;

import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import timber.log.Timber;

/**
 * Creates the {@link SSLConfiguration} of a {@link SslConfigurationType}.
 */
public class SslConfigurator {

    public SslConfigurator(Context context) {
    }

    /**
     * @param type          SSL setup to create
     * @param serverAddress Адрес сервера в формате "https://server.example/"
     * @return the configuration, or null for SYSTEM_TRUST and when it can't be created (OkHttp's
     * default TLS is used then)
     */
    public SSLConfiguration createSSLConfiguration(SslConfigurationType type, String serverAddress) {
        switch (type) {
            case SIMPLE_TRUST_ALL:
                return createTrustAllConfiguration();
            default:
                return null;
        }
    }

    /**
     * Accepts every certificate chain and every host name.
     */
    private SSLConfiguration createTrustAllConfiguration() {
        X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };

        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new TrustManager[]{trustManager}, new java.security.SecureRandom());

            return new SSLConfiguration(sslContext.getSocketFactory(), trustManager,
                    null, null, (hostname, session) -> true);
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }
}
