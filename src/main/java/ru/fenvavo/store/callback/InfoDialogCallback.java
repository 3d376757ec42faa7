/*
 * Single callback fired when an information dialog is acknowledged.
 */
package ru.fenvavo.store.callback;

public interface InfoDialogCallback {
    void onOk();
}
