/*
 * Tests the details screen of an app that is reported as installed. setUp reports the cashier demo
 * as installed with build 42 and opens its details, so the main button reads Open. One test checks
 * that Open launches the app's launcher activity, and does nothing once that activity is removed
 * from the package manager. The other deletes the app through a confirmation dialog, then checks
 * that the screen switches to Download and that the cached APK is gone.
 */
package ru.fenvavo.store.fragment.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.core.StoreApp;

/** The details screen of an installed app: Open and Delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DescriptionAppFragmentTest {

    /**
     * The catalog server that openDetails loads the "Касса" entry from.
     */
    @Rule
    public final StoreHost.CatalogServer store = new StoreHost.CatalogServer();
    private StoreApp app;
    private ActivityController<GeneralActivity> controller;
    private GeneralActivity general;
    private Button install;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        StoreHost.reportInstalled("ru.fenvavo.demo.cashier", 42, "1.4.2");
        // openDetails returns the controller, which tearDown needs in order to end the activity.
        controller = StoreHost.openDetails("Касса");
        general = controller.get();
        install = general.findViewById(R.id.desc_fragment_install_button);
        // The label check makes sure the screen already treats the app as installed before any
        // test runs.
        assertEquals(app.getString(R.string.open_button_text), install.getText().toString());
    }

    @After
    public void tearDown() {
        // the activity leaves EventBus, which lives on into the next test
        controller.pause().stop().destroy();
    }

    @Test
    public void openStartsTheInstalledAppAndNothingWithoutALauncherActivity() {
        StoreHost.click(install);
        assertEquals("ru.fenvavo.demo.cashier.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // With the MainActivity component removed, the package has no launcher activity, so a
        // second Open must start nothing.
        shadowOf(app.getPackageManager()).removeActivity(
                new ComponentName("ru.fenvavo.demo.cashier", "ru.fenvavo.demo.cashier.MainActivity"));
        StoreHost.click(install);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void deleteAsksThenUninstallsAndOffersTheDownload() throws Exception {
        // A cached APK named for build 41, not the installed 42, still has to be removed by the
        // delete.
        File apk = new File(Environment.getExternalStorageDirectory(), "store/ru.fenvavo.demo.cashier-41.apk");
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1});
        ImageView icon = general.findViewById(R.id.item_app_icon_image);
        // Waits up to 10 s for the icon to load, so that the screenshot shows it.
        StoreHost.idleUntil(() -> icon.getDrawable() != null, 10000);
        StoreHost.savePng(general.getWindow().getDecorView(), new File(System.getProperty("store.shots", "target/shots"), "details.png"));

        StoreHost.click(general.findViewById(R.id.desc_fragment_delete_button));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_app), ((TextView) confirm.findViewById(R.id.dialogTitle)).getText().toString());
        StoreHost.click(confirm.findViewById(R.id.ok_button));

        // The switch of the label to Download marks the end of the uninstall; the checks that
        // follow rely on it having happened.
        StoreHost.idleUntil(() -> app.getString(R.string.download_button_text).contentEquals(install.getText()), 5000);
        assertFalse(confirm.isShowing());
        assertFalse(apk.exists());
        assertEquals(View.GONE, general.findViewById(R.id.desc_fragment_delete_button).getVisibility());
        assertEquals(app.getString(R.string.item_version_not_installed),
                ((TextView) general.findViewById(R.id.item_app_installed_version_text)).getText().toString());
        assertEquals(app.getString(R.string.delete_ok),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dark_toast_description_text)).getText().toString());
    }
}
