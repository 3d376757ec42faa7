/*
 * Request body that Gson serializes with the terminal's serial number and the versions of its
 * installed apps, under the keys the annotations fix.
 */
package ru.fenvavo.store.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppListRequest {

    @SerializedName("serialNumber")
    private String serialNumber;

    /**
     * Versions of the apps installed on the terminal.
     */
    @SerializedName("soft")
    private List<CurrentAppVersionModel> soft;

    /**
     * Keeps the given list itself, not a copy.
     */
    public AppListRequest(String serialNumber, List<CurrentAppVersionModel> soft) {
        this.serialNumber = serialNumber;
        this.soft = soft;
    }
}
