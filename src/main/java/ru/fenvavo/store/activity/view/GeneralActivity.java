/*
 * Main store screen: it hosts the fragments, the menu navigation and the toolbar, and shows the
 * dialogs GeneralPresenter asks for. onCreate builds the presenter and the managers and opens the
 * home fragment, and onStart, onStop and onDestroy are passed on to the presenter. The presenter
 * registers this activity on the event bus, so app-status events reach onMessageEvent and go to
 * whichever EventCallBack was set last.
 */
package ru.fenvavo.store.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.contract.GeneralContract;
import ru.fenvavo.store.activity.presenter.GeneralPresenter;
import ru.fenvavo.store.callback.EventCallBack;
import ru.fenvavo.store.callback.NoInternetDialogCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.eventbus.ApplicationActionStatus;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.fragment.core.FragmentsEnum;
import ru.fenvavo.store.manager.MenuNavigationManager;
import ru.fenvavo.store.manager.StoreFragmentManager;
import ru.fenvavo.store.manager.ToolbarManager;

public class GeneralActivity extends BaseActivity implements GeneralContract.View {

    /**
     * Set through setEventCallBack; each later APPLICATION_ACTION_STATUS event passes its app to
     * it.
     */
    public EventCallBack eventCallBack;
    public StoreFragmentManager storeFragmentManagerController;
    public ToolbarManager toolbarManager;
    private GeneralContract.Presenter generalPresenter;
    private MenuNavigationManager menuNavigationManager;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ApplicationActionStatus eventModel) {
        if (eventModel.getEvent() == BusEventType.APPLICATION_ACTION_STATUS) {
            eventCallBack.onEvent(eventModel.getApp());
        }
    }

    @Override
    public void showExitDialog() {
        getDialogHelper().showExitDialog(this, this::finish);
    }

    @Override
    public void showFragment(final FragmentsEnum fragmentsEnum) {
        // Opening the fragment already on screen is skipped, so a repeated request does not
        // rebuild it.
        if (storeFragmentManagerController.getCurrentFragment() != fragmentsEnum) {
            storeFragmentManagerController.openFragment(fragmentsEnum, null);
        }
    }

    @Override
    public void showHomeFragment() {
        final Bundle bundle = new Bundle();
        // The home fragment gets the external app package under EXTERNAL_BUNDLE, and the menu
        // marks home as selected to match.
        bundle.putString(Constants.EXTERNAL_BUNDLE, StoreApp.getExternalAppManager().getExternalAppPackage());
        storeFragmentManagerController.openFragment(FragmentsEnum.HOME_FRAGMENT, bundle);
        menuNavigationManager.setSelectedItemId(R.id.navigation_home);
    }

    @Override
    public void closeNoInternetDialog() {
        // Posted to the UI thread, so the presenter may call it from any thread.
        runOnUiThread(() -> getDialogHelper().closeNoInternetDialog());
    }

    @Override
    public void showNoInternetDialog() {
        getDialogHelper().showNoInternetDialog(this, new NoInternetDialogCallback() {
            @Override
            public void onOpenSettings() {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }

            @Override
            public void onExit() {
                finish();
            }
        });
    }

    @Override
    public void closeAllDialogs() {
        getDialogHelper().closeAllDialogs();
    }

    public void setEventCallBack(final EventCallBack eventCallBack) {
        this.eventCallBack = eventCallBack;
    }

    @Override
    public void onBackPressed() {
        // Back from the description goes home, back on home asks whether to exit, and back on any
        // other fragment does nothing, since super is not called.
        switch (storeFragmentManagerController.getCurrentFragment()) {
            case DESCRIPTION_FRAGMENT:
                showFragment(FragmentsEnum.HOME_FRAGMENT);
                break;
            case HOME_FRAGMENT:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);

        // The activity serves as both view and context, which is why the presenter's event-bus
        // registration lands on this class.
        generalPresenter = new GeneralPresenter(this, this);
        menuNavigationManager = new MenuNavigationManager(this);
        storeFragmentManagerController = new StoreFragmentManager(this);
        toolbarManager = new ToolbarManager(this);

        // Runs last because it needs the fragment and menu managers built just above.
        showHomeFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        generalPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        generalPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        generalPresenter.onDestroy();
    }

}
