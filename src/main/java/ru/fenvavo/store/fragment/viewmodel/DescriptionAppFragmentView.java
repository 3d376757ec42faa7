/*
 * Lists the calls a presenter can make on the app description screen; its $$State class queues and
 * replays them for attached views.
 */
package ru.fenvavo.store.fragment.viewmodel;

import com.arellomobile.mvp.MvpView;

import ru.fenvavo.store.model.App;

public interface DescriptionAppFragmentView extends MvpView {

    void setToolbarTitle(String title);

    void initScreen(App app);

    void showErrorDialog(String errorCodeStringId, String errorTextStringId);
}
