/*
 * Decides at start-up whether the store must update itself before the main screen opens. onAttach
 * must run first, since it creates the view link, a single-thread scheduler and the managers that
 * the other methods use. After the first resume, and after any reconnect that follows a
 * disconnect, it asks the server about the store's own version. An install or update status shows
 * the update dialog, while INSTALLED, a missing entry or an error goes on to checkStartApp.
 * Network callbacks and the server-dialog flag then decide between launching the main screen and
 * showing the no-internet dialog.
 */
package ru.fenvavo.store.activity.presenter;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.fenvavo.store.activity.contract.UpdateSelfContract;
import ru.fenvavo.store.callback.GetSoftCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.eventbus.SelfUpdate;
import ru.fenvavo.store.manager.ApiManager;
import ru.fenvavo.store.manager.AppVersionsManager;
import ru.fenvavo.store.manager.CoreInstallManager;
import ru.fenvavo.store.manager.NetworkListenerManager;
import ru.fenvavo.store.manager.RetrofitSaver;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.model.CurrentAppVersionModel;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.model.converter.ConverterSoftToApp;
import ru.fenvavo.store.status.StoreStatusModel;

import timber.log.Timber;

public class UpdateSelfPresenter implements UpdateSelfContract.Presenter {

    private final int GET_INFO_DELAY = 3;
    private final int NO_INTERNET_DIALOG_DELAY = 3;
    /**
     * Starts true, so the app is taken as online until a disconnect callback arrives.
     */
    private boolean isNetworkAvailable = true;
    private UpdateSelfContract.View view;

    private NetworkListenerManager networkListenerManager;
    private AppVersionsManager appVersionsManager;

    private ScheduledExecutorService executorService;
    private Context context;
    /**
     * Set by handledStoreInfo before the update dialog appears, and the dialog's OK button leads
     * to onUpdateDialogOk.
     */
    private App currentApp;

    /**
     * While true, startApp and the no-internet dialog are held back, so neither replaces the
     * server choice dialog.
     */
    private boolean isServerDialogShowing = false;
    /**
     * Limits the store check to one run per presenter, however many times the activity resumes.
     */
    private boolean wasResumed = false;
    private boolean wasDisconnected = false;

    @Override
    public void onAttach(final UpdateSelfContract.View view, final Context context) {
        this.view = view;
        this.context = context;
        executorService = Executors.newSingleThreadScheduledExecutor();
        appVersionsManager = new AppVersionsManager();
        networkListenerManager = new NetworkListenerManager(context);
    }

    public void onConnected() {
        closeDialogsAndResetScreen();
    }

    public void onDisconnected() {
        isNetworkAvailable = false;
        wasDisconnected = true;
        // The dialog waits three seconds, and showNoInternetDialog then rechecks the flag, so a
        // drop shorter than that shows nothing.
        executorService.schedule(this::showNoInternetDialog, NO_INTERNET_DIALOG_DELAY, TimeUnit.SECONDS);
    }


    @Override
    public void onResume() {
        if (!wasResumed) {
            wasResumed = true;
            executorService.schedule(this::getStoreInfo, GET_INFO_DELAY, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onUpdateDialogOk() {
        // When the app cannot be installed, the info dialog shows its reason, and confirming it
        // leads on to checkStartApp.
        if (currentApp.isCanInstall()) {
            view.startProgress();

            new CoreInstallManager(context).installApp(context, currentApp);
        } else {
            view.showCantInstallDialog(currentApp);
        }
    }

    @Override
    public void onUpdateDialogCancel() {
        checkStartApp();
    }

    @Override
    public void onStart() {
        // Registered until onDestroy, so a return from the background finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        networkListenerManager.updateListener(this::onConnected, this::onDisconnected);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        networkListenerManager.stopListener();
        // shutdownNow also drops a store check or no-internet dialog that is still waiting out its
        // delay.
        executorService.shutdownNow();
    }

    @Override
    public void onStop() {
        networkListenerManager.stopListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelfUpdate eventModel) {
        Timber.d("on SelfUpdate message event");

        if (eventModel.getEvent() == BusEventType.SELF_UPDATE) {
            checkStartApp();
        }
    }

    @Override
    public void onCantInstallNotificationConfirmed() {
        checkStartApp();
    }

    @Override
    public void onMultipleClick() {
        // Set before the dialog shows, so a startApp call or a delayed no-internet dialog that
        // arrives meanwhile does not cover it.
        isServerDialogShowing = true;
        view.showServerDialog();
    }

    @Override
    public void onServerChanged(final String server) {
        isServerDialogShowing = false;
        new RetrofitSaver(context).saveServerUrl(server);

        view.restartApp();
    }

    private void closeDialogsAndResetScreen() {
        isNetworkAvailable = true;
        view.closeNoInternetDialog();
        view.closeAllDialogs();
        // A fresh store check runs only after a disconnect, so the first connected callback does
        // not start a second check beside the one from onResume.
        if (wasDisconnected) {
            executorService.schedule(this::getStoreInfo, GET_INFO_DELAY, TimeUnit.SECONDS);
            wasDisconnected = false;
        }
    }

    private void getStoreInfo() {
        final List<CurrentAppVersionModel> versions =
                Collections.singletonList(appVersionsManager.getStoreVersion(context));

        new ApiManager(context).getSoftList(versions, new GetSoftCallback() {
            @Override
            public void onSuccess(final List<IncomingSoft> incomingSoftList) {
                for (IncomingSoft app : incomingSoftList) {
                    // Takes the first entry whose package matches the store's and ignores the
                    // rest; if no entry matches, start-up goes on as usual.
                    if (app.getPackageName().equals(Constants.STORE_PACKAGE)) {
                        handledStoreInfo(new StoreStatusModel().getStoreWithStatus(ConverterSoftToApp.convert(app)));
                        return;
                    }
                }

                checkStartApp();
            }

            @Override
            public void onError(final String code, final String description) {
                // A failed request does not block the user; start-up carries on as if no update
                // were offered.
                checkStartApp();
            }
        });
    }

    private void showNoInternetDialog() {
        // The network may have come back while the dialog's delay ran.
        if (!isServerDialogShowing && !isNetworkAvailable) {
            view.showNoInternetDialog();
        }
    }

    private void startApp() {
        if (!isServerDialogShowing) {
            view.startApp();
        }
    }

    private void handledStoreInfo(App app) {
        currentApp = app;
        // Example: AVAILABLE_FOR_UPDATE shows the update dialog and waits for the user;
        // DOWNLOADING and the error statuses do nothing and leave this screen as it is; any status
        // not listed throws.
        switch (currentApp.getAppStatus()) {
            case DOWNLOADING:
            case UNKNOWN_ERROR:
            case DOWNLOADING_ERROR:
            case INSTALLATION_ERROR:
            case AVAILABLE_FOR_DOWNLOAD:
                break;

            case INSTALLED:
                checkStartApp();
                break;

            case AVAILABLE_FOR_INSTALL:
            case AVAILABLE_FOR_UPDATE:
                view.showUpdateDialog();
                break;

            default:
                throw new RuntimeException("Unknown status " + currentApp.getAppStatus());
        }
    }

    private void checkStartApp() {
        // When offline, the no-internet dialog shows instead, and the launch waits for a later
        // path, such as the check that runs again after a reconnect.
        if (isNetworkAvailable) {
            startApp();
        } else {
            showNoInternetDialog();
        }
    }

}
