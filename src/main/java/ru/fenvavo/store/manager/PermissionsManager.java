package ru.fenvavo.store.manager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Проверяет разрешения, без которых не работают загрузка и установка приложений.
 * Сам ничего не запрашивает: запрос делает PermissionsActivity при запуске.
 */
public class PermissionsManager {

    /**
     * APK загружаются во внешнее хранилище, поэтому нужны оба разрешения на него
     */
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Runs onGranted when every storage permission is granted, otherwise onDenied when it is not
     * null.
     */
    public void getPermissions(Context context, Runnable onGranted, Runnable onDenied) {
        if (isGranted(context)) {
            onGranted.run();
        } else if (onDenied != null) {
            onDenied.run();
        }
    }

    private boolean isGranted(Context context) {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
