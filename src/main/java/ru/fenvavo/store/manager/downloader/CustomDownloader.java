/*
 * Downloads an app file with the Fetch instance shared through StoreApp. start reports an error at
 * once when the link is null; otherwise it asks for permissions and then runs download, which
 * marks the app as downloading, builds a request to the app's absolute file path, attaches a
 * listener and enqueues the request. The shared instance delivers events of every download to
 * every listener, so the listener compares each event's id with this request's id and detaches
 * itself once that download completes, fails, is cancelled, removed or deleted. isAvailable always
 * returns true and stop does nothing.
 */
package ru.fenvavo.store.manager.downloader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Priority;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;
import java.util.function.Consumer;

import ru.fenvavo.store.callback.DownloaderCallback;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.manager.PermissionsManager;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.status.AppStatus;
import ru.fenvavo.store.util.FilesUtil;

import timber.log.Timber;

public class CustomDownloader implements Downloader {

    @Override
    public void start(Context context, App app, DownloaderCallback downloaderCallback) {
        if (app.getLink() == null) {
            // The error status is set before the callback runs, so the callback already sees it on
            // the app.
            app.setAppStatus(AppStatus.DOWNLOADING_ERROR);
            downloaderCallback.onError(app);
            return;
        }

        new PermissionsManager().getPermissions(
                context,
                () -> download(app, downloaderCallback),
                null);
    }

    @Override
    public void stop() {
        // do nothing
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    private void download(App app, DownloaderCallback downloaderCallback) {
        app.setAppStatus(AppStatus.DOWNLOADING);

        Fetch fetchManager = StoreApp.getFetch();
        Request request = createRequest(app);
        // The listener receives removeListener as a Consumer, so it can detach itself from the
        // same Fetch instance it was added to.
        FetchListener listener = createListener(app, downloaderCallback, request.getId(), fetchManager::removeListener);
        fetchManager.addListener(listener);
        // The success callback of enqueue only logs; results arrive through the listener. The
        // error branch handles a rejected enqueue: it removes the listener, sets the error status
        // and reports the error.
        fetchManager.enqueue(
                request,
                updatedRequest -> Timber.d("enqueue: " + request.getUrl()),
                error -> {
                    Timber.d("error: " + error);
                    fetchManager.removeListener(listener);
                    app.setAppStatus(AppStatus.DOWNLOADING_ERROR);
                    downloaderCallback.onError(app);
                });
    }

    private FetchListener createListener(App app, DownloaderCallback downloaderCallback, int requestId, Consumer<FetchListener> removeListenerAction) {
        return new FetchListener() {
            @Override
            public void onWaitingNetwork(@NonNull Download download) {
                logEvent("onWaitingNetwork", download);
            }

            @Override
            public void onStarted(@NonNull Download download, @NonNull List<? extends DownloadBlock> downloadBlocks, int totalBlocks) {
                logEvent("onStarted", download);
            }

            @Override
            public void onError(@NonNull Download download, @NonNull com.tonyodev.fetch2.Error error, @Nullable Throwable throwable) {
                logEvent("onError", download);
                // Events of other downloads on the shared instance are only logged; for this one
                // the listener detaches and reports failure, without changing the app's status.
                if (requestId == download.getId()) {
                    removeListenerAction.accept(this);
                    downloaderCallback.onError(app);
                }
            }

            @Override
            public void onDownloadBlockUpdated(@NonNull Download download, @NonNull DownloadBlock downloadBlock, int totalBlocks) {
                logEvent("onDownloadBlockUpdated", download);
            }

            @Override
            public void onAdded(@NonNull Download download) {
                logEvent("onAdded", download);
            }

            @Override
            public void onQueued(@NonNull Download download, boolean waitingOnNetwork) {
                logEvent("onQueued", download);
            }

            @Override
            public void onCompleted(@NonNull Download download) {
                logEvent("onCompleted", download);
                if (requestId == download.getId()) {
                    removeListenerAction.accept(this);
                    downloaderCallback.onSuccess(app);
                }
            }

            @Override
            public void onProgress(@NonNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
                logEvent("onProgress " + download.getProgress(), download);
                // Progress is forwarded without its value; the percentage appears only in the log.
                if (requestId == download.getId()) {
                    downloaderCallback.onProgress();
                }
            }

            @Override
            public void onPaused(@NonNull Download download) {
                logEvent("onPaused", download);
            }

            @Override
            public void onResumed(@NonNull Download download) {
                logEvent("onResumed", download);
            }

            @Override
            public void onCancelled(@NonNull Download download) {
                logEvent("onCancelled", download);
                // Cancel, remove and delete only detach the listener and call neither callback, so
                // the caller gets no final result in these cases.
                if (requestId == download.getId()) {
                    removeListenerAction.accept(this);
                }
            }

            @Override
            public void onRemoved(@NonNull Download download) {
                logEvent("onRemoved", download);
                if (requestId == download.getId()) {
                    removeListenerAction.accept(this);
                }
            }

            @Override
            public void onDeleted(@NonNull Download download) {
                logEvent("onDeleted", download);
                if (requestId == download.getId()) {
                    removeListenerAction.accept(this);
                }
            }

            // Logs the event name with the download's URL and id; it runs for every download,
            // whether its id matches or not.
            private void logEvent(String event, Download download) {
                Timber.d("Event: %s, Url: %s, Id: %s", event, download.getRequest().getUrl(), download.getId());
            }
        };
    }

    private Request createRequest(App app) {
        final Request request = new Request(
                app.getLink(),
                FilesUtil.getAbsoluteApplicationPath(app)
        );
        // HIGH priority puts this request ahead of normal-priority downloads in the queue, and
        // NetworkType.ALL lets it run on any connection, metered or not.
        request.setPriority(Priority.HIGH);
        request.setNetworkType(NetworkType.ALL);
        return request;
    }

}
