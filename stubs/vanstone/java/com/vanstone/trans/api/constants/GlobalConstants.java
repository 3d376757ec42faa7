// Stand-in for the payment terminal's system API (com.vanstone.trans.api, part of the device, not served anywhere).
// Written from the app's calls only (manager/AisinoTerminalManager, device/aisino/AisinoInstaller).
package com.vanstone.trans.api.constants;

/** Общие константы API терминала. */
public class GlobalConstants {

    /** Папка текущего приложения на терминале. */
    public static String CurAppDir = "/sdcard/vanstone";
}
