// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

/** Состояние одной загрузки, которое получают слушатели. */
public class Download {
    private final Request request;
    private volatile int progress = -1;

    Download(Request request) {
        this.request = request;
    }

    public int getId() {
        return request.getId();
    }

    public Request getRequest() {
        return request;
    }

    /** Процент загруженного 0..100, -1 пока размер неизвестен. */
    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }
}
