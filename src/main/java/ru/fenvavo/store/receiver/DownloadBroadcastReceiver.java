/*
 * Follows one DownloadManager download of a single app and reports its outcome to a
 * DownloaderCallback. onDownloadStarted records the download id and starts a timer that calls
 * onProgress every 500 ms. When the completion broadcast for that id arrives, onReceive stops the
 * timer, reads the row's status and hands success or error to the callback. onDownloadStarted must
 * be called before a matching completion is received, because the timer exists only after it.
 */
package ru.fenvavo.store.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.CountDownTimer;

import ru.fenvavo.store.callback.DownloaderCallback;
import ru.fenvavo.store.model.App;

/**
 * Broadcast receiver для загрузки приложений из системного DownloadManager
 */
public class DownloadBroadcastReceiver extends BroadcastReceiver {

    private final DownloadManager downloadManager;
    private final DownloaderCallback downloaderCallback;
    private final App app;
    private long currentAppDownloadId;
    private CountDownTimer progressTimer;

    public DownloadBroadcastReceiver(DownloadManager downloadManager,
                                     DownloaderCallback downloaderCallback, App app) {
        this.downloadManager = downloadManager;
        this.downloaderCallback = downloaderCallback;
        this.app = app;
    }

    public void onDownloadStarted(long currentAppDownloadId) {
        this.currentAppDownloadId = currentAppDownloadId;
        // A five-minute countdown (300000 ms) ticking every 500 ms gives about 600 progress calls.
        // onFinish restarts it, so progress keeps firing until onReceive cancels it.
        progressTimer = new CountDownTimer(5 * 60 * 1000, 500) {
            public void onTick(long millisUntilFinished) {
                downloaderCallback.onProgress();
            }
            public void onFinish() {
                progressTimer.start();
            }
        }.start();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action))
            return;

        // A missing id extra yields -1, and completions for other downloads are ignored.
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (currentAppDownloadId != downloadId)
            return;

        DownloadManager.Query downloadOrderQuery = new DownloadManager.Query();
        downloadOrderQuery.setFilterById(downloadId);

        // Cancelled before the query so that no progress call follows the final result.
        progressTimer.cancel();
        Cursor cursor = downloadManager.query(downloadOrderQuery);
        // No row for the id: the download was removed, which counts as a failed download.
        if (!cursor.moveToFirst()) {
            cursor.close();
            downloaderCallback.onError(app);
            return;
        }

        int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
        int status = cursor.getInt(columnIndex);
        cursor.close();

        handleDownloadResult(app, status);
    }

    private void handleDownloadResult(App app, int status) {
        if (status != DownloadManager.STATUS_SUCCESSFUL) {
            downloaderCallback.onError(app);
            return;
        }

        downloaderCallback.onSuccess(app);
    }

}
