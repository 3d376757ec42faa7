/*
 * Detects a burst of clicks. Each click's time goes into a bounded list that keeps only the latest
 * clickTimes stamps. Once that list is full and its newest and oldest stamps are within two
 * seconds, the list is emptied and the listener fires.
 */
package ru.fenvavo.store.easteregg;

import android.view.View;

import java.util.LinkedList;

public class MultipleClickHandler implements View.OnClickListener {

    private final int clickDetectionInterval;
    private final int clickTimes;
    private final QueueList<Long> currentTimes;
    private final MultipleClickListener multipleClickListener;

    public MultipleClickHandler(MultipleClickListener multipleClickListener, int clickTimes) {
        this.multipleClickListener = multipleClickListener;
        this.clickDetectionInterval = 2000; //ms
        this.clickTimes = clickTimes;
        this.currentTimes = new QueueList<>(clickTimes);
    }


    @Override
    public void onClick(View v) {
        currentTimes.add(System.currentTimeMillis());

        // Clearing before the callback means the next detection needs a full new run of clicks.
        // With 5 clicks, a sixth click alone cannot fire again.
        if (checkMultiple()) {
            currentTimes.clear();
            multipleClickListener.onMultipleClick();
        }
    }

    private boolean checkMultiple() {
        // Index 0 is the newest stamp and index clickTimes - 1 the oldest. For clicks at 0, 400,
        // 900, 1500 and 1900 ms the span is 1900, which is within 2000, so it fires.
        return currentTimes.size() == clickTimes && (currentTimes.get(0) - currentTimes.get(clickTimes - 1)) <= clickDetectionInterval;
    }

    static class QueueList<E> extends LinkedList<E> {

        private final int maxSize;

        QueueList(int maxSize) {
            this.maxSize = maxSize;
        }

        @Override
        public boolean add(E e) {
            super.addFirst(e);
            if (size() > maxSize) {
                removeLast();
            }
            return true;
        }
    }
}
