/*
 * Receives the single outcome of an IntervalChecker run: condition met or timed out.
 */
package ru.fenvavo.store.util.timer;

public interface IntervalCheckerCallback {
    void onConditionSatisfied();

    void onTimeout();
}
