// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

/** Причина неудачной загрузки. */
public enum Error {
    /** Сервер ответил не 2xx. */
    REQUEST_NOT_SUCCESSFUL,
    /** Ошибка сети или записи файла. */
    UNKNOWN_IO_ERROR
}
