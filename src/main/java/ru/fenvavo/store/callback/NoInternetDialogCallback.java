/*
 * No-connection dialog callback: exit, or open the device settings.
 */
package ru.fenvavo.store.callback;

public interface NoInternetDialogCallback {
    void onExit();

    void onOpenSettings();
}
