/*
 * Builds an OkHttp client with one timeout applied to both connecting and reading, and a
 * body-level logging interceptor that writes through Timber. When an SSL configuration is given,
 * it also applies that configuration's socket factory and trust manager, plus its connection
 * specs, certificate pinner and hostname verifier. Any exception during construction is logged and
 * turned into a null return, so callers must check for null.
 */
package ru.fenvavo.store.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import ru.fenvavo.store.util.EmptyUtils;

import timber.log.Timber;

public class RetrofitNetworkClient {

    /**
     * Builds the OkHttp client with logging, timeouts and an optional SSL configuration.
     */
    public OkHttpClient getOkHttpClient(SSLConfiguration sslConfiguration, int timeout) {
        try {
            // Level.BODY logs headers and full request and response bodies to Timber at verbose
            // level.
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(message -> Timber.v(message));
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            // The same value in seconds is used for connect and read: a timeout of 30 gives 30 s
            // for each, while other timeouts keep OkHttp's defaults.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .addInterceptor(logging);

            // Without a configuration, the builder keeps OkHttp's default TLS setup and none of
            // the optional fields are touched.
            if (sslConfiguration != null) {
                clientBuilder.sslSocketFactory(sslConfiguration.getSslSocketFactory(),
                        sslConfiguration.getTrustManager());
                addOptionalFieldsIfPresent(clientBuilder, sslConfiguration);
            }

            return clientBuilder
                    .build();
        } catch (Exception e) {
            Timber.e(e);
            return null;
        }
    }

    /**
     * Each line pairs a getter on the configuration with the matching builder setter through
     * EmptyUtils.setNotNullGotValue; this method is called only when sslConfiguration is non-null.
     */
    private void addOptionalFieldsIfPresent(OkHttpClient.Builder httpClientBuilder, SSLConfiguration sslConfiguration) {
        EmptyUtils.setNotNullGotValue(sslConfiguration::getConnectionSpec, httpClientBuilder::connectionSpecs);
        EmptyUtils.setNotNullGotValue(sslConfiguration::getCertificatePinner, httpClientBuilder::certificatePinner);
        EmptyUtils.setNotNullGotValue(sslConfiguration::getHostnameVerifier, httpClientBuilder::hostnameVerifier);
    }
}
