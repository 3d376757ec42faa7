package ru.fenvavo.store.activity.view;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.fenvavo.store.R;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.eventbus.SystemDialogEvent;
import ru.fenvavo.store.ui.loading.LoadingIndicator;

/**
 * Окно прогресса установки поверх любого экрана (его открывает SystemProgressDialog, в том числе
 * из сервиса): название приложения и индикатор загрузки. Закрывается по событию CLOSE_SYSTEM_DIALOG.
 */
public class SystemProgressDialogActivity extends AppCompatActivity {

    private LoadingIndicator progress;

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(SystemDialogEvent event) {
        // A window already closing leaves the close to the one that is open or about to open.
        if (event.getEvent() == BusEventType.CLOSE_SYSTEM_DIALOG && !isFinishing()) {
            EventBus.getDefault().removeStickyEvent(event);
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install_progress);

        final TextView appName = findViewById(R.id.appName);
        appName.setText(getIntent().getStringExtra(Constants.APP_NAME_BUNDLE));
        progress = findViewById(R.id.progress_dialog_progressBar_view);

        // Registered for the whole life of the window, so a close posted while it is stopped is
        // not missed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The indicator's frame task stops with the window.
        progress.stopAnimation();
        super.onDestroy();
    }
}
