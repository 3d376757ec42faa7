/*
 * On process start, builds the shared objects the rest of the app reaches through static getters:
 * the application context, the build configuration, the Retrofit HttpApi and the Fetch downloader.
 * Both network clients are built from one SSLConfiguration made for the server URL stored by
 * RetrofitSaver. On the first launch after an app update, that stored URL is first overwritten
 * with the build's base URL. The getters return null until onCreate has run, and restartApp
 * schedules PermissionsActivity before ending the process.
 */
package ru.fenvavo.store.core;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchConfiguration;
import com.tonyodev.fetch2core.Downloader;
import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import io.paperdb.Paper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import ru.fenvavo.store.BuildConfig;
import ru.fenvavo.store.activity.view.PermissionsActivity;
import ru.fenvavo.store.manager.ApplicationVersionHelper;
import ru.fenvavo.store.manager.ExternalAppManager;
import ru.fenvavo.store.manager.RetrofitSaver;
import ru.fenvavo.store.manager.SessionManager;
import ru.fenvavo.store.network.RetrofitNetworkClient;
import ru.fenvavo.store.network.SSLConfiguration;
import ru.fenvavo.store.network.SslConfigurator;

import timber.log.Timber;

/**
 * Application context receiving class
 */

public class StoreApp extends Application {
    /**
     * Holds the application context rather than an activity's, so keeping it in a static for the
     * life of the process does not hold on to any screen.
     */
    private static Context context;
    private static Fetch fetch;
    private static HttpApi httpApi;
    private static CustomBuildConfig customBuildConfig;

    /**
     * Менеджер для взаимодействия со внешними приложениями
     */
    private static ExternalAppManager externalAppManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the init calls and the clients built below all use it.
        context = getApplicationContext();
        configureLogs();

        // Must come before the update check, which reads getBuildConfig() to save the base URL,
        // and before createSSLConfiguration, which reads the SSL type.
        initiateCustomBuildConfig();

        // Runs before the server URL is read below, so after an update both clients use the
        // build's base URL.
        handlePossibleApplicationUpdating();

        Paper.init(context);
        SessionManager.init(context);

        // One SSL configuration is shared by the API client and the downloader, so both reach the
        // same server with the same setup.
        SSLConfiguration sc = createSSLConfiguration(this, new RetrofitSaver(this).getServerUrl());

        configureHttpApi(sc);

        configureFetchDownloader(sc);

        externalAppManager = new ExternalAppManager();
    }

    public static Fetch getFetch() {
        return fetch;
    }

    public static CustomBuildConfig getBuildConfig() {
        return customBuildConfig;
    }

    public static HttpApi getHttpApi() {
        return httpApi;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the platform's Build.SERIAL value as the device serial.
     */
    public static String getAisinoSN() {
        return Build.SERIAL;
    }

    public static ExternalAppManager getExternalAppManager() {
        return externalAppManager;
    }

    /**
     * Перезапускает приложение: планирует запуск PermissionsActivity через AlarmManager и завершает процесс
     */
    public static void restartApp() {
        Intent mStartActivity = new Intent(StoreApp.getContext(), PermissionsActivity.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.
                getActivity(StoreApp.getContext(), mPendingIntentId, mStartActivity,
                        PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) StoreApp.getContext().getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, here 100 ms from now; it does not wake a sleeping device, so
        // the launch waits until the device is awake.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        // Ends the process at once; the alarm is held by the system and starts a fresh process
        // with PermissionsActivity.
        System.exit(0);
    }

    private void handlePossibleApplicationUpdating() {
        ApplicationVersionHelper versionHelper = new ApplicationVersionHelper(() -> StoreApp.this);

        Timber.i("Application creation...");

        if (versionHelper.isFirstLaunchAfterApplicationUpdate()) {
            Timber.i("Application has been updated");
            handleApplicationHasBeenUpdated();
            // Saved only after the URL has been replaced, so if that step throws, the update is
            // handled again on the next launch.
            versionHelper.saveLastUpdateInformation();
        }
    }

    private void handleApplicationHasBeenUpdated() {
        Timber.d("сохраняем новый адрес: " + getBuildConfig().getBaseUrl());
        // Replaces the stored server URL with the base URL of the installed build.
        new RetrofitSaver(this).saveServerUrl(getBuildConfig().getBaseUrl());
    }

    private void configureHttpApi(SSLConfiguration sc) {
        // The base URL comes from RetrofitSaver's stored value, not directly from BuildConfig.
        // Retrofit rejects a base URL that does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(new RetrofitSaver(context).getServerUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(new RetrofitNetworkClient().getOkHttpClient(sc,
                        Constants.RETROFIT_TIMEOUT_SECONDS))
                .build();

        // Retrofit builds an implementation of HttpApi whose calls go through the client
        // configured above.
        httpApi = retrofit.create(HttpApi.class);
    }

    private void configureFetchDownloader(SSLConfiguration sc) {
        // A separate OkHttp client with the same SSL setup and 60-second timeout. SEQUENTIAL
        // fetches each file as one stream rather than in parallel chunks.
        OkHttpDownloader httpDownloader = new OkHttpDownloader(new RetrofitNetworkClient()
                .getOkHttpClient(sc, Constants.RETROFIT_TIMEOUT_SECONDS),
                Downloader.FileDownloaderType.SEQUENTIAL);

        // Only one download runs at a time, and progress is reported at the interval set in
        // Constants.
        fetch = Fetch.Impl.getInstance(new FetchConfiguration.Builder(context)
                .setDownloadConcurrentLimit(1)
                .enableAutoStart(false)
                .setProgressReportingInterval(Constants.DOWNLOADING_PROGRESS_INTERVAL)
                .setHttpDownloader(httpDownloader)
                .build());
    }

    /**
     * Позволяет получить нужный SSL в зависимости от конфигурации сборки
     *
     * @param context       контекст
     * @param serverAddress Адрес сервера в формате "https://server.example/"
     * @return объект класса SSLConfiguration
     */
    private SSLConfiguration createSSLConfiguration(Context context, String serverAddress) {
        // Picks the SSL setup from the build's SslConfigurationType for the given server address.
        return new SslConfigurator(context).createSSLConfiguration(
                getBuildConfig().getSslConfigurationType(), serverAddress);
    }

    private void initiateCustomBuildConfig() {
        customBuildConfig = new CustomBuildConfig(BuildConfig.BASE_URL,
                BuildConfig.SSL_CONFIGURATION_TYPE,
                BuildConfig.CA_CERTIFICATION_CHAIN_ASSETS_PATH,
                BuildConfig.UPDATE_MODE_WITH_PERMISSION);
    }

    private void configureLogs() {
        // DebugTree is planted without any build-type check, so every Timber call is written to
        // the log in every build.
        Timber.plant(new Timber.DebugTree());
    }
}
