/*
 * Builds the downloaders in order, custom first and then system, and returns the first that
 * reports itself available, or null if none does.
 */
package ru.fenvavo.store.manager.downloader;

import android.content.Context;

import java.util.function.Supplier;
import java.util.stream.Stream;

/**
 * Returns first downloader which is available
 */
public class FirstAvailableDownloaderFactory {

    public static Downloader create(Context context) {
        // The stream is lazy and findFirst stops at the first match, so a later supplier is
        // constructed only when every earlier downloader is unavailable.
        return Stream.<Supplier<Downloader>>of(
                CustomDownloader::new,
                () -> new AndroidDownloader(context))
                .map(Supplier::get)
                .filter(Downloader::isAvailable)
                .findFirst()
                .orElse(null);
    }
}
