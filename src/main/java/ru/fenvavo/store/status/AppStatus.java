package ru.fenvavo.store.status;

/**
 * Possible {@link App} statuses.
 */
public enum AppStatus {

    /**
     * Status means that {@link App}'s latest version is installed.
     */
    INSTALLED,

    /**
     * Status means that {@link App}'s latest version is not installed.
     */
    AVAILABLE_FOR_UPDATE,

    /**
     * Status means that {@link App}'s latest version is downloading.
     */
    DOWNLOADING,

    /**
     * This status {@link App}'s means that unknown error occurred.
     */
    UNKNOWN_ERROR,

    /**
     * Status means that there are some problems with downloading {@link App}.
     */
    DOWNLOADING_ERROR,

    /**
     * Status means that there are some problems with {@link App} installation.
     */
    INSTALLATION_ERROR,

    /**
     * Status means that {@link App}'s latest version is downloaded but not installed.
     */
    AVAILABLE_FOR_INSTALL,

    /**
     * Status means that {@link App} is available for download.
     */
    AVAILABLE_FOR_DOWNLOAD
}
