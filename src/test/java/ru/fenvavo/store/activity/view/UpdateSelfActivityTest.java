/*
 * Drives the self-update screen against a catalog server rule. The tests edit the store's own
 * catalog entry and then start the screen through Screens. They cover an offered update that
 * starts a manual DownloadAndInstallService, and a trip to the background during the check. They
 * also cover the ways the screen falls through to GeneralActivity: cancel, an uninstallable build,
 * a current build, a server error and a returning network. A last test opens a hidden
 * server-address dialog with five taps. The helpers queued and isFrame inspect the main looper's
 * queue directly, so a test can see which tasks are still waiting.
 */
package ru.fenvavo.store.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;


import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.Predicate;

import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.manager.RetrofitSaver;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.service.DownloadAndInstallService;
import ru.fenvavo.store.ui.loading.AnimationView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateSelfActivityTest {

    /**
     * Catalog key for the store's own entry. Build 549 gets the update offered, while build 548
     * sends the screen straight to the catalog.
     */
    private static final String STORE = "ru.fenvavo.store";

    /**
     * Each test gets a fresh catalog server; StoreHost.setField edits its entries before the
     * screen asks for them.
     */
    @Rule
    public final StoreHost.CatalogServer store = new StoreHost.CatalogServer();

    @After
    public void stop() {
        // Only activities started through Screens are ended here; the background test builds its
        // own controller and destroys it itself.
        Screens.destroyAll();
    }

    @Test
    public void newerStoreBuildOffersTheUpdateAndInstallStartsTheManualInstall() throws Exception {
        StoreHost.setField(store.catalog, STORE, "build", 549);
        // A null intent is handed unchanged to Robolectric.buildActivity, so the screen starts
        // with no extras.
        UpdateSelfActivity activity = Screens.start(UpdateSelfActivity.class, null);
        Screens.shot(activity.getWindow().getDecorView(), "update_self");

        // awaitDialog waits up to 10 s for a showing dialog that has an OK button, so the progress
        // dialog never satisfies it.
        Dialog dialog = Screens.awaitDialog();
        Screens.shot(dialog.getWindow().getDecorView(), "update_dialog");
        assertEquals(Arrays.asList("Обновление магазина",
                "Доступна новая версия магазина приложений. Установить её сейчас?", "Установить", "Отмена"),
                Screens.texts(dialog.getWindow().getDecorView()));

        StoreHost.click(dialog.findViewById(R.id.ok_button));
        assertFalse(dialog.isShowing());
        // After Install the screen stays open with its progress bar showing, while the service
        // downloads; the null check below confirms that no activity was started.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.update_activity_progressBar_view).getVisibility());
        Intent install = shadowOf((Application) ApplicationProvider.getApplicationContext()).getNextStartedService();
        assertEquals(DownloadAndInstallService.class.getName(), install.getComponent().getClassName());
        // The default passed is false, so the assertion fails unless the screen set isManual to
        // true explicitly.
        assertTrue(install.getBooleanExtra("isManual", false));
        assertEquals(549, ((App) install.getSerializableExtra("app")).getBuildVersion());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTripToTheBackgroundKeepsTheCheckAndTheIndicatorStopsOutOfItsWindow() throws Exception {
        StoreHost.setField(store.catalog, STORE, "build", 549);
        // Built straight through Robolectric rather than Screens.start, so this controller is not
        // in Screens' list and must be destroyed at the end of the test.
        ActivityController<UpdateSelfActivity> controller = Robolectric.buildActivity(UpdateSelfActivity.class).setup();
        // Pausing, stopping, restarting and resuming before the check finishes; the dialog still
        // appears afterwards, so the check survives the round trip.
        controller.pause().stop().restart().resume();
        Screens.awaitDialog();

        View indicator = controller.get().findViewById(R.id.update_activity_progressBar_view);
        ViewGroup parent = (ViewGroup) indicator.getParent();
        // With the indicator detached no frame task may wait on the looper; once it is attached
        // again, frame tasks are posted again.
        parent.removeView(indicator);
        assertFalse(queued(UpdateSelfActivityTest::isFrame));
        parent.addView(indicator);
        assertTrue(queued(UpdateSelfActivityTest::isFrame));
        controller.pause().stop().destroy();
    }

    /** A loading indicator's frame task. */
    private static boolean isFrame(Message m) {
        // A frame task is recognised by its Runnable's class being declared inside AnimationView;
        // messages without a callback never match.
        return m.getCallback() != null && m.getCallback().getClass().getEnclosingClass() == AnimationView.class;
    }

    /** Whether a message that matches waits on the main looper. */
    private static boolean queued(Predicate<Message> matches) {
        // Walks the MessageQueue's private linked list through its mMessages head and each node's
        // next field. An empty queue yields false, and |= keeps scanning to the end of the list.
        boolean queued = false;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            queued |= matches.test(m);
        }
        return queued;
    }

    @Test
    public void cancelAStoreThatCantBeInstalledACurrentStoreAndAServerErrorOpenTheCatalog() throws Exception {
        // First case: build 549 offers the update and Cancel skips it, so the screen goes on to
        // the catalog.
        StoreHost.setField(store.catalog, STORE, "build", 549);
        UpdateSelfActivity cancelled = Screens.start(UpdateSelfActivity.class, null);
        StoreHost.click(Screens.awaitDialog().findViewById(R.id.cancel_button));
        opensCatalog(cancelled);

        // With canInstall false, the server's reason string is shown in a second dialog after OK,
        // and the catalog opens only once that dialog is closed.
        StoreHost.setField(store.catalog, STORE, "canInstall", false);
        StoreHost.setField(store.catalog, STORE, "reason", "Нужна прошивка 2.1");
        UpdateSelfActivity refused = Screens.start(UpdateSelfActivity.class, null);
        StoreHost.click(Screens.awaitDialog().findViewById(R.id.ok_button));
        Dialog reason = Screens.awaitDialog();
        assertEquals(Arrays.asList("Внимание", "Нужна прошивка 2.1", "ОК"), Screens.texts(reason.getWindow().getDecorView()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        StoreHost.click(reason.findViewById(R.id.ok_button));
        opensCatalog(refused);

        // Build 548 is the case the test name calls a current store: no dialog, just the catalog.
        StoreHost.setField(store.catalog, STORE, "build", 548);
        opensCatalog(Screens.start(UpdateSelfActivity.class, null));

        // A null key edits a catalog-wide field; an empty serials array is the server-error case,
        // which also ends in the catalog.
        StoreHost.setField(store.catalog, null, "serials", new String[0]);
        opensCatalog(Screens.start(UpdateSelfActivity.class, null));
    }

    @Test
    public void fiveQuickTapsOpenTheServerDialogThatSavesAGoodAddressAndRestarts() throws Exception {
        UpdateSelfActivity activity = Screens.start(UpdateSelfActivity.class, null);
        View ellipse = activity.findViewById(R.id.ellipse);
        // The null check before each tap proves the dialog needs all five taps: it must not appear
        // after four.
        for (int i = 0; i < 5; i++) {
            assertNull(ShadowDialog.getLatestDialog());
            ellipse.performClick();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText address = dialog.findViewById(R.id.dialogContent);
        assertEquals(store.server.getBaseUrl(), address.getText().toString());
        Screens.shot(dialog.getWindow().getDecorView(), "server_dialog");

        // One address has no scheme and the other has no host. Each must keep the dialog open,
        // show the error toast and leave the saved URL as it was.
        for (String wrong : new String[]{"store.example/", "http://"}) {
            address.setText(wrong);
            StoreHost.click(dialog.findViewById(R.id.ok_button));
            assertTrue(dialog.isShowing());
            assertEquals(Arrays.asList("Ошибка", "Неверный адрес сервера"), Screens.texts(ShadowToast.getLatestToast().getView()));
            assertEquals(store.server.getBaseUrl(), new RetrofitSaver(activity).getServerUrl());
        }

        address.setText("http://store.example:8080/");
        // The time is read just before the click. idle() runs only tasks already due, so the
        // restart message posted for clicked + 400 stays queued for the check below.
        long clicked = SystemClock.uptimeMillis();
        dialog.findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("http://store.example:8080/", new RetrofitSaver(activity).getServerUrl());
        assertEquals(Arrays.asList("Информация", "Приложение будет перезапущено"),
                Screens.texts(ShadowToast.getLatestToast().getView()));
        // StoreApp.restartApp (alarm, then exit) waits 400 ms on the main looper: left unrun, it would end the test JVM
        assertTrue(queued(m -> m.getWhen() == clicked + 400));
        // the store info the presenter asked for 3 s after resume comes in before the next test
        StoreHost.idleUntil(activity::isFinishing, 10000);
    }

    @Test
    public void lostNetworkShowsTheNoInternetDialogAndItsReturnReloads() throws Exception {
        // The network-loss test starts from the update screen's normal start.
        UpdateSelfActivity activity = Screens.start(UpdateSelfActivity.class, null);
        Screens.network(false);
        Dialog dialog = Screens.awaitDialog();
        Screens.shot(dialog.getWindow().getDecorView(), "no_internet_dialog");
        assertEquals(Arrays.asList("Нет подключения к сети", "Проверьте подключение к интернету. Когда связь "
                + "восстановится, список приложений загрузится снова.", "Выход", "Настройки"),
                Screens.texts(dialog.getWindow().getDecorView()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // In this dialog the cancel button is the Settings one, the second label; it starts the
        // system settings action and leaves the dialog up.
        StoreHost.click(dialog.findViewById(R.id.cancel_button));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The network coming back must close the dialog by itself and reload, which then ends in
        // the catalog.
        Screens.network(true);
        assertFalse(dialog.isShowing());
        opensCatalog(activity);
    }

    private static void opensCatalog(UpdateSelfActivity activity) throws InterruptedException {
        // Waits up to 10 s for the screen to finish, then takes the first activity it started,
        // which must be GeneralActivity.
        StoreHost.idleUntil(activity::isFinishing, 10000);
        assertEquals(GeneralActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
