/*
 * Reports download progress ticks and the success or failure for an App.
 */
package ru.fenvavo.store.callback;

import ru.fenvavo.store.model.App;

public interface DownloaderCallback {
    void onProgress();

    void onSuccess(App app);

    void onError(App app);
}
