package ru.fenvavo.store.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import java.nio.file.Path;

import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.activity.view.UpdateSelfActivity;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.stubs.storeserver.StoreServer;

/** Job 13: the self-update notification for other programs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSelfServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNewerStoreBuildIsNotifiedAndTheSameBuildIsNot() throws Exception {
        StoreApp app = ApplicationProvider.getApplicationContext();
        Path catalog = StoreHost.catalogCopy(folder.getRoot().toPath());
        StoreServer server = StoreHost.startServerFor(catalog);
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        try {
            // the server has the installed build (548): nothing within two seconds
            startFromAnotherProgram();
            long end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertEquals(0, notifications.size());

            StoreHost.setField(catalog, "ru.fenvavo.store", "build", 549);
            startFromAnotherProgram();
            StoreHost.idleUntil(() -> notifications.size() > 0, 10000);
            Notification notification = notifications.getNotification(1);
            assertEquals(app.getString(R.string.notification_update_self_title), shadowOf(notification).getContentTitle().toString());
            assertEquals(UpdateSelfActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    private void startFromAnotherProgram() {
        Robolectric.buildService(UpdateSelfService.class, new Intent("ru.fenvavo.selfupdatelib.UPDATE")).create().startCommand(0, 1);
    }
}
