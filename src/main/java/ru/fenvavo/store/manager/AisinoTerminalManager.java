/*
 * Installs and removes apps on the terminal through the vendor SystemApi. Each public call starts
 * a worker thread that initialises SystemApi and then runs its steps. An install may first
 * uninstall the current copy and then checks the session or the manual flag. It then starts the
 * installer on another thread and polls every second, for up to five minutes, until the app is
 * installed with the expected build. An uninstall removes the app and then deletes its package
 * files. Results reach the caller through the install and delete callbacks, and a failed install
 * is also recorded and announced on the event bus.
 */
package ru.fenvavo.store.manager;

import android.app.NotificationManager;
import android.content.Context;

import com.vanstone.trans.api.SystemApi;
import com.vanstone.trans.api.constants.GlobalConstants;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.store.callback.DeleteCallback;
import ru.fenvavo.store.callback.InstallCallback;
import ru.fenvavo.store.device.aisino.AisinoInstaller;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.eventbus.SelfUpdate;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.status.AppStatus;
import ru.fenvavo.store.ui.SystemProgressDialog;
import ru.fenvavo.store.util.FilesUtil;
import ru.fenvavo.store.util.StringUtils;
import ru.fenvavo.store.util.timer.IntervalChecker;
import ru.fenvavo.store.util.timer.IntervalCheckerCallback;

import timber.log.Timber;

public class AisinoTerminalManager {

    /**
     * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
     */
    public final int InstallationTimeout = 5 * 60 * 1000;
    /**
     * Polling period in milliseconds, so there are up to 300 checks before the timeout.
     */
    public final int InstallationCheckInterval = 1000;

    private final Context context;

    public AisinoTerminalManager(Context context) {
        this.context = context;
    }

    public void install(App app, InstallCallback installCallback, boolean manual) {
        // Runs after any needed uninstall. If the session does not allow the app and the call
        // isn't manual, nothing is installed and installCallback is never called.
        Runnable installIfNeedAction = () -> {
            if (isInstallAllowed(app, manual)) {
                installApp(app, installCallback);
            }
        };

        init(() -> {
            // For a step install of an app that is already present, the installed copy is removed
            // first, and the install runs from the uninstall callback.
            if (isNeedUninstallBeforeInstalling(app)) {
                uninstallApp(app, installIfNeedAction);
            } else {
                installIfNeedAction.run();
            }
        });
    }

    public void uninstall(App app, DeleteCallback deleteCallback) {
        Runnable onUninstallFinishedAction = () -> {
            // Package files are deleted and deleteOk is reported only after the SystemApi
            // uninstall callback fires.
            FilesUtil.deleteAllPackageFiles(app);
            deleteCallback.deleteOk();
        };
        init(() -> uninstallApp(app, onUninstallFinishedAction));
    }

    private void init(Runnable runnable) {
        new Thread(() -> {
            // SystemApi is initialised before every operation, on the same worker thread that then
            // runs the step.
            SystemApi.SystemInit_Api(0, StringUtils.stringToBytes(GlobalConstants.CurAppDir + "/\0"), context);
            runnable.run();
        }).start();
    }

    private void installApp(App app, InstallCallback installCallback) {
        SystemProgressDialog systemProgressDialog = new SystemProgressDialog();
        systemProgressDialog.show(context, app.getTitle());

        // An app with a null or empty path gets the absolute path that FilesUtil computes for its
        // package file.
        if (app.getPath() == null || app.getPath().equals("")) {
            app.setPath(FilesUtil.getAbsoluteApplicationPath(app));
        }

        // The installer runs on its own thread, and the outcome is decided only by the
        // installed-version poll that follows.
        startInstallation(app);
        waitingInstallationResult(
                app,
                () -> {
                    // Success path: the dialog closes, all notifications are cleared, the app is
                    // marked INSTALLED and its package files are deleted before the caller is
                    // told.
                    Timber.i("Application was successfully installed");
                    systemProgressDialog.close();
                    closeAllNotifications();
                    app.setAppStatus(AppStatus.INSTALLED);
                    FilesUtil.deleteAllPackageFiles(app);
                    installCallback.onInstallOk(app);
                },
                () -> {
                    // Timeout path: the app is marked INSTALLATION_ERROR, the status is sent
                    // through StoreManager, the failure is recorded in the session and a
                    // self-update event is posted before the caller is told.
                    Timber.w("An error has occurred during the installation process");
                    systemProgressDialog.close();
                    app.setAppStatus(AppStatus.INSTALLATION_ERROR);
                    StoreManager.sendStatusMessage(context, app);
                    SessionManager.putErrorInstall(app);
                    EventBus.getDefault().post(new SelfUpdate(BusEventType.SELF_UPDATE));
                    installCallback.onInstallError(app);
                }
        );
    }

    private void startInstallation(App app) {
        Timber.d("INSTALL: startInstallation");

        new Thread(() -> new AisinoInstaller().install(app.getPath())).start();
    }

    private void waitingInstallationResult(App app, Runnable successAction, Runnable errorAction) {
        Timber.d("waitingSuccessInstall waitingSuccessInstall");

        // Checks every InstallationCheckInterval until FilesUtil reports the app installed with an
        // equal build version. If that never happens within InstallationTimeout, the error action
        // runs.
        new IntervalChecker().startTimer(
                InstallationTimeout,
                InstallationCheckInterval,
                () -> FilesUtil.isAppInstalledWithEqualsBuildVersion(context, app),
                new IntervalCheckerCallback() {
                    @Override
                    public void onConditionSatisfied() {
                        successAction.run();
                    }

                    @Override
                    public void onTimeout() {
                        errorAction.run();
                    }
                }
        );
    }

    private void uninstallApp(App app, Runnable uninstallCallback) {
        // The callback's package, state and message arguments are ignored, so the next step runs
        // on any report.
        SystemApi.silentUnInstallApk_Api(app.getPackageName(),
                (packageName, callbackState, pstrMsg) -> uninstallCallback.run());
    }

    private boolean isNeedUninstallBeforeInstalling(App app) {
        // Uninstall first only for a step install whose package is already installed.
        return app.isStepInstall() && FilesUtil.isAppInstalled(context, app.getPackageName());
    }

    private boolean isInstallAllowed(App app, boolean manual) {
        // A manual request bypasses the session check.
        return SessionManager.isAllowedBySession(app) || manual;
    }

    private void closeAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }
}
