/*
 * Callback that MultipleClickHandler fires when it detects a fast burst of clicks.
 */
package ru.fenvavo.store.easteregg;

public interface MultipleClickListener {
    void onMultipleClick();
}
