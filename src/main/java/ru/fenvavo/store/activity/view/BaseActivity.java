/*
 * Base for the store's activities. It creates one DialogHelper per activity in onCreate and, on
 * every resume, posts an ExternalUpdate with STOP_SELF_UPDATE to the default event bus.
 */
package ru.fenvavo.store.activity.view;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.eventbus.ExternalUpdate;
import ru.fenvavo.store.manager.DialogHelper;

public class BaseActivity extends AppCompatActivity {

    private DialogHelper dialogHelper;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new DialogHelper();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new ExternalUpdate(BusEventType.STOP_SELF_UPDATE));
    }

    /**
     * Null until onCreate has run.
     */
    public DialogHelper getDialogHelper() {
        return dialogHelper;
    }
}
