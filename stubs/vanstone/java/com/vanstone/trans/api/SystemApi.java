// Stand-in for the payment terminal's system API (com.vanstone.trans.api, part of the device, not served anywhere).
// Written from the app's calls only (manager/AisinoTerminalManager, device/aisino/AisinoInstaller).
package com.vanstone.trans.api;

import android.content.Context;

/**
 * Системный API терминала. Заглушка ничего не устанавливает и не удаляет: она только отвечает успехом
 * через обратные вызовы (сразу, в вызывающем потоке). Установленный пакет тест показывает сам через
 * PackageManager.
 */
public class SystemApi {

    /** Ответ на тихую установку APK. */
    public interface InstallApkCallback {
        void onResult(String internal, int returnCode, String message);
    }

    /** Ответ на тихое удаление пакета. */
    public interface UnInstallApkCallback {
        void onResult(String packageName, int callbackState, String pstrMsg);
    }

    /** Код успешного результата. */
    public static final int SUCCESS = 0;

    /** Инициализация API; appDir - папка приложения строкой с завершающим нулём. */
    public static int SystemInit_Api(int mode, byte[] appDir, Context context) {
        return SUCCESS;
    }

    public static void silentInstallApk_Api(String apkPath, String packageName, InstallApkCallback callback) {
        callback.onResult(apkPath, SUCCESS, "success");
    }

    public static void silentUnInstallApk_Api(String packageName, UnInstallApkCallback callback) {
        callback.onResult(packageName, SUCCESS, "success");
    }
}
