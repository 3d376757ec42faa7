/*
 * Lists the screen actions its presenter can request: update, no-internet, server, exit and
 * cannot-install dialogs, progress, and starting or restarting the app.
 */
package ru.fenvavo.store.activity.viewmodel;

import ru.fenvavo.store.model.App;

public interface UpdateSelfView extends BaseActivityView {

    void restartApp();

    void showUpdateDialog();

    void showNoInternetDialog();

    void closeNoInternetDialog();

    void startApp();

    void startProgress();

    void showCantInstallDialog(App app);

    void showServerDialog();

    void closeAllDialogs();

}
