/*
 * Error dialog callback: acknowledge the error or choose to exit.
 */
package ru.fenvavo.store.callback;

public interface ErrorDialogCallback {

    void onOk();

    void onExitClicked();
}
