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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;


import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.activity.view.UpdateSelfActivity;
import ru.fenvavo.store.core.StoreApp;

/** The self-update notification for other programs. */
@RunWith(RobolectricTestRunner.class)
public class UpdateSelfServiceTest {

    @Rule
    public final StoreHost.CatalogServer store = new StoreHost.CatalogServer();

    @Test
    public void aNewerStoreBuildIsNotifiedAndTheSameBuildIsNot() throws Exception {
        StoreApp app = ApplicationProvider.getApplicationContext();
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // the server has the installed build (548): nothing within two seconds
        startFromAnotherProgram();
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(0, notifications.size());

        StoreHost.setField(store.catalog, "ru.fenvavo.store", "build", 549);
        startFromAnotherProgram();
        StoreHost.idleUntil(() -> notifications.size() > 0, 10000);
        Notification notification = notifications.getNotification(1);
        assertEquals(app.getString(R.string.notification_update_self_title), shadowOf(notification).getContentTitle().toString());
        assertEquals(UpdateSelfActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private void startFromAnotherProgram() {
        Robolectric.buildService(UpdateSelfService.class, new Intent("ru.fenvavo.selfupdatelib.UPDATE")).create().startCommand(0, 1);
    }
}
