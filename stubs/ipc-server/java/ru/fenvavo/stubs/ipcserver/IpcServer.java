// Stand-in for the other terminal app that serves the IPC actions (another program, a host): its
// service answers "<its package>.IpcSelfUpdateAction", ".IpcPinPadAction" and ".IpcExternalDisplayAction".
package ru.fenvavo.stubs.ipcserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import ru.fenvavo.ipclibraryaidl.IpcExternalDisplay;
import ru.fenvavo.ipclibraryaidl.IpcPinPad;
import ru.fenvavo.ipclibraryaidl.IpcSelfUpdate;

/**
 * Сервис приложения-сервера: действие разрешается, пока его не держит другой токен; complete(token)
 * освобождает действие, отказ - настоящий ответ.
 */
public class IpcServer extends Service {

    /** action -> token that holds it */
    private final Map<String, Long> holders = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        String action = intent.getAction();
        if (action.endsWith(".IpcSelfUpdateAction")) {
            return new IpcSelfUpdate.Stub() {
                public boolean requestSelfUpdate(int estimatedTimeMillis, long token) { return request(action, token); }
                public void complete(long token) { IpcServer.this.complete(action, token); }
            };
        }
        if (action.endsWith(".IpcPinPadAction")) {
            return new IpcPinPad.Stub() {
                public boolean requestPinPadAction(int estimatedTimeMillis, long token) { return request(action, token); }
                public void complete(long token) { IpcServer.this.complete(action, token); }
            };
        }
        return new IpcExternalDisplay.Stub() {
            public boolean requestExternalDisplayAction(int estimatedTimeMillis, long token) { return request(action, token); }
            public void complete(long token) { IpcServer.this.complete(action, token); }
        };
    }

    public synchronized boolean request(String action, long token) {
        return holders.putIfAbsent(action, token) == null || holders.get(action) == token;
    }

    public synchronized void complete(String action, long token) {
        holders.remove(action, token);
    }
}
