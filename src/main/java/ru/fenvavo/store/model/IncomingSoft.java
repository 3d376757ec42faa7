package ru.fenvavo.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the server's soft list. Filled only by Gson and persisted by Paper, so it keeps the
 * implicit no-arg constructor and has getters only. The annotations fix the JSON keys.
 */
public class IncomingSoft {

    @SerializedName("packageName")
    private String packageName;

    @SerializedName("uniqueName")
    private String uniqueName;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("version")
    private String serverVersion;

    @SerializedName("build")
    private int buildVersion;

    @SerializedName("link")
    private String link;

    @SerializedName("logo50Link")
    private String logo50Link;

    @SerializedName("logo200Link")
    private String logo200Link;

    /**
     * Hex MD5 of the APK bytes.
     */
    @SerializedName("checksum")
    private String checksum;

    @SerializedName("canInstall")
    private boolean canInstall;

    /**
     * Why the app can't be installed; may be null.
     */
    @SerializedName("reason")
    private String reason;

    @SerializedName("forcedInstallation")
    private boolean forcedInstallation;

    @SerializedName("forcedStartAfterInstallation")
    private boolean forcedStartAfterInstallation;

    @SerializedName("stepInstall")
    private boolean stepInstall;

    @SerializedName("visibleInAppList")
    private boolean visibleInAppList;

    /**
     * Seconds between background checks; may be null.
     */
    @SerializedName("checkIntervalSeconds")
    private Long checkIntervalSeconds;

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

    public Long getCheckIntervalSeconds() {
        return checkIntervalSeconds;
    }
}
