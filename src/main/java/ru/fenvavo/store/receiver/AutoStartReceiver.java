/*
 * Reacts to device boot and to the store's start and restart actions by clearing the stored
 * session and arming a one-shot alarm that later starts AutoStartService. The delay comes from
 * RetrofitSaver, with five minutes as the fallback. Nothing here repeats the alarm, so each
 * matching broadcast schedules a single start.
 */
package ru.fenvavo.store.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.manager.RetrofitSaver;
import ru.fenvavo.store.manager.SessionManager;
import ru.fenvavo.store.service.AutoStartService;

public class AutoStartReceiver extends BroadcastReceiver {

    /**
     * Fallback delay in milliseconds: 300000 ms is five minutes, handed to RetrofitSaver as the
     * default.
     */
    private final int INTERVAL_TIME_SERVICE_MILLIS = 300000;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)
                || Constants.START_SERVICES_RECEIVER_ACTION_NAME.equals(action)
                || Constants.RESTART_SERVICES_RECEIVER_ACTION_NAME.equals(action)) {
            createSession();
            startServices(context);
        }
    }

    /**
     * Only clears the session through SessionManager; no new session is built here.
     */
    private void createSession() {
        SessionManager.clearSession();
    }

    private void startServices(Context context) {
        startServiceByAlarm(context, AutoStartService.class);
    }

    private void startServiceByAlarm(Context context, Class<?> service) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getService(context, 0, new Intent(context, service), PendingIntent.FLAG_ONE_SHOT);
        long intervalTime = new RetrofitSaver(context).getRequestIntervalMillis(INTERVAL_TIME_SERVICE_MILLIS);
        // The alarm counts from boot-relative elapsed time and wakes the device if it is asleep
        // when the delay runs out.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalTime, pending);
    }

}
