/*
 * Declares the calls the home list presenter can make on its view: progress, adapter contents,
 * single-item updates, the title, an error dialog and navigation to a description.
 */
package ru.fenvavo.store.fragment.viewmodel;

import com.arellomobile.mvp.MvpView;

import java.util.List;

import ru.fenvavo.store.model.App;

public interface HomeFragmentView extends MvpView {

    void setToolbarTitle(String title);

    void startProgress();

    void stopProgress();

    void showUpdateAppListErrorDialog(String errorCode, String message);

    void setAdapter(List<App> appList);

    /**
     * Takes a single App, unlike setAdapter, which takes the whole list; the state class replays
     * both in the order they were called.
     */
    void updateAdapter(App app);

    void goToDescription(App item);
}
