package ru.fenvavo.store.model;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of a failed server request, parsed by Gson.
 */
public class Error {

    @SerializedName("code")
    private String code;

    @SerializedName("description")
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
