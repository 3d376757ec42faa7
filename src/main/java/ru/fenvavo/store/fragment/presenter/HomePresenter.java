/*
 * Loads the app catalogue for the home screen. getList sends the locally stored versions to
 * ApiManager, converts the reply into App objects and saves the received versions. It then either
 * opens the details of the app named in the attach bundle or hands the visible apps to the view.
 * Progress starts at request time and stops on error, or once the list or the details are set up.
 * onAttach must come before getList, because it supplies the view, context and version manager.
 */
package ru.fenvavo.store.fragment.presenter;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import ru.fenvavo.store.callback.GetSoftCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.fragment.contract.HomeContract;
import ru.fenvavo.store.manager.ApiManager;
import ru.fenvavo.store.manager.AppVersionsManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.model.converter.ConverterSoftToApp;
import ru.fenvavo.store.status.AppStatusModel;

public class HomePresenter implements HomeContract.Presenter {
    private HomeContract.View view;
    private Context context;
    private AppVersionsManager appVersionsManager;
    /**
     * Package name taken from the attach bundle. When it matches a received app, that app's
     * details open instead of the list.
     */
    private String externalAppPackage;

    public HomePresenter() {
    }

    @Override
    public void onAttach(HomeContract.View view, Context context, Bundle bundle) {
        this.view = view;
        this.context = context;
        this.appVersionsManager = new AppVersionsManager();
        if (bundle != null) {
            this.externalAppPackage = bundle.getString(Constants.EXTERNAL_BUNDLE);
        }
    }

    @Override
    public void getList() {
        view.startProgress();
        new ApiManager(context.getApplicationContext()).getSoftList(appVersionsManager.getVersions(context), new GetSoftCallback() {
            @Override
            public void onSuccess(List<IncomingSoft> incomingSoftList) {
                initAppStatus(ConverterSoftToApp.convertList(incomingSoftList), () -> view.stopProgress());
                // save runs after initAppStatus returns. In the list case that is before the
                // background filtering finishes.
                appVersionsManager.save(incomingSoftList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                view.stopProgress();
                view.showUpdateAppListErrorDialog(errorCode, errorMessage);
            }
        });
    }

    private void initAppStatus(ArrayList<App> softList, Runnable onInitiatedAction) {
        // A null conversion result only ends the progress; no adapter is set.
        if (softList == null) {
            onInitiatedAction.run();
            return;
        }

        if (externalAppPackage != null && !externalAppPackage.equals("")) {
            for(App app : softList) {
                if (app.getPackageName().equals(externalAppPackage)) {

                    // The list is not shown in this case; the app gets its status for the details' buttons.
                    new AppStatusModel().defineAppropriateStatus(app);
                    view.goToDescription(app);
                    onInitiatedAction.run();
                    return;
                }
            }
        }

        // Statuses are set and hidden apps are dropped on a new thread. setAdapter and the
        // finishing action then run on that thread, not on the caller's.
        new Thread(() -> {
            List<App> visibleApps = softList.stream()
                    .peek(new AppStatusModel()::defineAppropriateStatus)
                    .filter(App::isVisibleInAppList)
                    .collect(Collectors.toList());
            view.setAdapter(visibleApps);
            onInitiatedAction.run();
        }).start();
    }
}
