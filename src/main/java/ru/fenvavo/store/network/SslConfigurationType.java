package ru.fenvavo.store.network;

import ru.fenvavo.store.util.enums.ExtendedEnum;

/**
 * SSL setup of the server connection, chosen by the build config's code. The first constant is the
 * default.
 */
public enum SslConfigurationType implements ExtendedEnum<String, SslConfigurationType> {

    /**
     * Android's own certificate and host name checks: no configuration, so OkHttp's default TLS
     * setup is used.
     */
    SYSTEM_TRUST("SYSTEM_TRUST"),

    /**
     * Trusts every certificate and every host.
     */
    SIMPLE_TRUST_ALL("SIMPLE_TRUST_ALL");

    private final String code;

    SslConfigurationType(String code) {
        this.code = code;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public SslConfigurationType getDefault() {
        return SYSTEM_TRUST;
    }
}
