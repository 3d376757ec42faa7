/*
 * Downloads and installs one store app per start request. onStartCommand reads the App, an
 * optional ResultReceiver and the install way, checks that the app may be installed, reports its
 * status and asks for permissions. Once permission is granted, a file that already passes the
 * checksum is installed at once. Otherwise the first available downloader fetches it, and it is
 * checked again and installed through AisinoTerminalManager. Outcomes reach listeners as status
 * messages and toasts, and the service stops itself after a download error or an install result.
 */
package ru.fenvavo.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.ResultReceiver;

import java.util.function.Consumer;

import ru.fenvavo.store.R;
import ru.fenvavo.store.callback.DownloaderCallback;
import ru.fenvavo.store.callback.InstallCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.manager.AisinoTerminalManager;
import ru.fenvavo.store.manager.PermissionsManager;
import ru.fenvavo.store.manager.SessionManager;
import ru.fenvavo.store.manager.StoreManager;
import ru.fenvavo.store.manager.downloader.Downloader;
import ru.fenvavo.store.manager.downloader.FirstAvailableDownloaderFactory;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.status.AppStatus;
import ru.fenvavo.store.ui.DesignerToastBuilder;
import ru.fenvavo.store.util.FilesUtil;

public class DownloadAndInstallService extends Service {

    public DownloadAndInstallService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Null intents and intents without an ACTION_APP extra are ignored.
        if (intent != null && intent.getSerializableExtra(Constants.ACTION_APP) != null) {
            App currentApp = (App) intent.getSerializableExtra(Constants.ACTION_APP);
            ResultReceiver resultReceiver = intent.getParcelableExtra(Constants.RESULT_RECEIVER_KEY);
            // The cast unboxes, so callers must put ACTION_INSTALL_WAY whenever they put ACTION_APP; a missing
            // value throws NullPointerException.
            boolean isManualInstall = (boolean) intent.getSerializableExtra(Constants.ACTION_INSTALL_WAY);
            if (currentApp != null && checkPossibilityToInstall(currentApp)) {
                StoreManager.sendStatusMessage(this, currentApp);
                // Install or download runs only inside the permission callback, after the status
                // has been reported through StoreManager.
                new PermissionsManager().getPermissions(this,
                        () -> startInstallOrDownload(currentApp, isManualInstall, createInstallCallback(resultReceiver)), null);
            }
            return super.onStartCommand(intent, flags, startId);
        } else {
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * All three must hold: an AVAILABLE_FOR_* status, isCanInstall, and a package that is either
     * absent from the device or older than the app's build version. Example: AVAILABLE_FOR_UPDATE,
     * installable, with an older build installed, gives true. Any other status gives false
     * whatever the versions.
     */
    private boolean checkPossibilityToInstall(App currentApp) {
        boolean appHasAppropriateStatus = currentApp.getAppStatus() == AppStatus.AVAILABLE_FOR_DOWNLOAD
                || currentApp.getAppStatus() == AppStatus.AVAILABLE_FOR_UPDATE
                || currentApp.getAppStatus() == AppStatus.AVAILABLE_FOR_INSTALL;
        boolean appIsNewOrHasNewVersion = FilesUtil.isNewApp(this, currentApp.getPackageName())
                || FilesUtil.isNewVersion(this, currentApp.getPackageName(), currentApp.getBuildVersion());
        return appHasAppropriateStatus && currentApp.isCanInstall() && appIsNewOrHasNewVersion;
    }

    private void startInstallOrDownload(App currentApp, boolean isManualInstall, InstallCallback installCallback) {
        AisinoTerminalManager aisinoTerminalManager = new AisinoTerminalManager(this);

        // A file that already passes the checksum skips the download.
        if (FilesUtil.isCheckSumEquals(currentApp)) {
            aisinoTerminalManager.install(currentApp, installCallback, isManualInstall);
            return;
        }

        // The downloaded file is checked again before install, in installIfTheFileIsCorrect.
        download(currentApp, app -> installIfTheFileIsCorrect(app, isManualInstall, installCallback, aisinoTerminalManager));
    }

    private void download(App app, Consumer<App> installAction) {
        Downloader downloader = FirstAvailableDownloaderFactory.create(this);
        downloader.start(this, app, new DownloaderCallback() {
            @Override
            public void onSuccess(App app) {
                // The path and AVAILABLE_FOR_INSTALL are set and reported before the install
                // action runs, so listeners see the ready state first.
                app.setPath(FilesUtil.getAbsoluteApplicationPath(app));
                app.setAppStatus(AppStatus.AVAILABLE_FOR_INSTALL);
                StoreManager.sendStatusMessage(DownloadAndInstallService.this, app);
                installAction.accept(app);
            }

            @Override
            public void onError(App app) {
                app.setAppStatus(AppStatus.DOWNLOADING_ERROR);
                StoreManager.sendStatusMessage(DownloadAndInstallService.this, app);
                // A failed download ends the service here without any install callback, so the
                // ResultReceiver is not notified.
                stopSelf();
            }

            @Override
            public void onProgress() {
                // Uses the app passed to download, not a callback argument; progress is reported
                // only while its status is DOWNLOADING.
                if (app.getAppStatus() == AppStatus.DOWNLOADING) {
                    StoreManager.sendStatusMessage(DownloadAndInstallService.this, app);
                }
            }
        });
    }

    /**
     * The receiver may be null because the extra is optional. Both outcomes report status, show a
     * toast and stop the service.
     */
    private InstallCallback createInstallCallback(ResultReceiver resultReceiver) {
        return new InstallCallback() {
            @Override
            public void onInstallOk(App app) {
                if (resultReceiver != null) {
                    // Sent on success and on failure, so it signals completion, not the outcome.
                    resultReceiver.send(Constants.RESULT_RECEIVER_COMPLETE_ACTION, null);
                }
                app.setAppStatus(AppStatus.INSTALLED);
                StoreManager.sendStatusMessage(DownloadAndInstallService.this, app);
                new DesignerToastBuilder(DownloadAndInstallService.this,
                        R.string.success, R.string.install_success).createSuccessToast().show();
                // The app is launched only on success and only when it is flagged for forced
                // start.
                if (app.isForcedStartAfterInstallation()) {
                    startApp(app);
                }
                stopSelf();
            }

            @Override
            public void onInstallError(App app) {
                if (resultReceiver != null) {
                    resultReceiver.send(Constants.RESULT_RECEIVER_COMPLETE_ACTION, null);
                }
                app.setAppStatus(AppStatus.INSTALLATION_ERROR);
                new DesignerToastBuilder(DownloadAndInstallService.this,
                        R.string.error, R.string.install_error).createErrorToast().show();
                StoreManager.sendStatusMessage(DownloadAndInstallService.this, app);
                stopSelf();
            }
        };
    }

    private void startApp(App app) {
        // A package with no launcher entry has no launch intent, so nothing is started.
        Intent intent = getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent != null) {
            // Needed because the activity is started from a service context, outside any task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void installIfTheFileIsCorrect(App app, boolean isManualInstall, InstallCallback installCallback,
                                           AisinoTerminalManager aisinoTerminalManager) {
        // On a checksum mismatch the files are deleted, an install error is recorded and the
        // callback is told of it.
        if (!FilesUtil.isCheckSumEquals(app)) {
            FilesUtil.deleteAllPackageFiles(app);
            SessionManager.putErrorInstall(app);
            installCallback.onInstallError(app);
            return;
        }
        // Reached only when the downloaded file matches its checksum.
        aisinoTerminalManager.install(app, installCallback, isManualInstall);
    }
}
