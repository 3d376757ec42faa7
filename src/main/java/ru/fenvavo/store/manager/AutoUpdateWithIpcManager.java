/*
 * Asks another app over the IPC library for permission to update it and, if permission is granted,
 * downloads and installs it through DownloadAndInstallService. The request blocks the calling
 * thread for up to the IPC timeout while a helper thread sleeps for the same time. Whichever
 * finishes first handles the answer. A granted request starts the service with a result receiver
 * that sends the IPC completion when the service reports completion. A timeout with no answer
 * stops the IPC session instead.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.service.DownloadAndInstallService;

public class AutoUpdateWithIpcManager {

    private final Context context;
    private final App app;
    private final IpcManager ipcManager;

    public AutoUpdateWithIpcManager(Context context, App app) {
        this.context = context;
        this.app = app;
        ipcManager = new IpcManager();
    }

    public void requestPermissionAndStartInstallationProcess() {
        int timeout = Constants.IPC_MESSAGE_TIMEOUT_MILLISECONDS;
        // Starts at REQUEST_NO_ANSWER so the timer can tell whether the request has returned yet.
        AtomicInteger ipcAnswer = new AtomicInteger(IpcManager.REQUEST_NO_ANSWER);
        // getAndSet(true) on this flag lets exactly one of the two threads handle the result.
        AtomicBoolean resultWasHandled = new AtomicBoolean();

        // Результат обрабатывает тот, кто первым завершится: таймер или запрос разрешения
        new Thread(() -> {
            try {
                Thread.sleep(timeout);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the timer goes straight on to its check.
                Thread.currentThread().interrupt();
            }

            if (resultWasHandled.getAndSet(true)) {
                return;
            }

            // If there is still no answer at the timeout, the IPC request is stopped and nothing
            // is installed.
            if (ipcAnswer.get() == IpcManager.REQUEST_NO_ANSWER) {
                ipcManager.stop(app.getPackageName());
            } else {
                handleRequestPermissionResult(ipcAnswer);
            }
        }).start();

        // Blocks until the IPC library answers, refuses or fails.
        ipcAnswer.set(ipcManager.getResolution(context, app.getPackageName(), timeout));

        // If the timer has already handled the result, this late answer is dropped.
        if (!resultWasHandled.getAndSet(true)) {
            handleRequestPermissionResult(ipcAnswer);
        }
    }

    private void handleRequestPermissionResult(AtomicInteger result) {
        // Only REQUEST_SUCCESS_ANSWER leads to an install. REQUEST_ERROR_ANSWER ends here with no
        // further IPC call.
        if (result.get() == IpcManager.REQUEST_SUCCESS_ANSWER) {
            downloadAndInstall(() -> ipcManager.complete(app.getPackageName()));
        }
    }

    private void downloadAndInstall(Runnable onResultAction) {
        // Neither thread of the race loops, so the result receiver's Handler runs on the main looper.
        InstallResultReceiver installResultReceiver = new InstallResultReceiver(
                new Handler(Looper.getMainLooper()),
                onResultAction);

        Intent intent = new Intent(context, DownloadAndInstallService.class);
        intent.putExtra(Constants.ACTION_APP, app);
        intent.putExtra(Constants.RESULT_RECEIVER_KEY, installResultReceiver);
        // CoreInstallManager sends true in this extra, and this path sends false.
        intent.putExtra(Constants.ACTION_INSTALL_WAY, false);
        context.startService(intent);
    }

    private static class InstallResultReceiver extends ResultReceiver {

        private final Runnable onResultAction;

        public InstallResultReceiver(Handler handler, Runnable onResultAction) {
            super(handler);
            this.onResultAction = onResultAction;
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Only RESULT_RECEIVER_COMPLETE_ACTION sends the IPC completion.
            if (resultCode == Constants.RESULT_RECEIVER_COMPLETE_ACTION) {
                onResultAction.run();
            }

            super.onReceiveResult(resultCode, resultData);
        }
    }
}
