package ru.fenvavo.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import ru.fenvavo.ipclibraryclient.IpcLibraryActions;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.RetrofitSaver;
import ru.fenvavo.stubs.ipcserver.IpcServer;
import ru.fenvavo.stubs.storeserver.StoreServer;

/**
 * The host's part for tests and the start example: the store server stand-in, the app's server
 * address setting and a restart, the main looper, and starting the activities the app starts.
 */
public final class StoreHost {

    private StoreHost() {
    }

    /** Starts the store server stand-in on a free loopback port and points the app at it. */
    public static StoreServer startServerFor(Path catalog) throws Exception {
        StoreServer server = new StoreServer(catalog);
        server.start(0);
        StoreApp app = ApplicationProvider.getApplicationContext();
        new RetrofitSaver(app).saveServerUrl(server.getBaseUrl());
        // the address is read when the app starts, as after ChangeServerDialog's restart
        app.onCreate();
        return server;
    }

    public static Path sampleCatalog() {
        return Paths.get(System.getProperty("store.catalog", "stubs/store-server/catalog"));
    }

    /** Runs the main looper until the condition holds; the server and workers answer in real time. */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }

    /** Creates, starts and resumes the activity that the given one started, as Android would. */
    public static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // the permission request was answered by the test itself
        while (next != null && next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    public static void savePng(View view, File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the shown TextViews, in layout order. */
    public static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Installs the IPC server stand-in as the service of packageName, routed as Android routes a bind:
     * a resolve entry for each of its actions in that package and the service's binder for its component.
     */
    public static IpcServer serveIpc(String packageName) {
        Application app = ApplicationProvider.getApplicationContext();
        // as on Android, unbindService doesn't call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        IpcServer server = Robolectric.setupService(IpcServer.class);
        ComponentName component = new ComponentName(packageName, IpcServer.class.getName());
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
        for (String suffix : new String[]{IpcLibraryActions.ACTION_SELF_UPDATE, IpcLibraryActions.ACTION_PIN_PAD,
                IpcLibraryActions.ACTION_EXTERNAL_DISPLAY}) {
            Intent bind = new Intent(packageName + "." + suffix).setComponent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(bind.getAction()));
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, server.onBind(bind));
        }
        return server;
    }
}
