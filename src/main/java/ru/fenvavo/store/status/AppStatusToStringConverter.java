package ru.fenvavo.store.status;

import android.content.Context;

import ru.fenvavo.store.R;

import timber.log.Timber;

/**
 * Converts {@link AppStatus} to localized String.
 */
public class AppStatusToStringConverter {

    /**
     * Provides localized description of {@link AppStatus}.
     *
     * @param appStatus {@link AppStatus} to convert;
     * @param context   application context;
     * @return localized {@link String} that represents {@link AppStatus}.
     */
    public String convert(final AppStatus appStatus, final Context context) {
        // Switching on a null status throws NullPointerException. The default branch is only
        // reached if AppStatus gains a constant that is not listed here. It logs a warning and
        // returns an empty string, never null.
        switch (appStatus) {
            case INSTALLED:
                return context.getString(R.string.installed_status);
            case DOWNLOADING:
                return context.getString(R.string.downloading_status);
            case UNKNOWN_ERROR:
                return context.getString(R.string.unknown_error_status);
            case DOWNLOADING_ERROR:
                return context.getString(R.string.downloading_error_status);
            case INSTALLATION_ERROR:
                return context.getString(R.string.installation_error_status);
            case AVAILABLE_FOR_UPDATE:
                return context.getString(R.string.update_status);
            case AVAILABLE_FOR_INSTALL:
                return context.getString(R.string.install_status);
            case AVAILABLE_FOR_DOWNLOAD:
                return context.getString(R.string.download_status);
            default:
                Timber.w("Unknown AppStatus");
                return "";
        }
    }
}
