/*
 * Defines the presenter and view pair for the start-up screen, which checks for a newer store
 * build before the main screen opens. The view forwards lifecycle calls and dialog results, and
 * the presenter answers with dialogs, progress, a launch or a restart.
 */
package ru.fenvavo.store.activity.contract;

import android.content.Context;

import ru.fenvavo.store.model.App;

public interface UpdateSelfContract {

    public interface Presenter {

        void onStart();

        void onStop();

        void onDestroy();

        void onAttach(View view, Context context);

        void onUpdateDialogOk();

        void onUpdateDialogCancel();

        void onResume();

        void onCantInstallNotificationConfirmed();

        void onMultipleClick();

        void onServerChanged(String routeUrl);
    }


    public interface View {

        void showUpdateDialog();

        void startApp();

        void restartApp();

        void showNoInternetDialog();

        void showCantInstallDialog(App app);

        void closeNoInternetDialog();

        void closeAllDialogs();

        void startProgress();

        void showServerDialog();
    }
}
