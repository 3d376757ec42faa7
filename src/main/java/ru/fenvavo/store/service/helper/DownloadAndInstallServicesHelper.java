package ru.fenvavo.store.service.helper;

import android.content.Context;
import android.content.Intent;

import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.AutoUpdateWithIpcManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.service.DownloadAndInstallService;
import ru.fenvavo.store.status.AppStatus;
import ru.fenvavo.store.util.FilesUtil;

/**
 * Class that provides methods for download and install services starting;
 */
public class DownloadAndInstallServicesHelper {

    /**
     * Requests installation permission from the current activity and launches installation process.
     *
     * @param app     target {@link App};
     * @param context current activity context;
     */
    public static void downloadAndInstallWithPermissionRequest(final App app, final Context context) {
        // The status is set on the calling thread before the worker starts, so readers see
        // AVAILABLE_FOR_UPDATE at once, even if the permission request later fails.
        app.setAppStatus(AppStatus.AVAILABLE_FOR_UPDATE);
        // The manager is built and run on a new plain thread, so it never blocks the caller; this
        // thread has no Looper.
        new Thread(() -> new AutoUpdateWithIpcManager(context, app).requestPermissionAndStartInstallationProcess()).start();
    }

    /**
     * Starts update or installation process using {@link DownloadAndInstallService} if it needed.
     *
     * @param app target {@link App} app;
     */
    public static void updateOrInstallIfNeed(final App app, final Context context) {
        // The new-app check runs first, so the version check only runs for packages that are
        // already installed.
        if (isNewApp(app)) {
            app.setAppStatus(AppStatus.AVAILABLE_FOR_DOWNLOAD);
            downloadAndInstall(app, context);
        } else if (isAppUpdate(app)) {
            app.setAppStatus(AppStatus.AVAILABLE_FOR_UPDATE);
            downloadAndInstall(app, context);
        }
    }

    private static void downloadAndInstall(App app, Context context) {
        // false under ACTION_INSTALL_WAY marks this as the automatic path.
        Intent serviceIntent = new Intent(context, DownloadAndInstallService.class);
        serviceIntent.putExtra(Constants.ACTION_APP, app);
        serviceIntent.putExtra(Constants.ACTION_INSTALL_WAY, false);
        context.startService(serviceIntent);
    }

    /**
     * @param app target {@link App};
     * @return whether an application was not installed.
     */
    public static boolean isNewApp(final App app) {
        return FilesUtil.isNewApp(StoreApp.getContext(), app.getPackageName());
    }

    /**
     * @param app target {@link App};
     * @return whether an local application doesn't have newer version, than incoming application.
     */
    public static boolean isAppUpdate(final App app) {
        return FilesUtil.isNewVersion(StoreApp.getContext(), app.getPackageName(), app.getBuildVersion());
    }

    /**
     * @param incomingSoft {@link IncomingSoft} to validate;
     * @return whether an incoming soft has all needed params.
     */
    public static boolean isIncomingSoftValid(IncomingSoft incomingSoft) {
        // Accepts null input and returns false; a build version of 0 or below is rejected.
        return incomingSoft != null && incomingSoft.getPackageName() != null
                && incomingSoft.getBuildVersion() > 0;
    }
}
