/*
 * Wraps the per-build settings passed in as strings and exposes them as typed values. The SSL mode
 * becomes a SslConfigurationType once, in the constructor, while the permission-update flag is
 * parsed to a boolean on each read. StoreApp builds one instance at start-up and shares it through
 * getBuildConfig.
 */
package ru.fenvavo.store.core;

import ru.fenvavo.store.network.SslConfigurationType;
import ru.fenvavo.store.util.EnumUtils;

/**
 * Класс, который позволяет использовать информацию, зависящую от flavor
 */

public class CustomBuildConfig {

    private final String baseUrl;
    private final SslConfigurationType sslConfigurationType;
    private final String caCertificationChainAssetsPath;
    /**
     * Kept as raw text and only parsed when getUpdateModeWithPermission is called.
     */
    private final String updateModeWithPermission;

    public CustomBuildConfig(String baseUrl,
                             String sslConfigurationType,
                             String caCertificationChainAssetsPath, String updateModeWithPermission) {

        this.baseUrl = baseUrl;
        // Converted once here through EnumUtils from the build's code string, so every later read
        // returns the same enum value.
        this.sslConfigurationType = EnumUtils
                .getEnumByCodeWithDefault(sslConfigurationType, SslConfigurationType.class);
        this.caCertificationChainAssetsPath = caCertificationChainAssetsPath;
        this.updateModeWithPermission = updateModeWithPermission;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public SslConfigurationType getSslConfigurationType() {
        return sslConfigurationType;
    }

    public String getCaCertificationChainAssetsPath() {
        return caCertificationChainAssetsPath;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. Null, empty or any other
     * text, such as "yes" or "1", reads as false.
     */
    public boolean getUpdateModeWithPermission() {
        return Boolean.parseBoolean(updateModeWithPermission);
    }
}
