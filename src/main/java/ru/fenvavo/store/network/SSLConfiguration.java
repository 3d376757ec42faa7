package ru.fenvavo.store.network;

import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;

/**
 * What an OkHttp client needs for its TLS setup. The socket factory and the trust manager are
 * always set; the connection specs, the certificate pinner and the hostname verifier may be null,
 * and then OkHttp's defaults stay.
 */
public class SSLConfiguration {

    private final SSLSocketFactory sslSocketFactory;
    private final X509TrustManager trustManager;
    private final List<ConnectionSpec> connectionSpec;
    private final CertificatePinner certificatePinner;
    private final HostnameVerifier hostnameVerifier;

    public SSLConfiguration(SSLSocketFactory sslSocketFactory, X509TrustManager trustManager,
                            List<ConnectionSpec> connectionSpec, CertificatePinner certificatePinner,
                            HostnameVerifier hostnameVerifier) {
        this.sslSocketFactory = sslSocketFactory;
        this.trustManager = trustManager;
        this.connectionSpec = connectionSpec;
        this.certificatePinner = certificatePinner;
        this.hostnameVerifier = hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public X509TrustManager getTrustManager() {
        return trustManager;
    }

    public List<ConnectionSpec> getConnectionSpec() {
        return connectionSpec;
    }

    public CertificatePinner getCertificatePinner() {
        return certificatePinner;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }
}
