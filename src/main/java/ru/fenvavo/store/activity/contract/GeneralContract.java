/*
 * Defines the presenter and view pair for the main store screen: the presenter receives lifecycle
 * calls, and the view shows fragments, the home screen and dialogs.
 */
package ru.fenvavo.store.activity.contract;

import ru.fenvavo.store.fragment.core.FragmentsEnum;

public interface GeneralContract {

    public interface Presenter {

        void onStart();

        void onStop();

        void onDestroy();
    }


    public interface View {

        void showHomeFragment();

        void closeNoInternetDialog();

        void showNoInternetDialog();

        void closeAllDialogs();

        void showFragment(FragmentsEnum fragmentsEnum);

        void showExitDialog();
    }
}
