/*
 * Detects the first launch after an update by comparing the package's lastUpdateTime with the
 * value last saved in private SharedPreferences. isFirstLaunchAfterApplicationUpdate only reads.
 * saveLastUpdateInformation must be called afterwards to record the current time, or every launch
 * keeps reporting an update. The context comes from the supplier on every call.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.function.Supplier;

import timber.log.Timber;

public class ApplicationVersionHelper {
    private static final String APPLICATION_PREFERENCES = "ApplicationPreferences";
    private static final String LAST_APPLICATION_UPDATE_TIME = "LastApplicationUpdateTime";

    private final Supplier<Context> contextSupplier;

    public ApplicationVersionHelper(Supplier<Context> contextSupplier) {
        this.contextSupplier = contextSupplier;
    }

    public boolean isFirstLaunchAfterApplicationUpdate() {
        SharedPreferences preferences = getSharedPreferences();
        // Defaults to 0 when nothing was saved, so on the first launch ever any nonzero update
        // time counts as an update.
        long lastSavedUpdateTime = preferences.getLong(LAST_APPLICATION_UPDATE_TIME, 0);

        try {
            long lastRealUpdateTime = getLastUpdateTime();

            // Any difference counts, not only a newer time. For example, saved 1000 and real 2000
            // gives true, and equal values give false.
            return lastRealUpdateTime != lastSavedUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w("Can't find current application package manager");
            Timber.w(e);

            // If the package can't be found, no update is reported.
            return false;
        }
    }

    public void saveLastUpdateInformation() {
        try {
            getSharedPreferences().edit()
                    .putLong(LAST_APPLICATION_UPDATE_TIME, getLastUpdateTime())
                    .apply();
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w("Can't find current application package manager");
            // On the same failure nothing is saved, and the stored time stays as it was.
            Timber.w(e);
        }
    }

    private SharedPreferences getSharedPreferences() {
        return contextSupplier.get()
                .getSharedPreferences(APPLICATION_PREFERENCES, Context.MODE_PRIVATE);
    }

    private long getLastUpdateTime() throws PackageManager.NameNotFoundException {
        Context context = contextSupplier.get();
        return context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0)
                .lastUpdateTime;
    }
}
