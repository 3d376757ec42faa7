/*
 * Wraps a list item click listener with the same one-second guard as OnSingleClickListener.
 */
package ru.fenvavo.store.util;

import android.os.SystemClock;
import android.view.View;

import ru.fenvavo.store.adapter.ListAppAdapter;
import ru.fenvavo.store.model.App;

public class OnSingleListClickListener implements ListAppAdapter.OnItemClickListener {

    private final ListAppAdapter.OnItemClickListener onClickListener;
    /**
     * One timestamp covers every item, so a click on a different item within a second is dropped
     * too.
     */
    private long lastClickTime;

    public final static int MIN_CLICK_INTERVAL = 1000;

    public OnSingleListClickListener(ListAppAdapter.OnItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onItemClick(App item, int position, View v) {
        if (isClickIntervalPassed()) {
            // The item, position and view are passed on unchanged once the interval has passed.
            lastClickTime = SystemClock.uptimeMillis();
            onClickListener.onItemClick(item, position, v);
        }
    }

    private boolean isClickIntervalPassed() {
        return SystemClock.uptimeMillis() - lastClickTime > MIN_CLICK_INTERVAL;
    }
}
