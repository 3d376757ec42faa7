/*
 * Common contract for app downloaders: isAvailable says whether one can run, start downloads an
 * app and reports through the callback, and stop finishes with it.
 */
package ru.fenvavo.store.manager.downloader;

import android.content.Context;

import ru.fenvavo.store.callback.DownloaderCallback;
import ru.fenvavo.store.model.App;

public interface Downloader {
    boolean isAvailable();

    void start(Context context, App app, DownloaderCallback downloaderCallback);

    void stop();
}
