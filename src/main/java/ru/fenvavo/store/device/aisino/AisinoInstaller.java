/*
 * Hands an APK file path to the device's SystemApi for installation without user interaction and
 * logs the outcome the callback reports.
 */
package ru.fenvavo.store.device.aisino;

import com.vanstone.trans.api.SystemApi;

import timber.log.Timber;

public class AisinoInstaller {

  private static final String PREVENT_SYSTEM_DIALOG_SHOW_PACKAGE_NAME = "";

  /**
   * Установка приложения без подтверждения
   */
  public void install(String filePath) {
    // The callback's three values are concatenated with no separators, and install returns
    // nothing, so callers cannot see from here whether installation succeeded.
    SystemApi.silentInstallApk_Api(filePath, PREVENT_SYSTEM_DIALOG_SHOW_PACKAGE_NAME,
        (internal, returnCode, message) -> Timber.d(
            "INSTALL: end install " + internal + returnCode + message));
  }
}
