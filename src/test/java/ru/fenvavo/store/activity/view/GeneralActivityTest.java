/*
 * Drives GeneralActivity against a per-test copy of the sample catalog served by the CatalogServer
 * rule. Two of the three catalog packages are reported installed, so the list shows one up to
 * date, one with an update and one only on the server. The tests cover list texts and icons,
 * hidden or empty catalogs and server errors, the launcher extra, the buttons for each status,
 * back navigation and loss of network. The helpers run the main looper until the shown fragment is
 * resumed, no dialog shows and the icons have loaded; assertIcon compares pixels of the shown icon
 * with the catalog PNG.
 */
package ru.fenvavo.store.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;


import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.adapter.ListAppAdapter;
import ru.fenvavo.store.adapter.holder.ListAppHolder;
import ru.fenvavo.store.eventbus.ApplicationActionStatus;
import ru.fenvavo.store.eventbus.BusEventType;
import ru.fenvavo.store.fragment.view.DescriptionAppFragment;
import ru.fenvavo.store.fragment.view.HomeFragment;
import ru.fenvavo.store.manager.AppVersionsManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.status.AppStatus;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GeneralActivityTest {

    /**
     * These package names match entries in the sample catalog.json, which setField and
     * reportInstalled rely on.
     */
    private static final String CASHIER = "ru.fenvavo.demo.cashier";
    private static final String LOYALTY = "ru.fenvavo.demo.loyalty";
    private static final String REPORTS = "ru.fenvavo.demo.reports";

    /**
     * The rule copies the catalog into a temporary folder and starts the server before each test,
     * so setField edits only affect that test.
     */
    @Rule
    public final StoreHost.CatalogServer store = new StoreHost.CatalogServer();

    @Before
    public void startServer() throws Exception {
        // With build 42 and 1.4.2 the cashier shows as installed, and with 2.0.0 against the
        // server's 2.0.1 the loyalty app shows an update; reports stays download only.
        StoreHost.reportInstalled(CASHIER, 42, "1.4.2");
        StoreHost.reportInstalled(LOYALTY, 200, "2.0.0");
    }

    @After
    public void stop() {
        Screens.destroyAll();
    }

    @Test
    public void catalogListsTheVisibleAppsWithStatusVersionsAndIcon() throws Exception {
        GeneralActivity activity = Screens.start(GeneralActivity.class, null);
        RecyclerView list = awaitList(activity);
        Screens.shot(activity.getWindow().getDecorView(), "catalog");
        assertEquals(Arrays.asList("Касса", "Установлено", "Установлена версия: 1.4.2",
                "Бонусы", "Доступно обновление", "Версия на сервере: 2.0.1", "Установлена версия: 2.0.0",
                "Отчёты", "Доступно для загрузки", "Версия на сервере: 0.9.0"), Screens.texts(list));
        assertIcon(list.getChildAt(0), "cashier");
        assertIcon(list.getChildAt(2), "reports");
        // a row reused for an installed app loses the highlight of the app it showed before
        ListAppAdapter adapter = (ListAppAdapter) list.getAdapter();
        // A fresh holder is first bound to position 2, the not-installed Reports row, and then to
        // position 0, the installed Cashier. Its status color must then equal that of the list's
        // own Cashier row.
        ListAppHolder reused = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(reused, 2);
        adapter.onBindViewHolder(reused, 0);
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.item_app_status_text)).getCurrentTextColor(),
                reused.status.getCurrentTextColor());
        // saved for the next request's installed versions
        assertEquals(4, new AppVersionsManager().getVersions(activity).size());
    }

    @Test
    public void onlyHiddenAppsOrNoneLeaveTheEmptyTextAndAnErrorResponseAsksAgainOrExits() throws Exception {
        ActivityController<GeneralActivity> shown = Robolectric.buildActivity(GeneralActivity.class).setup();
        awaitList(shown.get());
        // Hiding every app through visibleInAppList leaves nothing to show, so the adapter stays
        // unset and the empty text appears.
        for (String app : new String[]{CASHIER, LOYALTY, REPORTS}) {
            StoreHost.setField(store.catalog, app, "visibleInAppList", false);
        }
        // back on the screen, the list is asked for again
        shown.pause().resume();
        View emptyText = shown.get().findViewById(R.id.home_fragment_field_empty_text);
        StoreHost.idleUntil(() -> emptyText.getVisibility() == View.VISIBLE, 10000);
        assertNull(((RecyclerView) shown.get().findViewById(R.id.home_fragment_recycler_list)).getAdapter());

        // An empty apps array gives the same empty text once the progress dialog closes.
        StoreHost.setField(store.catalog, null, "apps", new String[0]);
        shown.pause().resume();
        StoreHost.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000);
        assertEquals(View.VISIBLE, emptyText.getVisibility());
        shown.pause().stop().destroy();

        // With no serials registered the server answers with the UNKNOWN_TERMINAL error shown
        // below. OK asks again, bringing up a new dialog, and the cancel button finishes the
        // activity.
        StoreHost.setField(store.catalog, null, "serials", new String[0]);
        GeneralActivity failed = Screens.start(GeneralActivity.class, null);
        Dialog error = Screens.awaitDialog();
        Screens.shot(error.getWindow().getDecorView(), "error_dialog");
        assertEquals(Arrays.asList("Ошибка получения списка приложений",
                "UNKNOWN_TERMINAL: Терминал unknown не зарегистрирован", "ОК", "Выйти"),
                Screens.texts(error.getWindow().getDecorView()));
        StoreHost.click(error.findViewById(R.id.ok_button));
        Dialog again = Screens.awaitDialog();
        assertNotSame(error, again);
        assertFalse(failed.isFinishing());
        StoreHost.click(again.findViewById(R.id.cancel_button));
        assertTrue(failed.isFinishing());
    }

    @Test
    public void launcherExtraOpensThatAppsDetails() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // The storage permissions are granted beforehand, so the launcher moves straight on to
        // UpdateSelfActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The data_store extra carries the loyalty package, and GeneralActivity opens that app's
        // details instead of the list.
        PermissionsActivity launcher = Screens.start(PermissionsActivity.class,
                new Intent(Intent.ACTION_MAIN).putExtra("data_store", LOYALTY));
        UpdateSelfActivity updateSelf = Screens.next(launcher, UpdateSelfActivity.class);
        StoreHost.idleUntil(updateSelf::isFinishing, 10000);
        GeneralActivity general = Screens.next(updateSelf, GeneralActivity.class);

        View details = awaitDetails(general);
        Screens.shot(general.getWindow().getDecorView(), "details");
        assertEquals(Arrays.asList("Бонусы", "Приложения", "Бонусы", "Версия на сервере: 2.0.1", "Установлена версия: 2.0.0",
                "Удалить", "Обновить", "Начисление и списание бонусов по карте лояльности."),
                Screens.texts(general.getWindow().getDecorView()));
        assertIcon(details, "loyalty");
    }

    @Test
    public void detailsShowTheButtonsEachStatusCallsFor() throws Exception {
        GeneralActivity activity = Screens.start(GeneralActivity.class, null);
        // The cashier is installed and current, the loyalty app has an update, and reports is not
        // installed; each state gets its own set of buttons.
        assertEquals(Arrays.asList("Удалить", "Открыть"), buttons(open(activity, "Касса")));
        activity.onBackPressed();
        assertEquals(Arrays.asList("Удалить", "Обновить"), buttons(open(activity, "Бонусы")));
        activity.onBackPressed();
        assertEquals(Collections.singletonList("Скачать"), buttons(open(activity, "Отчёты")));
        activity.onBackPressed();

        // a downloaded APK with the server's checksum
        File apk = new File(Environment.getExternalStorageDirectory(), "store/" + REPORTS + "-9.apk");
        apk.getParentFile().mkdirs();
        Files.copy(store.catalog.resolve("apks/reports.apk"), apk.toPath());
        View details = open(activity, "Отчёты");
        assertEquals(Collections.singletonList("Установить"), buttons(details));

        // the statuses the install service reports while the details are open
        App app = (App) shown(activity).getArguments().getSerializable("app");
        app.setAppStatus(AppStatus.DOWNLOADING);
        EventBus.getDefault().post(new ApplicationActionStatus(BusEventType.APPLICATION_ACTION_STATUS, app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Collections.emptyList(), buttons(details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.desc_fragment_progress_download_view).getVisibility());
        app.setAppStatus(AppStatus.INSTALLATION_ERROR);
        EventBus.getDefault().post(new ApplicationActionStatus(BusEventType.APPLICATION_ACTION_STATUS, app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Collections.singletonList("Ошибка установки"), buttons(details));
    }

    @Test
    public void backFromDetailsGoesHomeTheHomeItemShowsTheCatalogAndBackAtHomeAsksToExit() throws Exception {
        GeneralActivity activity = Screens.start(GeneralActivity.class, null);
        open(activity, "Касса");
        activity.onBackPressed();
        awaitList(activity);
        open(activity, "Касса");
        // The bottom navigation's home item also brings back the list from the details.
        StoreHost.click(activity.findViewById(R.id.navigation_home));
        awaitList(activity);

        // At home, back shows the exit dialog. Cancel closes it and keeps the activity, while OK
        // finishes it.
        activity.onBackPressed();
        Dialog exit = Screens.awaitDialog();
        Screens.shot(exit.getWindow().getDecorView(), "exit_dialog");
        assertEquals(Arrays.asList("Выход", "Вы действительно хотите выйти из магазина приложений?", "Выход", "Отмена"),
                Screens.texts(exit.getWindow().getDecorView()));
        StoreHost.click(exit.findViewById(R.id.cancel_button));
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        StoreHost.click(Screens.awaitDialog().findViewById(R.id.ok_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void networkReturnClosesTheNoInternetDialogAndReloadsTheCatalogAndExitCloses() throws Exception {
        GeneralActivity activity = Screens.start(GeneralActivity.class, null);
        awaitList(activity);
        Fragment first = shown(activity);
        Screens.network(false);
        Dialog dialog = Screens.awaitDialog();
        assertEquals("Нет подключения к сети", Screens.texts(dialog.getWindow().getDecorView()).get(0));
        Screens.network(true);
        assertFalse(dialog.isShowing());
        awaitList(activity);
        // A different fragment instance shows that the list was reloaded rather than just
        // uncovered.
        assertNotSame(first, shown(activity));

        Screens.network(false);
        // OK on the no-network dialog finishes the activity.
        StoreHost.click(Screens.awaitDialog().findViewById(R.id.ok_button));
        assertTrue(activity.isFinishing());
    }

    /**
     * The fragment currently in the body container, which navigation replaces.
     */
    private static Fragment shown(GeneralActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.general_activity_body_container);
    }

    /** The catalog once its rows and icons are in and the progress has ended. */
    private static RecyclerView awaitList(GeneralActivity activity) throws InterruptedException {
        // Waits until the home fragment is resumed, no dialog shows and every attached row has an
        // icon. At least one row is required, so an empty list times out after 10 s.
        StoreHost.idleUntil(() -> {
            if (!(shown(activity) instanceof HomeFragment) || !shown(activity).isResumed()
                    || ShadowDialog.getLatestDialog().isShowing()) {
                return false;
            }
            RecyclerView list = shown(activity).getView().findViewById(R.id.home_fragment_recycler_list);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.item_app_icon_image)).getDrawable() == null) {
                    return false;
                }
            }
            return list.getChildCount() > 0;
        }, 10000);
        // The list is looked up again because the fragment may have been replaced while waiting.
        return shown(activity).getView().findViewById(R.id.home_fragment_recycler_list);
    }

    /** The details screen once its icon is in. */
    private static View awaitDetails(GeneralActivity activity) throws InterruptedException {
        StoreHost.idleUntil(() -> shown(activity) instanceof DescriptionAppFragment && shown(activity).isResumed()
                && ((ImageView) shown(activity).getView().findViewById(R.id.item_app_icon_image)).getDrawable() != null, 10000);
        return shown(activity).getView();
    }

    /** Taps the catalog's row of the app and waits for its details. */
    private static View open(GeneralActivity activity, String title) throws InterruptedException {
        RecyclerView list = awaitList(activity);
        // Only attached rows are searched, so the app's row must already be on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.item_app_name_text)).getText())) {
                StoreHost.click(list.getChildAt(i));
            }
        }
        return awaitDetails(activity);
    }

    private static List<String> buttons(View details) {
        return Screens.texts(details.findViewById(R.id.desc_fragment_buttons_container));
    }

    private void assertIcon(View view, String name) throws Exception {
        Bitmap shown = ((BitmapDrawable) ((ImageView) view.findViewById(R.id.item_app_icon_image)).getDrawable()).getBitmap();
        Bitmap icon = BitmapFactory.decodeStream(Files.newInputStream(store.catalog.resolve("icons/" + name + ".png")));
        // Compares one pixel of the catalog PNG with the centre pixel of the shown bitmap, so the
        // check holds at whatever size the bitmap is shown.
        assertEquals(icon.getPixel(24, 24), shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
