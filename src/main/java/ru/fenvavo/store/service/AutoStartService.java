/*
 * Checks the store's catalogue against the app versions on the device and acts on each entry. Each
 * start builds fresh managers and sends the current versions through ApiManager. On success it
 * saves the returned list and keeps entries that pass isIncomingSoftValid and are either visible
 * or forced. Each kept entry is converted to an App and gets one action: a forced install, a
 * permission-gated update or a notification. Errors from the request are ignored.
 */
package ru.fenvavo.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.callback.GetSoftCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.ApiManager;
import ru.fenvavo.store.manager.AppVersionsManager;
import ru.fenvavo.store.manager.OwnNotificationManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.model.converter.ConverterSoftToApp;
import ru.fenvavo.store.service.helper.DownloadAndInstallServicesHelper;
import ru.fenvavo.store.status.StatusNotification;

public class AutoStartService extends Service {

    private OwnNotificationManager notificationManager;
    private AppVersionsManager appVersionsManager;

    public AutoStartService() {}

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Recreated on every start command, so no manager state carries over from an earlier run.
        notificationManager = new OwnNotificationManager();
        appVersionsManager = new AppVersionsManager();
        getInformationAboutApps();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getInformationAboutApps() {
        new ApiManager(this).getSoftList(appVersionsManager.getVersions(this),
                new GetSoftCallback() {
            @Override
            public void onSuccess(List<IncomingSoft> incomingSoftList) {
                handleSuccessfulIncomingSoftResult(incomingSoftList);
            }

            @Override
            public void onError(String code, String message) {}
        });
    }

    private void handleSuccessfulIncomingSoftResult(List<IncomingSoft> incomingSoftList) {
        // The full list is saved before filtering, so entries dropped by the filters below are
        // still recorded.
        appVersionsManager.save(incomingSoftList);

        incomingSoftList.stream()
                .filter(DownloadAndInstallServicesHelper::isIncomingSoftValid)
                .filter(incomingSoft -> incomingSoft.isVisibleInAppList() || incomingSoft.isForcedInstallation())
                .forEach(incomingSoft -> {
                    App app = ConverterSoftToApp.convert(incomingSoft);
                    // Branch order matters. A forced entry for the store's own package goes
                    // through installIfMarket, and any other forced entry is installed or updated
                    // directly. An unforced update, when the build requires permission for
                    // updates, notifies UPDATE and asks for permission. Everything else only
                    // notifies. Example: a visible, unforced update with permission mode off
                    // reaches the last branch and notifies UPDATE.
                    if (app.getPackageName().equals(Constants.STORE_PACKAGE) && app.isForcedInstallation()) {
                        installIfMarket(app);
                    } else if (app.isForcedInstallation()) {
                        DownloadAndInstallServicesHelper.updateOrInstallIfNeed(app, this);
                    } else if (DownloadAndInstallServicesHelper.isAppUpdate(app) && StoreApp.getBuildConfig().getUpdateModeWithPermission()) {
                        sendNotification(StatusNotification.UPDATE);
                        DownloadAndInstallServicesHelper.downloadAndInstallWithPermissionRequest(app, this);
                    } else {
                        sendNotification(getCorrectNotificationStatus(app));
                    }
                });
    }

    /**
     * Unlike other forced apps, the store's own package still follows the permission mode.
     */
    private void installIfMarket(App app) {
        if (StoreApp.getBuildConfig().getUpdateModeWithPermission()) {
            sendNotification(StatusNotification.UPDATE);
            DownloadAndInstallServicesHelper.downloadAndInstallWithPermissionRequest(app, this);
        } else {
            DownloadAndInstallServicesHelper.updateOrInstallIfNeed(app, this);
        }
    }

    private void sendNotification(StatusNotification statusNotification) {
        // Initialised with the application context before every send; one notification goes out
        // per matching app.
        notificationManager.init(getApplicationContext());
        notificationManager.sendNotification(statusNotification, GeneralActivity.class);
    }

    /**
     * A new app maps to DOWNLOAD, otherwise an update maps to UPDATE, else UNKNOWN; the new-app
     * check runs first.
     */
    private StatusNotification getCorrectNotificationStatus(App app) {
        if (DownloadAndInstallServicesHelper.isNewApp(app)) {
            return StatusNotification.DOWNLOAD;
        } else if (DownloadAndInstallServicesHelper.isAppUpdate(app)) {
            return StatusNotification.UPDATE;
        } else {
            return StatusNotification.UNKNOWN;
        }
    }

}
