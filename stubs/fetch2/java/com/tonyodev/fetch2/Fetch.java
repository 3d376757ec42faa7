// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;

import com.tonyodev.fetch2core.Func;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * Очередь загрузок: запросы качаются по одному в одном рабочем потоке через OkHttpDownloader из
 * настроек; слушатели и ответы enqueue вызываются в главном потоке.
 */
public class Fetch {
    private final FetchConfiguration configuration;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<FetchListener> listeners = new CopyOnWriteArrayList<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "fetch-worker");
        thread.setDaemon(true);
        return thread;
    });

    private Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
    }

    public static class Impl {
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new Fetch(configuration);
        }
    }

    public Fetch addListener(FetchListener listener) {
        listeners.add(listener);
        return this;
    }

    public Fetch removeListener(FetchListener listener) {
        listeners.remove(listener);
        return this;
    }

    /** Ставит запрос в очередь; func получает запрос в главном потоке. Ошибки самой постановки здесь не бывает. */
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        Download download = new Download(request);
        mainHandler.post(() -> {
            notifyListeners(listener -> listener.onAdded(download));
            notifyListeners(listener -> listener.onQueued(download, false));
            if (func != null) {
                func.call(request);
            }
        });
        worker.execute(() -> run(download));
        return this;
    }

    private void run(Download download) {
        Request request = download.getRequest();
        postToListeners(listener -> listener.onStarted(download, Collections.emptyList(), 1));
        long[] lastReport = {0L};
        try {
            boolean success = configuration.httpDownloader.download(request.getUrl(), new File(request.getFile()),
                    (downloaded, total) -> {
                        if (total > 0) {
                            download.setProgress((int) (downloaded * 100 / total));
                        }
                        long now = System.currentTimeMillis();
                        if (now - lastReport[0] >= configuration.progressReportingInterval) {
                            lastReport[0] = now;
                            postToListeners(listener -> listener.onProgress(download, -1L, -1L));
                        }
                    });
            if (success) {
                download.setProgress(100);
                postToListeners(listener -> listener.onProgress(download, 0L, -1L));
                postToListeners(listener -> listener.onCompleted(download));
            } else {
                postToListeners(listener -> listener.onError(download, Error.REQUEST_NOT_SUCCESSFUL, null));
            }
        } catch (IOException e) {
            postToListeners(listener -> listener.onError(download, Error.UNKNOWN_IO_ERROR, e));
        }
    }

    private void postToListeners(Consumer<FetchListener> event) {
        mainHandler.post(() -> notifyListeners(event));
    }

    private void notifyListeners(Consumer<FetchListener> event) {
        for (FetchListener listener : listeners) {
            event.accept(listener);
        }
    }
}
