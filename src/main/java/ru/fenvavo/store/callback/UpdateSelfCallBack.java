/*
 * Self-update dialog callback, fired on confirmation or on cancel.
 */
package ru.fenvavo.store.callback;

public interface UpdateSelfCallBack {
    void onUpdateDialogOk();

    void onUpdateDialogCancel();
}
