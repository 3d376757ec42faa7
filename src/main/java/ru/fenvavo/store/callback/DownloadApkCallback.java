/*
 * Reports the outcome of an APK download, success or error, for one App.
 */
package ru.fenvavo.store.callback;

import ru.fenvavo.store.model.App;

public interface DownloadApkCallback {

    void onError(App app);

    void onSuccess(App app);

}
