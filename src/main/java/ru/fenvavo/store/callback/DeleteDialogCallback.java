/*
 * Single callback fired when deletion is confirmed in a dialog.
 */
package ru.fenvavo.store.callback;

public interface DeleteDialogCallback {
    void onDelete();
}
