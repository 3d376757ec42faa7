// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

/** Запрос на загрузку url в файл file. */
public class Request {
    private final String url;
    private final String file;
    private Priority priority;
    private NetworkType networkType;

    public Request(String url, String file) {
        this.url = url;
        this.file = file;
    }

    /** Один и тот же url + файл дают один и тот же id. */
    public int getId() {
        return (url + file).hashCode();
    }

    public String getUrl() {
        return url;
    }

    public String getFile() {
        return file;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setNetworkType(NetworkType networkType) {
        this.networkType = networkType;
    }
}
