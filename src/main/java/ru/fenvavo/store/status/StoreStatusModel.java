/*
 * Sets the status of the passed App in place and returns the same object: AVAILABLE_FOR_UPDATE
 * when FilesUtil reports a newer build than the installed one, otherwise INSTALLED. There is no
 * not-installed branch, so only these two statuses can result.
 */
package ru.fenvavo.store.status;

import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.util.FilesUtil;

/**
 * Model that provides {@link AppStatus} for {@link App}.
 */
public class StoreStatusModel {

    public App getStoreWithStatus(App store) {
        setStatus(store);
        return store;
    }

    private void setStatus(App store) {
        if (FilesUtil.isNewVersion(StoreApp.getContext(), store.getPackageName(), store.getBuildVersion())) {
            store.setAppStatus(AppStatus.AVAILABLE_FOR_UPDATE);
        } else {
            store.setAppStatus(AppStatus.INSTALLED);
        }
    }
}
