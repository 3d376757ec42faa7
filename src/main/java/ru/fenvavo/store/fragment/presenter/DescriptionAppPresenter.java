/*
 * Forwards install and delete requests from the details screen to a CoreInstallManager created in
 * onAttach. onAttach must therefore run before installApp or deleteApp, and the view passed to
 * onAttach is not kept.
 */
package ru.fenvavo.store.fragment.presenter;

import android.content.Context;

import ru.fenvavo.store.callback.DeleteCallback;
import ru.fenvavo.store.fragment.contract.DescriptionAppContract;
import ru.fenvavo.store.manager.CoreInstallManager;
import ru.fenvavo.store.model.App;

public class DescriptionAppPresenter implements DescriptionAppContract.Presenter {
    private CoreInstallManager installModel;

    @Override
    public void onAttach(DescriptionAppContract.View view, Context context) {
        installModel = new CoreInstallManager(context);
    }

    @Override
    public void installApp(Context context, App app) {
        installModel.installApp(context, app);
    }

    @Override
    public void deleteApp(App app, DeleteCallback deleteCallback) {
        installModel.uninstall(app, deleteCallback);
    }
}
