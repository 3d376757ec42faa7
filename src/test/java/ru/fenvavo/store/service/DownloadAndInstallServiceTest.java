/*
 * Drives downloads and installs from the details screen's main button. For each case the test
 * opens the details, clicks the button, runs the started DownloadAndInstallService and builds the
 * SystemProgressDialogActivity it asks for. It then reports the package as installed and waits for
 * the screen to show Open. Checksum and download failures are covered as well: they leave the
 * error text visible and start no activity. installFromDetails carries the shared path, and its
 * windowOpensLate flag decides whether the install is reported before or after the progress window
 * exists.
 */
package ru.fenvavo.store.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import ru.fenvavo.store.R;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.activity.view.SystemProgressDialogActivity;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.PermissionsManager;
import ru.fenvavo.store.manager.SessionManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.util.FilesUtil;

/** Download and install from the details screen's buttons: download, checksum, install through the terminal, errors. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadAndInstallServiceTest {

    /**
     * Catalog server whose APK files and entries the tests replace or delete.
     */
    @Rule
    public final StoreHost.CatalogServer store = new StoreHost.CatalogServer();
    private StoreApp app;

    @Before
    public void setUp() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        // Storage permissions are granted so that the service can read and write APKs under
        // external storage.
        shadowOf(app).grantPermissions(PermissionsManager.STORAGE_PERMISSIONS);
    }

    @Test
    public void installUpdateAndDownloadButtonsInstallThroughTheTerminal() throws Exception {
        // Install: the checked APK is already there, nothing is downloaded
        File apk = new File(Environment.getExternalStorageDirectory(), "store/ru.fenvavo.demo.cashier-42.apk");
        // The file name follows store/<package>-<build>.apk; with build 42 the file is already in
        // place, so the service installs without downloading.
        apk.getParentFile().mkdirs();
        Files.copy(store.catalog.resolve("apks/cashier.apk"), apk.toPath());
        installFromDetails("Касса", R.string.install_button_text, "ru.fenvavo.demo.cashier", 42, "1.4.2", false);
        // Update of a step-install app; the server asks to start it afterwards
        StoreHost.setField(store.catalog, "ru.fenvavo.demo.loyalty", "forcedStartAfterInstallation", true);
        StoreHost.reportInstalled("ru.fenvavo.demo.loyalty", 200, "2.0.0");
        installFromDetails("Бонусы", R.string.update_button_text, "ru.fenvavo.demo.loyalty", 201, "2.0.1", false);
        assertEquals("ru.fenvavo.demo.loyalty.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Download; the terminal is done before the progress window opens, which then closes at once
        StoreHost.setField(store.catalog, "ru.fenvavo.demo.reports", "canInstall", true);
        installFromDetails("Отчёты", R.string.download_button_text, "ru.fenvavo.demo.reports", 9, "0.9.0", true);
    }

    @Test
    public void aFileWithAnotherChecksumIsDeletedAndAFailedDownloadIsShown() throws Exception {
        ActivityController<GeneralActivity> general = StoreHost.openDetails("Касса");
        // the server's file changes after the list gave its checksum
        Files.write(store.catalog.resolve("apks/cashier.apk"), "другой файл".getBytes(StandardCharsets.UTF_8));
        StoreHost.click(general.get().findViewById(R.id.desc_fragment_install_button));
        // Peeking leaves the service intent in place for runStartedService, while still capturing
        // the App it carries.
        App cashier = (App) shadowOf(app).peekNextStartedService().getSerializableExtra("app");
        DownloadAndInstallService service = StoreHost.runStartedService(DownloadAndInstallService.class);
        TextView error = general.get().findViewById(R.id.desc_fragment_error_text);
        StoreHost.idleUntil(() -> error.getVisibility() == View.VISIBLE, 10000);
        assertEquals(app.getString(R.string.installation_error_status), error.getText().toString());
        assertEquals(app.getString(R.string.install_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dark_toast_description_text)).getText().toString());
        // The service stops itself after the failure. The session no longer allows the app, and
        // the downloaded file is deleted.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(SessionManager.isAllowedBySession(cashier));
        assertFalse(new File(FilesUtil.getAbsoluteApplicationPath(cashier)).exists());
        assertNull(shadowOf(app).getNextStartedActivity());
        general.pause().stop().destroy();

        // the file is gone from the server: the download fails and the screen says so
        general = StoreHost.openDetails("Касса");
        // With the APK deleted from the server, the download fails and the error text shows the
        // downloading status instead.
        Files.delete(store.catalog.resolve("apks/cashier.apk"));
        StoreHost.click(general.get().findViewById(R.id.desc_fragment_install_button));
        StoreHost.runStartedService(DownloadAndInstallService.class);
        TextView failed = general.get().findViewById(R.id.desc_fragment_error_text);
        StoreHost.idleUntil(() -> failed.getVisibility() == View.VISIBLE, 10000);
        assertEquals(app.getString(R.string.downloading_error_status), failed.getText().toString());
        general.pause().stop().destroy();
    }

    /**
     * Opens the details for title, checks that the button reads the expected label, then installs
     * through the service. It checks that the screen ends on Open, shows a visible Delete button
     * and the "installed <version>" text, shows a success toast, and that the cached APK has been
     * removed.
     */
    private void installFromDetails(String title, int button, String packageName, int build, String version,
                                    boolean windowOpensLate) throws Exception {
        ActivityController<GeneralActivity> general = StoreHost.openDetails(title);
        Button install = general.get().findViewById(R.id.desc_fragment_install_button);
        assertEquals(app.getString(button), install.getText().toString());
        // The toast count is taken before the click, so each wait below notices only toasts shown
        // afterwards.
        int toasts = ShadowToast.shownToastCount();
        StoreHost.click(install);
        StoreHost.runStartedService(DownloadAndInstallService.class);

        // A one-element array lets the lambda store the intent it polls; a plain local could not
        // be assigned inside it.
        Intent[] window = new Intent[1];
        StoreHost.idleUntil(() -> (window[0] = shadowOf(app).getNextStartedActivity()) != null, 10000);
        assertEquals(SystemProgressDialogActivity.class.getName(), window[0].getComponent().getClassName());
        if (windowOpensLate) {
            StoreHost.reportInstalled(packageName, build, version);
            // When the window opens late, the success toast must come before the progress activity
            // exists, since the install is already done.
            StoreHost.idleUntil(() -> ShadowToast.shownToastCount() > toasts, 10000);
        }
        SystemProgressDialogActivity progress = Robolectric.buildActivity(SystemProgressDialogActivity.class, window[0]).setup().get();
        assertEquals(title, ((TextView) progress.findViewById(R.id.appName)).getText().toString());
        if (!windowOpensLate) {
            StoreHost.savePng(progress.getWindow().getDecorView(), new File(System.getProperty("store.shots", "target/shots"), "progress.png"));
            StoreHost.reportInstalled(packageName, build, version);
        }

        // The progress window finishing, a new toast and the Open label together mark the end of
        // the flow.
        StoreHost.idleUntil(() -> progress.isFinishing() && ShadowToast.shownToastCount() > toasts
                && app.getString(R.string.open_button_text).contentEquals(install.getText()), 10000);
        assertEquals(View.VISIBLE, general.get().findViewById(R.id.desc_fragment_delete_button).getVisibility());
        // The installed version text is the label, a space and the version, for example the label
        // followed by "2.0.1".
        assertEquals(app.getString(R.string.item_version_installed) + " " + version,
                ((TextView) general.get().findViewById(R.id.item_app_installed_version_text)).getText().toString());
        assertEquals(app.getString(R.string.install_success),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.dark_toast_description_text)).getText().toString());
        // For loyalty at build 201 the checked path is store/ru.fenvavo.demo.loyalty-201.apk.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "store/" + packageName + "-" + build + ".apk").exists());
        general.pause().stop().destroy();
    }
}
