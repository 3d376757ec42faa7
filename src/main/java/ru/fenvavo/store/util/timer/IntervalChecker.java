/*
 * Polls a condition on a background thread until it holds or a timeout passes, then tells the
 * callback which one happened. Only one run is allowed at a time; started is cleared on either
 * outcome, so the checker can be started again.
 */
package ru.fenvavo.store.util.timer;

import java.util.function.Supplier;

import timber.log.Timber;

public class IntervalChecker {
    /**
     * Written by both the caller and the worker thread, so it is volatile.
     */
    private volatile boolean started;

    public void startTimer(int timeout, int interval, Supplier<Boolean> checker, IntervalCheckerCallback callback) {
        if (started)
            throw new IllegalStateException("The timer has already started");
        // The check and the set are separate steps, so two threads starting at once could both
        // pass the check.
        started = true;

        long startTime = System.currentTimeMillis();

        // Callbacks run on this worker thread, not on the caller's thread.
        new Thread(() -> {
            while (started) {
                Timber.v("Interval checker next check");

                long leftTime = (startTime + timeout) - System.currentTimeMillis();

                if (leftTime < 0) {
                    started = false;
                    callback.onTimeout();
                    return;
                }

                if (checker.get()) {
                    started = false;
                    callback.onConditionSatisfied();
                    return;
                }

                // Example: timeout 5000 and interval 2000 give checks at about 0, 2000 and 4000.
                // At 4000 only 1000 is left, so it sleeps that long and reports a timeout without
                // checking again.
                if (leftTime < interval) {
                    sleep(leftTime);

                    Timber.w("The timeout is exceeded");
                    started = false;
                    callback.onTimeout();
                    return;
                }

                sleep(interval);
            }
        }).start();
    }

    private void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Timber.w("The thread was interrupted during the work");
        }
    }
}
