/*
 * Covers the background auto-update. Three broadcast actions each clear the stored session list
 * and schedule an alarm aimed at AutoStartService. When that alarm fires, the service checks the
 * catalog server, posts notifications, and may start DownloadAndInstallService for forced
 * installs. fireAlarm, assertNotification and assertAlarmIn share the app's AlarmManager and
 * NotificationManager shadows. fireAlarm must run after an alarm has been scheduled, because it
 * sends the next scheduled alarm's operation.
 */
package ru.fenvavo.store.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.ArrayList;

import io.paperdb.Paper;
import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.activity.view.SystemProgressDialogActivity;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.AppVersionsManager;
import ru.fenvavo.store.manager.PermissionsManager;
import ru.fenvavo.store.model.App;

/** The background auto-update (receiver, alarm, AutoStartService) and the download and install it starts. */
@RunWith(RobolectricTestRunner.class)
public class AutoStartServiceTest {

    /**
     * Catalog server whose entries each test edits before the alarm fires or the list loads.
     */
    @Rule
    public final StoreHost.CatalogServer store = new StoreHost.CatalogServer();
    private StoreApp app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Storage permissions are granted up front so that downloads and installs are not held
        // back by a permission request.
        shadowOf(app).grantPermissions(PermissionsManager.STORAGE_PERMISSIONS);
    }

    @Test
    public void eachActionClearsTheSessionAndTheAlarmChecksTheServer() throws Exception {
        // Each of the three actions is checked on its own, with a fresh session list written each
        // time.
        for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, "StoreStartServicesReceiverActionName", "RestartServicesReceiverActionName"}) {
            Paper.book().write("session_list", new ArrayList<App>());
            // a second later, so that an alarm left by the previous action would not pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            app.sendBroadcast(new Intent(action));
            shadowOf(Looper.getMainLooper()).idle();
            // The action's name is the assertion message, so a failure shows which broadcast left
            // the session list in place.
            assertFalse(action, Paper.book().contains("session_list"));
            // Without a server interval the alarm is set 300000 ms ahead, which is 300 s.
            assertAlarmIn(300000);
        }

        // An interval of 60 seconds becomes 60 × 1000 = 60000 ms, the offset that assertAlarmIn
        // expects after each later alarm.
        StoreHost.setField(store.catalog, null, "checkIntervalSeconds", 60);
        StoreHost.setField(store.catalog, "ru.fenvavo.store", "build", 549);
        StoreHost.setField(store.catalog, "ru.fenvavo.store", "forcedInstallation", true);
        StoreHost.setField(store.catalog, "ru.fenvavo.demo.reports", "visibleInAppList", false);
        // Loyalty is reported at build 200, so its catalog entry counts as an update.
        StoreHost.reportInstalled("ru.fenvavo.demo.loyalty", 200, "2.0.0");
        fireAlarm();
        // the store's own forced update installs without asking (no permission mode in this build)
        Intent storeUpdate = shadowOf(app).getNextStartedService();
        assertEquals("ru.fenvavo.store", ((App) storeUpdate.getSerializableExtra("app")).getPackageName());
        // The default passed is true, so the assertion fails unless the service set isManual to
        // false explicitly.
        assertFalse(storeUpdate.getBooleanExtra("isManual", true));
        assertNotification(R.string.notification_update_title);
        // After this round, AppVersionsManager holds four entries.
        assertEquals(4, new AppVersionsManager().getVersions(app).size());
        assertAlarmIn(60000);

        // Making the reports app visible in the list again changes the notification to the
        // download one.
        StoreHost.setField(store.catalog, "ru.fenvavo.demo.reports", "visibleInAppList", true);
        fireAlarm();
        assertNotification(R.string.notification_download_title);
        assertAlarmIn(60000);
    }

    @Test
    public void aForcedAppIsInstalledWithoutAskingAndTheCatalogShowsIt() throws Exception {
        StoreHost.setField(store.catalog, "ru.fenvavo.demo.cashier", "forcedInstallation", true);
        ActivityController<GeneralActivity> general = Robolectric.buildActivity(GeneralActivity.class).setup();
        RecyclerView list = general.get().findViewById(R.id.home_fragment_recycler_list);
        // Waits up to 20 s for the catalog list to show its first row before reading that row's
        // status.
        StoreHost.idleUntil(() -> list.getChildCount() > 0, 20000);
        TextView status = list.getChildAt(0).findViewById(R.id.item_app_status_text);
        assertEquals(app.getString(R.string.download_status), status.getText().toString());

        // Runs AutoStartService once, with flags 0 and start id 1, rather than waiting for an
        // alarm.
        Robolectric.buildService(AutoStartService.class).create().startCommand(0, 1);
        StoreHost.idleUntil(() -> shadowOf(app).peekNextStartedService() != null, 10000);
        StoreHost.runStartedService(DownloadAndInstallService.class);
        StoreHost.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10000);
        Intent window = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemProgressDialogActivity.class.getName(), window.getComponent().getClassName());
        // The progress window has to be built for the install flow to go on; the installed report
        // that follows then moves the row to Installed.
        Robolectric.buildActivity(SystemProgressDialogActivity.class, window).setup();
        StoreHost.reportInstalled("ru.fenvavo.demo.cashier", 42, "1.4.2");
        StoreHost.idleUntil(() -> app.getString(R.string.installed_status).contentEquals(status.getText()), 10000);
        general.pause().stop().destroy();
    }

    private void fireAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // Clearing notifications first means the wait below is met only by a notification posted
        // in this round.
        notifications.cancelAll();
        // Sending the alarm's PendingIntent only queues the service start; runStartedService then
        // runs AutoStartService.
        alarm.operation.send();
        StoreHost.runStartedService(AutoStartService.class);
        StoreHost.idleUntil(() -> shadowOf(notifications).size() > 0, 10000);
    }

    private void assertNotification(int title) {
        // Reads notification id 1; its content intent must open GeneralActivity.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals(app.getString(title), shadowOf(notification).getContentTitle().toString());
        assertEquals(GeneralActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private void assertAlarmIn(long millis) {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
        // The trigger time must lie exactly millis ahead of now, so no clock time may pass between
        // the scheduling and this check.
        assertEquals(millis, alarm.triggerAtTime - SystemClock.elapsedRealtime());
        assertEquals(AutoStartService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
    }
}
