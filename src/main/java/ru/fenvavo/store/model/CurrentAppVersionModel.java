/*
 * Gson-mapped holder of an app's package name, version string and build number. Values come in
 * through the constructor or the setters; only the package name can be read back, because it has
 * the only getter.
 */
package ru.fenvavo.store.model;

import com.google.gson.annotations.SerializedName;

public class CurrentAppVersionModel {

    @SerializedName("build")
    private int build;

    @SerializedName("version")
    private String version;

    /**
     * Serialized under the JSON key "type", so JSON carrying the package name must use that key,
     * not "packageName".
     */
    @SerializedName("type")
    private String packageName;

    /**
     * The argument order is package, version, build, the reverse of the field declaration order;
     * swapping the two strings still compiles but stores them in the wrong fields.
     */
    public CurrentAppVersionModel(String packageName, String version, int build) {
        this.packageName = packageName;
        this.version = version;
        this.build = build;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setBuild(int build) {
        this.build = build;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
