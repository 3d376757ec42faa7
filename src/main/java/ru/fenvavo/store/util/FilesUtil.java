package ru.fenvavo.store.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import ru.fenvavo.store.model.App;

import timber.log.Timber;

/**
 * Installed package versions (PackageManager) and the downloaded APK files. An APK is kept at
 * "<external storage>/store/<package>-<build>.apk".
 */
public class FilesUtil {

    /**
     * Folder of the downloaded APKs, relative to the external storage root.
     */
    private static final String APPLICATIONS_FOLDER = "store";
    private static final String APK_EXTENSION = ".apk";

    public static boolean isAppInstalled(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    public static boolean isNewApp(Context context, String packageName) {
        return !isAppInstalled(context, packageName);
    }

    /**
     * @return installed versionName, or null when the package is not installed.
     */
    public static String getInstallingVersion(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo == null ? null : packageInfo.versionName;
    }

    /**
     * @return installed versionCode, or -1 when the package is not installed.
     */
    @SuppressWarnings("deprecation")
    public static int getInstallingBuild(Context context, String packageName) {
        PackageInfo packageInfo = getPackageInfo(context, packageName);
        return packageInfo == null ? -1 : packageInfo.versionCode;
    }

    /**
     * @return whether the installed build is lower than the server build; a package that is not
     * installed counts as build -1.
     */
    public static boolean isNewVersion(Context context, String packageName, int build) {
        return getInstallingBuild(context, packageName) < build;
    }

    public static boolean isAppInstalledWithEqualsBuildVersion(Context context, App app) {
        return isAppInstalled(context, app.getPackageName())
                && getInstallingBuild(context, app.getPackageName()) == app.getBuildVersion();
    }

    public static boolean isFileExists(App app) {
        return new File(getAbsoluteApplicationPath(app)).exists();
    }

    /**
     * Compares the MD5 of the downloaded file with the app's checksum, ignoring the hex case. A
     * missing file or checksum gives false.
     */
    public static boolean isCheckSumEquals(App app) {
        File file = new File(getAbsoluteApplicationPath(app));
        if (app.getChecksum() == null || !file.exists()) {
            return false;
        }

        try (InputStream inputStream = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }

            StringBuilder checksum = new StringBuilder();
            for (byte b : digest.digest()) {
                checksum.append(String.format("%02x", b));
            }
            return checksum.toString().equalsIgnoreCase(app.getChecksum());
        } catch (Exception e) {
            Timber.e(e);
            return false;
        }
    }

    /**
     * @return path relative to the external storage root, e.g. "store/com.example-3.apk".
     */
    public static String getRelativeApplicationPath(App app) {
        return APPLICATIONS_FOLDER + File.separator + app.getPackageName() + "-" + app.getBuildVersion() + APK_EXTENSION;
    }

    public static String getAbsoluteApplicationPath(App app) {
        return new File(Environment.getExternalStorageDirectory(), getRelativeApplicationPath(app)).getAbsolutePath();
    }

    /**
     * Deletes every downloaded APK of the app's package, whatever its build. Package names have no
     * "-", so "<package>-" is the prefix of that package's files only.
     */
    public static void deleteAllPackageFiles(App app) {
        File[] files = new File(Environment.getExternalStorageDirectory(), APPLICATIONS_FOLDER).listFiles();
        if (files == null) {
            return;
        }

        for (File file : files) {
            if (file.getName().startsWith(app.getPackageName() + "-") && file.getName().endsWith(APK_EXTENSION)) {
                Timber.d("delete %s: %s", file.getAbsolutePath(), file.delete());
            }
        }
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
