/*
 * Broadcasts an app's state inside this process: the App travels as an extra under ACTION_MESSAGE
 * on an ACTION_APP_STATUS intent, and only receivers registered with LocalBroadcastManager for
 * that action get it.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.model.App;

public class StoreManager {

    public static void sendStatusMessage(Context context, App model) {
        Intent intent = new Intent(Constants.ACTION_APP_STATUS);
        intent.putExtra(Constants.ACTION_MESSAGE, model);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
