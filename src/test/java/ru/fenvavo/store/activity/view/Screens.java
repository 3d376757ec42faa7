package ru.fenvavo.store.activity.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Looper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;

/** The host's part shared by the screen tests: activities, dialogs, network. */
final class Screens {

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    private Screens() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(controller);
        return controller.get();
    }

    /** Starts the activity that from started, as Android would (a permission request is no activity). */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    /** Ends the started activities, so none stays subscribed to EventBus for the next test. */
    static void destroyAll() {
        STARTED.forEach(controller -> controller.pause().stop().destroy());
        STARTED.clear();
    }

    /** The shown dialog with buttons (not the progress one). */
    static Dialog awaitDialog() throws InterruptedException {
        StoreHost.idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.ok_button) != null;
        }, 10000);
        return ShadowDialog.getLatestDialog();
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        StoreHost.collectTexts(view, texts);
        return texts;
    }

    static void shot(View view, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        StoreHost.savePng(view, new File(System.getProperty("store.shots", "target/shots"), name + ".png"));
    }

    /** The host's part of the network: tells every registered callback that the network went or came. */
    static void network(boolean available) {
        Network network = ShadowNetwork.newInstance(1);
        ConnectivityManager manager = ApplicationProvider.getApplicationContext().getSystemService(ConnectivityManager.class);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            if (available) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
