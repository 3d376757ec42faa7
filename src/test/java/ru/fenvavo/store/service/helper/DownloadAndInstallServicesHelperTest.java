package ru.fenvavo.store.service.helper;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;

import ru.fenvavo.ipclibraryclient.IpcLibraryActions;
import ru.fenvavo.store.StoreHost;
import ru.fenvavo.store.manager.PermissionsManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.service.DownloadAndInstallService;
import ru.fenvavo.store.util.FilesUtil;
import ru.fenvavo.stubs.ipcserver.IpcServer;

/** Update with the permission of the app being updated, asked over IpcSelfUpdate. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DownloadAndInstallServicesHelperTest.AndroidResultReceiver.class)
public class DownloadAndInstallServicesHelperTest {

    /**
     * The host's part: a ResultReceiver delivers through its Handler, as Android's own send does;
     * Robolectric's shadow would call onReceiveResult at once on the sending thread.
     */
    @Implements(ResultReceiver.class)
    public static class AndroidResultReceiver {
        @RealObject
        private ResultReceiver real;

        @Implementation
        protected void send(int resultCode, Bundle resultData) {
            reflector(Framework.class, real).send(resultCode, resultData);
        }

        @ForType(ResultReceiver.class)
        interface Framework {
            @Direct
            void send(int resultCode, Bundle resultData);
        }
    }

    private static final long OTHER = 7;

    private final Application context = ApplicationProvider.getApplicationContext();

    @Test
    public void grantInstallsAndTheCompletionFreesTheAction() throws Exception {
        String pkg = "ru.example.job12";
        String action = pkg + "." + IpcLibraryActions.ACTION_SELF_UPDATE;
        installed(pkg, 1);
        IpcServer server = StoreHost.serveIpc(pkg);
        shadowOf(context).grantPermissions(PermissionsManager.STORAGE_PERMISSIONS);

        DownloadAndInstallServicesHelper.downloadAndInstallWithPermissionRequest(downloaded(pkg), context);
        StoreHost.idleUntil(() -> startedInstall() != null, 3000);
        assertFalse("granted to the store", server.request(action, OTHER));

        // the host's part: Android starts the service, the terminal installs build 2
        Robolectric.buildService(DownloadAndInstallService.class, startedInstall()).create().startCommand(0, 1);
        installed(pkg, 2);
        StoreHost.idleUntil(() -> server.request(action, OTHER), 5000);
    }

    @Test
    public void refusalOrNoAnswerInstallsNothing() throws Exception {
        String pkg = "ru.example.job12.busy";
        String action = pkg + "." + IpcLibraryActions.ACTION_SELF_UPDATE;
        IpcServer server = StoreHost.serveIpc(pkg);

        server.request(action, OTHER);
        DownloadAndInstallServicesHelper.downloadAndInstallWithPermissionRequest(downloaded(pkg), context);
        // refused: the completion unbinds
        StoreHost.idleUntil(() -> !shadowOf(context).getUnboundServiceConnections().isEmpty(), 3000);
        server.complete(action, OTHER);

        // no answer within 500 ms: the bind callback waits on a busy main looper
        DownloadAndInstallServicesHelper.downloadAndInstallWithPermissionRequest(downloaded(pkg), context);
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(startedInstall());
    }

    /** The started DownloadAndInstallService (Robolectric lists bound services as started too). */
    private Intent startedInstall() {
        return shadowOf(context).getAllStartedServices().stream().filter(intent -> intent.getComponent()
                .getClassName().equals(DownloadAndInstallService.class.getName())).findFirst().orElse(null);
    }

    private void installed(String pkg, int build) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = build;
        info.versionName = "1." + build;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** Build 2 of the package, its APK already downloaded. */
    private static App downloaded(String pkg) throws Exception {
        byte[] apk = pkg.getBytes();
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(apk)));
        App app = new App(pkg, pkg, "Update", "", "1.2", 2, null, null, null, md5,
                true, null, false, false, false, true);
        File file = new File(FilesUtil.getAbsoluteApplicationPath(app));
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        return app;
    }
}
