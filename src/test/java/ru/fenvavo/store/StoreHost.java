package ru.fenvavo.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import ru.fenvavo.ipclibraryclient.IpcLibraryActions;
import ru.fenvavo.store.activity.view.GeneralActivity;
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

    /**
     * A copy of the sample catalog for one test, which the test may edit, served by the store
     * server stand-in that the app points at.
     */
    public static class CatalogServer extends ExternalResource {
        private final TemporaryFolder folder = new TemporaryFolder();
        public Path catalog;
        public StoreServer server;

        @Override
        protected void before() throws Throwable {
            folder.create();
            catalog = catalogCopy(folder.getRoot().toPath());
            server = startServerFor(catalog);
        }

        @Override
        protected void after() {
            server.stop();
            folder.delete();
        }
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
        return serveIpc(packageName, Robolectric.setupService(IpcServer.class));
    }

    public static IpcServer serveIpc(String packageName, IpcServer server) {
        Application app = ApplicationProvider.getApplicationContext();
        // as on Android, unbindService doesn't call onServiceDisconnected
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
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

    /** Copies the sample catalog into dir. */
    private static Path catalogCopy(Path dir) throws Exception {
        try (Stream<Path> files = Files.walk(sampleCatalog())) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = dir.resolve(sampleCatalog().relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        return dir;
    }

    /** Sets a field of the app's entry (of the catalog itself when packageName is null) in catalog.json. */
    public static void setField(Path catalog, String packageName, String field, Object value) throws Exception {
        Gson gson = new Gson();
        Path json = catalog.resolve("catalog.json");
        JsonObject root = gson.fromJson(new String(Files.readAllBytes(json), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject target = root;
        for (JsonElement app : root.getAsJsonArray("apps")) {
            if (app.getAsJsonObject().get("packageName").getAsString().equals(packageName)) {
                target = app.getAsJsonObject();
            }
        }
        target.add(field, gson.toJsonTree(value));
        Files.write(json, gson.toJson(root).getBytes(StandardCharsets.UTF_8));
    }

    /** The terminal's part: PackageManager reports the package at this build, with a launcher activity. */
    public static void reportInstalled(String packageName, int build, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = build;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        ShadowPackageManager packageManager = shadowOf(ApplicationProvider.getApplicationContext().getPackageManager());
        packageManager.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".MainActivity");
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** A tap after the app's double-tap guard (1 s) has passed, then the 200 ms the app waits. */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Opens the catalog and taps the app's row, as the user does; the details screen shows. */
    public static ActivityController<GeneralActivity> openDetails(String title) throws Exception {
        ActivityController<GeneralActivity> controller = Robolectric.buildActivity(GeneralActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.home_fragment_recycler_list);
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 20000);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (title.contentEquals(((TextView) row.findViewById(R.id.item_app_name_text)).getText())) {
                click(row);
                break;
            }
        }
        idleUntil(() -> controller.get().findViewById(R.id.desc_fragment_install_button) != null, 5000);
        return controller;
    }

    /** The host's part for a started service: runs it with its intent passed through a Parcel, as between processes. */
    public static <T extends Service> T runStartedService(Class<T> expected) {
        Intent intent = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to be started, got " + intent);
        }
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return Robolectric.buildService(expected, Intent.CREATOR.createFromParcel(parcel)).create().startCommand(0, 1).get();
    }
}
