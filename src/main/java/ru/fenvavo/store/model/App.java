package ru.fenvavo.store.model;

import java.io.Serializable;

import ru.fenvavo.store.status.AppStatus;

/**
 * An app offered by the server, with its local state: status, installed version and the path of
 * the downloaded APK. Serializable because it travels in intents, bundles and broadcasts; Paper
 * persists it too.
 */
public class App implements Serializable {

    private final String packageName;
    private final String uniqueName;
    private final String title;
    private final String description;
    /**
     * versionName on the server.
     */
    private final String serverVersion;
    /**
     * versionCode on the server.
     */
    private final int buildVersion;
    private final String link;
    private final String logo50Link;
    private final String logo200Link;
    /**
     * Hex MD5 of the APK bytes.
     */
    private final String checksum;
    private final boolean canInstall;
    /**
     * Why the app can't be installed; may be null.
     */
    private final String reason;
    private final boolean forcedInstallation;
    private final boolean forcedStartAfterInstallation;
    private final boolean stepInstall;
    private final boolean visibleInAppList;

    /**
     * Null until a status is defined for the app.
     */
    private AppStatus appStatus;
    /**
     * versionName installed on the terminal; null when the app is not installed.
     */
    private String installedVersion;
    /**
     * Absolute path of the downloaded APK.
     */
    private String path;

    public App(String packageName, String uniqueName, String title, String description,
               String serverVersion, int buildVersion, String link, String logo50Link,
               String logo200Link, String checksum, boolean canInstall, String reason,
               boolean forcedInstallation, boolean forcedStartAfterInstallation,
               boolean stepInstall, boolean visibleInAppList) {
        this.packageName = packageName;
        this.uniqueName = uniqueName;
        this.title = title;
        this.description = description;
        this.serverVersion = serverVersion;
        this.buildVersion = buildVersion;
        this.link = link;
        this.logo50Link = logo50Link;
        this.logo200Link = logo200Link;
        this.checksum = checksum;
        this.canInstall = canInstall;
        this.reason = reason;
        this.forcedInstallation = forcedInstallation;
        this.forcedStartAfterInstallation = forcedStartAfterInstallation;
        this.stepInstall = stepInstall;
        this.visibleInAppList = visibleInAppList;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public int getBuildVersion() {
        return buildVersion;
    }

    public String getLink() {
        return link;
    }

    public String getLogo50Link() {
        return logo50Link;
    }

    public String getLogo200Link() {
        return logo200Link;
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean isCanInstall() {
        return canInstall;
    }

    public String getReason() {
        return reason;
    }

    public boolean isForcedInstallation() {
        return forcedInstallation;
    }

    public boolean isForcedStartAfterInstallation() {
        return forcedStartAfterInstallation;
    }

    public boolean isStepInstall() {
        return stepInstall;
    }

    public boolean isVisibleInAppList() {
        return visibleInAppList;
    }

    public AppStatus getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(AppStatus appStatus) {
        this.appStatus = appStatus;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    public void setInstalledVersion(String installedVersion) {
        this.installedVersion = installedVersion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
