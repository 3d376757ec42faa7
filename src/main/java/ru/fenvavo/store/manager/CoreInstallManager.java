/*
 * Front for install and uninstall requests. uninstall goes straight to AisinoTerminalManager.
 * installApp hands the app to DownloadAndInstallService with the install-way flag set to true.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.content.Intent;

import ru.fenvavo.store.callback.DeleteCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.service.DownloadAndInstallService;

import timber.log.Timber;

public class CoreInstallManager {

    private final AisinoTerminalManager aisinoTerminalManager;

    public CoreInstallManager(Context context) {
        aisinoTerminalManager = new AisinoTerminalManager(context);
    }

    public void uninstall(App app, DeleteCallback deleteCallback) {
        aisinoTerminalManager.uninstall(app, deleteCallback);
    }

    public void installApp(Context context, App app) {
        Timber.d("start DownloadAndInstallService");
        // No result receiver is attached, so the service handles progress and the outcome on its
        // own.
        Intent intent = new Intent(context, DownloadAndInstallService.class);
        intent.putExtra(Constants.ACTION_APP, app);
        intent.putExtra(Constants.ACTION_INSTALL_WAY, true);
        context.startService(intent);
    }
}
