// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.DownloadBlock;

import java.util.List;

/**
 * Слушатель загрузок. Все методы вызываются в главном потоке. Заглушка вызывает onAdded, onQueued,
 * onStarted, onProgress, onCompleted и onError; остальные события у неё не наступают.
 */
public interface FetchListener {
    void onAdded(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onWaitingNetwork(Download download);

    void onStarted(Download download, List<? extends DownloadBlock> downloadBlocks, int totalBlocks);

    void onDownloadBlockUpdated(Download download, DownloadBlock downloadBlock, int totalBlocks);

    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onCompleted(Download download);

    void onError(Download download, Error error, Throwable throwable);

    void onPaused(Download download);

    void onResumed(Download download);

    void onCancelled(Download download);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
