/*
 * Wraps the IPC library's self-update calls for a package and maps the permission request to an
 * int code. getResolution returns REQUEST_SUCCESS_ANSWER when permission is granted and
 * REQUEST_ERROR_ANSWER on refusal or any exception. REQUEST_NO_ANSWER is never returned here;
 * callers use it as the not-yet-answered value.
 */
package ru.fenvavo.store.manager;

import android.content.Context;

import ru.fenvavo.ipclibraryclient.IpcSelfUpdateManager;

public class IpcManager {
    public static final int REQUEST_NO_ANSWER = 0;
    public static final int REQUEST_SUCCESS_ANSWER = 1;
    public static final int REQUEST_ERROR_ANSWER = -1;

    public int getResolution(Context context, String packageName, int timeout) {
        boolean answer;
        try {
            answer = IpcSelfUpdateManager.requestPermission(context, packageName, timeout);
        } catch (Exception e) {
            answer = false;
            e.printStackTrace();
        }

        if (answer) {
            return REQUEST_SUCCESS_ANSWER;
        } else {
            return REQUEST_ERROR_ANSWER;
        }
    }

    public void complete(String packageName) {
        IpcSelfUpdateManager.sendCompletion(packageName);
    }

    public void stop(String packageName) {
        IpcSelfUpdateManager.stop(packageName);
    }
}
