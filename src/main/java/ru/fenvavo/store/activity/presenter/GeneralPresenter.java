/*
 * Ties the main screen's view to network changes and app-status broadcasts. onStart registers a
 * local broadcast receiver and starts the network listener, onStop stops only the listener, and
 * onDestroy removes the receiver and the event-bus registration. A lost connection shows the
 * no-internet dialog, and a later reconnect closes the dialogs and reopens the home fragment.
 */
package ru.fenvavo.store.activity.presenter;

import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.greenrobot.eventbus.EventBus;

import ru.fenvavo.store.activity.contract.GeneralContract;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.eventbus.ApplicationActionStatus;
import ru.fenvavo.store.manager.NetworkListenerManager;
import ru.fenvavo.store.receiver.MessageReceiver;

public class GeneralPresenter implements GeneralContract.Presenter {

    private final GeneralContract.View view;
    private final MessageReceiver messageReceiver;
    private final Context context;
    private final NetworkListenerManager networkListenerManager;
    /**
     * Set by a disconnect, so only a reconnect that follows one reopens the home fragment, not
     * every connected callback.
     */
    private boolean wasDisconnected = false;

    public GeneralPresenter(final GeneralContract.View view, final Context context) {
        this.view = view;
        messageReceiver = new MessageReceiver();
        this.context = context;
        networkListenerManager = new NetworkListenerManager(context);
    }

    @Override
    public void onStart() {
        // Registered once however often the activity starts again; it stays until onDestroy.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(messageReceiver, new IntentFilter(Constants.ACTION_APP_STATUS));
        // Registers the context, which GeneralActivity passes as itself, so its
        // ApplicationActionStatus handler gets events; registration is skipped when any subscriber
        // for that event already exists.
        if (!EventBus.getDefault().hasSubscriberForEvent(ApplicationActionStatus.class)) {
            EventBus.getDefault().register(context);
        }

        networkListenerManager.updateListener(this::onConnected, this::onDisconnected);
    }

    @Override
    public void onStop() {
        networkListenerManager.stopListener();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(messageReceiver);
        EventBus.getDefault().unregister(context);
    }


    private void onDisconnected() {
        view.showNoInternetDialog();
        wasDisconnected = true;
    }

    private void onConnected() {
        view.closeNoInternetDialog();
        view.closeAllDialogs();
        if (wasDisconnected) {
            view.showHomeFragment();
            wasDisconnected = false;
        }
    }

}
