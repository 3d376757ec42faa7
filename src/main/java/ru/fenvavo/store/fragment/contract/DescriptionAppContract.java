/*
 * Pairs the app-details screen with its presenter. The view shows an App and its title, while the
 * presenter installs or removes it and reports deletion through DeleteCallback.
 */
package ru.fenvavo.store.fragment.contract;

import android.content.Context;

import ru.fenvavo.store.callback.DeleteCallback;
import ru.fenvavo.store.model.App;

public interface DescriptionAppContract {
    interface View {
        void setToolbarTitle(String title);
        void initScreen(App app);
    }

    interface Presenter {
        void onAttach(View view, Context context);
        void installApp(Context context, App app);
        void deleteApp(App app, DeleteCallback deleteCallback);
    }
}
