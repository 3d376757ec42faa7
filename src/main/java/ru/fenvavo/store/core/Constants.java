/*
 * Holds shared string keys, action names and numeric settings used across the app. Each value is a
 * fixed literal, so changing one changes it for every reader. In StoreApp,
 * DOWNLOADING_PROGRESS_INTERVAL sets how often Fetch reports progress and RETROFIT_TIMEOUT_SECONDS
 * sets the timeout of both HTTP clients.
 */
package ru.fenvavo.store.core;

public class Constants {

    /*
     * Values for IPC (BroadcastReceiver actions)
     */
    public static final String EXTERNAL_BUNDLE = "data_store";

    /**
     * Keys for values carried in broadcasts; the sender and the receiver must use the same
     * strings.
     */
    public static final String ACTION_MESSAGE = "message";
    public static final String ACTION_APP_STATUS = "appStatus";
    public static final String ACTION_APP = "app";
    public static final String ACTION_INSTALL_WAY = "isManual";

    /**
     * Apps that must not be opened
     */
    public static final String[] NOT_OPEN_APPS = {"com.vanstone.appsdk.api"};

    /*
     * Values for result receiver
     */
    public static final String RESULT_RECEIVER_KEY = "resultReceiverKey";

    /**
     * Result code passed to the result receiver stored under RESULT_RECEIVER_KEY.
     */
    public static final int RESULT_RECEIVER_COMPLETE_ACTION = 1;

    /*
     * Values for Fetch downloader
     */
    public static final int DOWNLOADING_PROGRESS_INTERVAL = 500;

    /**
     * IPC constants
     */
    public static final String RESTART_SERVICES_RECEIVER_ACTION_NAME = "RestartServicesReceiverActionName";
    public static final String START_SERVICES_RECEIVER_ACTION_NAME = "StoreStartServicesReceiverActionName";
    public static final String UPDATE_SELF_LIB = "ru.fenvavo.selfupdatelib.UPDATE";
    public static final String STORE_PACKAGE = "ru.fenvavo.store";

    public static final String APP_NAME_BUNDLE = "APP_NAME";
    /**
     * Retrofit constants
     */
    public static final int RETROFIT_TIMEOUT_SECONDS = 60;

    /**
     * Given in milliseconds, unlike RETROFIT_TIMEOUT_SECONDS, which is in seconds.
     */
    public static final int IPC_MESSAGE_TIMEOUT_MILLISECONDS = 500;
}
