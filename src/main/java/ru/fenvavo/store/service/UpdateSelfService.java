/*
 * On each start command, the service asks ApiManager for store information without a screen,
 * passing itself as both context and callback. When onGetStoreInfo delivers a record with a
 * package name and a positive build version, FilesUtil compares that build with the installed one.
 * The resulting status is posted as a notification whose target is UpdateSelfActivity. The
 * notification manager is assigned before the request is issued, so the callback finds it set.
 */
package ru.fenvavo.store.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import ru.fenvavo.store.activity.view.UpdateSelfActivity;
import ru.fenvavo.store.callback.ApiManagerCallBack;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.ApiManager;
import ru.fenvavo.store.manager.OwnNotificationManager;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.status.StatusNotification;
import ru.fenvavo.store.util.FilesUtil;

public class UpdateSelfService extends Service implements ApiManagerCallBack {

    private OwnNotificationManager notificationManager;

    public UpdateSelfService() {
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
        // Created before the request so that sendNotification, reached from the callback, has a
        // manager to call.
        notificationManager = new OwnNotificationManager();
        getInformationAboutApps();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Запрашивает информацию о магазине без отображения экрана;
     * результат приходит в onGetStoreInfo.
     */
    private void getInformationAboutApps() {
        new ApiManager(this).getStoreWithoutView(this, this);
    }

    private void sendNotification(StatusNotification statusNotification) {
        // The manager is initialised with the application context before each send.
        notificationManager.init(getApplicationContext());
        notificationManager.sendNotification(statusNotification, UpdateSelfActivity.class);
    }

    /**
     * Yields UPDATE_SELF only when FilesUtil reports buildVersion as new for packageName;
     * otherwise it yields UNKNOWN, which is still sent as a notification.
     */
    private StatusNotification checkApp(String packageName, int buildVersion) {
        boolean needToUpdate = FilesUtil.isNewVersion(StoreApp.getContext(), packageName, buildVersion);
        if (needToUpdate) {
            return StatusNotification.UPDATE_SELF;
        } else {
            return StatusNotification.UNKNOWN;
        }
    }

    @Override
    public void onGetSoftList(ArrayList<IncomingSoft> softList) {

    }

    @Override
    public void onGetStoreInfo(IncomingSoft soft) {
        // A null record, a missing package name, or a build version of zero or below is ignored,
        // and no notification is sent.
        if (soft != null && soft.getPackageName() != null && soft.getBuildVersion() > 0) {
            sendNotification(checkApp(soft.getPackageName(), soft.getBuildVersion()));
        }
    }
}
