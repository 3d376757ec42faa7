/*
 * Wraps a click listener so that clicks coming less than a second after the last accepted one are
 * dropped.
 */
package ru.fenvavo.store.util;

import android.os.SystemClock;
import android.view.View;

public class OnSingleClickListener implements View.OnClickListener {
    private final View.OnClickListener onClickListener;
    /**
     * Starts at 0, so the first click passes once the device has been up for over a second.
     */
    private long lastClickTime;

    public final static int MIN_CLICK_INTERVAL = 1000;

    public OnSingleClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (isClickIntervalPassed()) {
            // The time is saved before delegating, so clicks made while the wrapped handler runs
            // also count as too soon.
            lastClickTime = SystemClock.uptimeMillis();
            onClickListener.onClick(v);
        }
    }

    private boolean isClickIntervalPassed() {
        // Strictly greater, so a click exactly 1000 ms later is still ignored.
        return SystemClock.uptimeMillis() - lastClickTime > MIN_CLICK_INTERVAL;
    }
}
