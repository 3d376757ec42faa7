/*
 * Single callback fired when exit is confirmed in a dialog.
 */
package ru.fenvavo.store.callback;

public interface ExitDialogCallBack {
    void onExit();
}
