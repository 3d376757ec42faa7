/*
 * Receives the server URL entered in a change-server dialog.
 */
package ru.fenvavo.store.callback;

public interface ChangeServerDialogCallback {

    void onOk(String serverUrl);
}
