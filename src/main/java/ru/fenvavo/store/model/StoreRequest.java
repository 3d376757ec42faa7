/*
 * Gson request body carrying a serial number, a version string and a build number, all set once by
 * the constructor. It has no getters or setters, so its values are read only through Gson's field
 * reflection when serialized.
 */
package ru.fenvavo.store.model;

import com.google.gson.annotations.SerializedName;

public class StoreRequest {

    @SerializedName("build")
    private int build;

    @SerializedName("version")
    private String version;

    @SerializedName("serialNumber")
    private String serialNumber;

    public StoreRequest(String serialNumber, String version, int build) {
        this.serialNumber = serialNumber;
        this.version = version;
        this.build = build;
    }
}
