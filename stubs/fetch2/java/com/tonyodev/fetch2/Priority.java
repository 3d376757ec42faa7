// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

/** Приоритет запроса. Заглушка качает по одному в порядке очереди, приоритет только хранится. */
public enum Priority {
    HIGH
}
