/*
 * Keeps two settings in a private preferences file: the server base URL, which falls back to the
 * build config base URL until one is saved, and the request interval in milliseconds, whose
 * default the caller supplies on each read.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.content.SharedPreferences;

import ru.fenvavo.store.core.StoreApp;

/**
 * Данный класс отвечает за сохранение/получение адреса бэкенда
 */
public class RetrofitSaver {

    private final SharedPreferences sharedPreferences;
    private final String BASE_SERVER_URL_KEY = "base_server_url";
    private final String REQUEST_INTERVAL_TIME_KEY = "request_interval_time";
    private final String APP_PREFERENCES_KEY = "store_preferences";

    public RetrofitSaver(Context context) {
        this.sharedPreferences = context.getSharedPreferences(APP_PREFERENCES_KEY, Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return sharedPreferences.getString(BASE_SERVER_URL_KEY, StoreApp.getBuildConfig().getBaseUrl());
    }

    public void saveServerUrl(String serverName) {
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putString(BASE_SERVER_URL_KEY, serverName);
        // commit blocks until the value is written to disk, unlike the apply used for the interval
        // below.
        ed.commit();
    }

    public int getRequestIntervalMillis(int defaultValue) {
        return sharedPreferences.getInt(REQUEST_INTERVAL_TIME_KEY, defaultValue);
    }

    public void saveRequestIntervalMillis(int timeoutInMillis) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(REQUEST_INTERVAL_TIME_KEY, timeoutInMillis);
        // apply updates the in-memory value at once and writes it to disk in the background.
        edit.apply();
    }
}
