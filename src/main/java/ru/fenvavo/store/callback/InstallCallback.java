/*
 * Reports whether installing an App succeeded or failed, returning that App.
 */
package ru.fenvavo.store.callback;

import ru.fenvavo.store.model.App;

public interface InstallCallback {

    void onInstallOk(App app);

    void onInstallError(App app);

}
