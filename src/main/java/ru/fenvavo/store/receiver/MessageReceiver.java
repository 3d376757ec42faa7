package ru.fenvavo.store.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.eventbus.ApplicationActionStatus;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.model.App;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Forwards the App from the ACTION_MESSAGE extra to the default EventBus; a missing extra posts
        // a null app.
        App app = (App) intent.getSerializableExtra(Constants.ACTION_MESSAGE);
        EventBus.getDefault().post(new ApplicationActionStatus(BusEventType.APPLICATION_ACTION_STATUS, app));
    }
}
