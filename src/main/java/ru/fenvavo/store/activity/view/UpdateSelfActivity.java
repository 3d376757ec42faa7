/*
 * Start-up screen that checks for a store update before the main screen opens. It shows
 * UpdateSelfPresenter's decisions as dialogs, a progress view, a launch of GeneralActivity or a
 * restart. Lifecycle calls go straight to the presenter, and five clicks on the ellipse frame open
 * a dialog for choosing another server. The no-internet dialog methods post to the UI thread,
 * because the presenter calls them from its scheduler thread.
 */
package ru.fenvavo.store.activity.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.contract.UpdateSelfContract;
import ru.fenvavo.store.activity.presenter.UpdateSelfPresenter;
import ru.fenvavo.store.callback.NoInternetDialogCallback;
import ru.fenvavo.store.callback.UpdateSelfCallBack;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.easteregg.ChangeServerDialog;
import ru.fenvavo.store.easteregg.MultipleClickHandler;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.ui.DesignerToastBuilder;
import ru.fenvavo.store.ui.loading.LoadingIndicator;

public class UpdateSelfActivity extends BaseActivity implements UpdateSelfContract.View {

    private final int MULTIPLE_CLICK_TIMES = 5;
    /**
     * In milliseconds, as passed to Handler.postDelayed.
     */
    private final int RESTART_APP_DELAY = 400;

    private UpdateSelfContract.Presenter updateSelfPresenter;

    private LoadingIndicator progress;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_self);
        updateSelfPresenter = new UpdateSelfPresenter();
        // onAttach must come before onStart and onResume, which use the managers and the scheduler
        // it creates.
        updateSelfPresenter.onAttach(this, this);

        progress = findViewById(R.id.update_activity_progressBar_view);

        final FrameLayout centerIconImage = findViewById(R.id.ellipse);
        centerIconImage.setOnClickListener(new MultipleClickHandler(() -> updateSelfPresenter.onMultipleClick(), MULTIPLE_CLICK_TIMES));
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSelfPresenter.onResume();

        // Hidden on every resume, so progress started by an install does not linger when the user
        // comes back.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateSelfPresenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        updateSelfPresenter.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        updateSelfPresenter.onStop();
    }

    @Override
    public void restartApp() {
        new DesignerToastBuilder(this, R.string.info, R.string.restart)
                .createWarningToast()
                .show();

        // The restart runs 400 ms later on this thread's looper, after the toast has been shown.
        new Handler().postDelayed(StoreApp::restartApp, RESTART_APP_DELAY);
    }

    @Override
    public void showUpdateDialog() {
        getDialogHelper().showUpdateDialog(this, new UpdateSelfCallBack() {
            @Override
            public void onUpdateDialogOk() {
                updateSelfPresenter.onUpdateDialogOk();
            }

            @Override
            public void onUpdateDialogCancel() {
                updateSelfPresenter.onUpdateDialogCancel();
            }
        });
    }

    @Override
    public void showNoInternetDialog() {
        // The presenter calls this from its scheduler thread after the delay, so the dialog is
        // posted to the UI thread.
        runOnUiThread(() -> getDialogHelper().showNoInternetDialog(this, new NoInternetDialogCallback() {
            @Override
            public void onOpenSettings() {
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }

            @Override
            public void onExit() {
                finish();
            }
        }));
    }

    @Override
    public void closeNoInternetDialog() {
        runOnUiThread(() -> getDialogHelper().closeNoInternetDialog());
    }

    @Override
    public void startApp() {
        final Intent intent = new Intent(this, GeneralActivity.class);
        startActivity(intent);
        // finish removes this screen, so it is not left behind the main screen.
        finish();
    }

    @Override
    public void startProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCantInstallDialog(final App currentApp) {
        // The dialog shows why the app cannot be installed; confirming it lets the presenter
        // continue start-up.
        getDialogHelper().showInfoDialog(this, currentApp.getReason(), () -> updateSelfPresenter.onCantInstallNotificationConfirmed());
    }

    @Override
    public void showServerDialog() {
        // The chosen server goes to the presenter, which saves it and asks for restartApp.
        ChangeServerDialog.create(this, (serverName) -> updateSelfPresenter.onServerChanged(serverName))
                .show();
    }
    @Override
    public void closeAllDialogs() {
        getDialogHelper().closeAllDialogs();
    }
}
