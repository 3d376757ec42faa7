/*
 * Holds one package name in memory, null until set. HomeFragment clears it before opening an app
 * description.
 */
package ru.fenvavo.store.manager;

public class ExternalAppManager {
    private String externalAppPackage;

    public String getExternalAppPackage() {
        return externalAppPackage;
    }

    public void setExternalAppPackage(String packageName) {
        externalAppPackage = packageName;
    }
}
