/*
 * Pairs the app-list screen with its presenter. The presenter loads the list and drives the view's
 * progress, adapter, error dialog and jump to an app's details. onAttach must come before getList.
 */
package ru.fenvavo.store.fragment.contract;

import android.content.Context;
import android.os.Bundle;

import java.util.List;

import ru.fenvavo.store.model.App;

public interface HomeContract {
    interface View {
        void startProgress();
        void stopProgress();
        void setToolbarTitle(String title);
        void setAdapter(List<App> apps);
        void updateAdapter(App app);
        void goToDescription(App app);
        void showUpdateAppListErrorDialog(String code, String description);
    }

    interface Presenter {
        void onAttach(View view, Context context, Bundle bundle);
        void getList();
    }
}
