// Stand-in for the Fetch 2 download library (com.tonyodev.fetch2*), which no registry serves here.
// Written from the app's calls only (core/StoreApp, manager/downloader/CustomDownloader).
package com.tonyodev.fetch2;

/** Тип сети, по которой разрешено качать. Заглушка качает по любой. */
public enum NetworkType {
    ALL
}
