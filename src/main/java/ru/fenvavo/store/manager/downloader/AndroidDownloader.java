/*
 * Downloads an app file through the system DownloadManager. isAvailable reports whether the
 * download provider package is installed and enabled. start asks for permissions and then runs
 * download, which deletes old package files, marks the app as downloading, registers a receiver
 * for download-complete broadcasts and enqueues the request. The receiver reports through a
 * wrapper callback that unregisters it before passing success or error on, while progress passes
 * straight through.
 */
package ru.fenvavo.store.manager.downloader;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import ru.fenvavo.store.callback.DownloaderCallback;
import ru.fenvavo.store.manager.PermissionsManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.receiver.DownloadBroadcastReceiver;
import ru.fenvavo.store.status.AppStatus;
import ru.fenvavo.store.util.FilesUtil;

public class AndroidDownloader implements Downloader {
    private static final String SYSTEM_PACKAGE = "com.android.providers.downloads";
    private final Context context;
    /**
     * Replaced by each download call; stop unregisters whichever receiver is stored here.
     */
    private DownloadBroadcastReceiver downloadBroadcastReceiver;

    public AndroidDownloader(Context context) {
        this.context = context;
    }

    @Override
    public void stop() {
        try {
            // Unregistering a receiver that was never registered or is already gone throws, and
            // the catch only logs it, so stop can be called at any point.
            context.unregisterReceiver(downloadBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start(Context context, App app, DownloaderCallback downloaderCallback) {
        // With a null link nothing happens and the callback is never called.
        if (app.getLink() != null) {
            new PermissionsManager().getPermissions(context,
                    () -> download(context, app, downloaderCallback),
                    null);
        }
    }

    @Override
    public boolean isAvailable() {
        final PackageManager packageManager = context.getPackageManager();

        try {
            final ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(SYSTEM_PACKAGE, 0);
            return applicationInfo.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void download(final Context context, final App app, final DownloaderCallback downloaderCallback) {
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(app.getLink()));
        request.setDescription(app.getTitle());
        request.setTitle(app.getTitle());
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // The file goes to the app's relative path under the root of external public storage.
        request.setDestinationInExternalPublicDir("/", FilesUtil.getRelativeApplicationPath(app));
        // Earlier files for this package are deleted before the new download is enqueued.
        FilesUtil.deleteAllPackageFiles(app);
        app.setAppStatus(AppStatus.DOWNLOADING);

        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadBroadcastReceiver = new DownloadBroadcastReceiver(manager,
                new DownloaderCallback() {
                    @Override
                    public void onSuccess(App model) {
                        AndroidDownloader.this.stop();
                        downloaderCallback.onSuccess(model);
                    }

                    @Override
                    public void onError(App model) {
                        AndroidDownloader.this.stop();
                        downloaderCallback.onError(model);
                    }

                    @Override
                    public void onProgress() {
                        downloaderCallback.onProgress();
                    }
                }, app);
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered before enqueue so a completion broadcast cannot come before
        // it exists; the id that enqueue returns is then handed to it to pick out this download.
        context.registerReceiver(downloadBroadcastReceiver, intentFilter);
        downloadBroadcastReceiver.onDownloadStarted(manager.enqueue(request));
    }
}
