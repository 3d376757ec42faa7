/*
 * Watches connectivity for networks that have internet access over Wi-Fi or cellular, and runs
 * caller-supplied actions when such a network appears or is lost. At most one callback is
 * registered at a time: updateListener unregisters the previous one before registering the new
 * one, and stopListener unregisters it and clears the field, so repeated stops do nothing.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.core.content.ContextCompat;

public class NetworkListenerManager {

    private final ConnectivityManager connectivityManager;
    /**
     * Null whenever no callback is registered with the system; both methods check it so a callback
     * is never unregistered twice.
     */
    private ConnectivityManager.NetworkCallback networkCallback;


    public NetworkListenerManager(Context context) {
        connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager.class);
    }

    /**
     * if network callback registered, then stop listener and register new
     *
     * @param connectionAction    появление соединения
     * @param disconnectionAction отключение соединения
     */
    public void updateListener(Runnable connectionAction, Runnable disconnectionAction) {
        if (networkCallback != null) {
            stopListener();
        }
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                // Runs once for each matching network that becomes available, so with Wi-Fi and
                // cellular both up the action can run twice.
                connectionAction.run();
            }

            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // Fires for the one network that was lost, so it can run while another matching
                // network is still connected.
                disconnectionAction.run();
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
            }
        };
        connectivityManager.registerNetworkCallback(createRequest(), networkCallback);
    }

    public void stopListener() {
        if (networkCallback != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    private NetworkRequest createRequest() {
        // All listed capabilities must be present, while the transport types are alternatives: the
        // request matches any network with internet capability that uses Wi-Fi or cellular.
        return new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build();
    }
}
