/*
 * Opens and closes a progress window that runs as its own activity. show starts
 * SystemProgressDialogActivity with the app name as an extra. close posts a sticky
 * CLOSE_SYSTEM_DIALOG event on the default EventBus for that window to act on.
 */
package ru.fenvavo.store.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.store.activity.view.SystemProgressDialogActivity;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.eventbus.SystemDialogEvent;

public class SystemProgressDialog {

    public void show(Context context, String appName) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(context, SystemProgressDialogActivity.class);
            intent.putExtra(Constants.APP_NAME_BUNDLE, appName);
            // NEW_TASK is needed to start an activity from a non-activity context, such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    public void close() {
        // Sticky, so a window that registers after the close still gets it; the window removes it.
        EventBus.getDefault().postSticky(new SystemDialogEvent(BusEventType.CLOSE_SYSTEM_DIALOG));
    }
}
