/*
 * Runs the app from a main method. JUnitCore runs the nested Robolectric test, which serves the
 * sample catalog, points the app at it and walks the launch chain PermissionsActivity, then
 * UpdateSelfActivity, then GeneralActivity. Once the catalog rows and their icons show, it saves a
 * PNG of the screen and prints its texts. The process exits with 0 on success, or prints each
 * failure's trace and exits with 1.
 */
package ru.fenvavo.store;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.activity.view.PermissionsActivity;
import ru.fenvavo.store.activity.view.UpdateSelfActivity;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.stubs.storeserver.StoreServer;

/**
 * Starts the store server stand-in with the sample catalog and the app under Robolectric, doing
 * the host's part only: it grants the permissions, starts the activities the app starts and runs
 * the main looper. Once the catalog shows it writes target/start.png and prints the screen's texts.
 */
public class StartApp {

    public static void main(String[] args) {
        // as on the device: Retrofit and OkHttp take their Android platform (callbacks on the main thread)
        System.setProperty("java.vm.name", "Dalvik");
        // runClasses collects failures rather than throwing them, so their traces can be printed
        // before exiting.
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code reports the result to whatever started the process.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            // The server has to be running before the app's onCreate reads its address; the
            // finally block stops it however the run ends.
            StoreServer server = StoreHost.startServerFor(StoreHost.sampleCatalog());
            try {
                StoreApp app = ApplicationProvider.getApplicationContext();
                PermissionsActivity launcher = Robolectric.buildActivity(PermissionsActivity.class,
                        new Intent(Intent.ACTION_MAIN)).setup().get();
                // Grants exactly the permissions the launcher asked for, then answers its callback
                // with one GRANTED result for each of the two array slots.
                ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
                shadowOf(app).grantPermissions(request.requestedPermissions);
                launcher.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

                // Waits up to 20 s for UpdateSelfActivity to finish by itself before building the
                // activity it started.
                UpdateSelfActivity updateSelf = StoreHost.startNext(launcher, UpdateSelfActivity.class);
                StoreHost.idleUntil(updateSelf::isFinishing, 20000);

                GeneralActivity general = StoreHost.startNext(updateSelf, GeneralActivity.class);
                RecyclerView list = general.findViewById(R.id.home_fragment_recycler_list);
                // Rows appear before their icons load, so a second wait runs until every attached
                // row's icon has a drawable.
                StoreHost.idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0, 20000);
                StoreHost.idleUntil(() -> {
                    for (int i = 0; i < list.getChildCount(); i++) {
                        ImageView icon = list.getChildAt(i).findViewById(R.id.item_app_icon_image);
                        if (icon.getDrawable() == null) {
                            return false;
                        }
                    }
                    return true;
                }, 20000);

                View screen = general.getWindow().getDecorView();
                // The output path comes from the store.shot property and defaults to
                // target/start.png.
                File png = new File(System.getProperty("store.shot", "target/start.png"));
                StoreHost.savePng(screen, png);
                List<String> texts = new ArrayList<>();
                StoreHost.collectTexts(screen, texts);
                System.out.println("Screen " + png + ":");
                texts.forEach(text -> System.out.println("  " + text));
            } finally {
                server.stop();
            }
        }
    }
}
