/*
 * Single callback signalling that a delete completed successfully.
 */
package ru.fenvavo.store.callback;

public interface DeleteCallback {
    void deleteOk();
}
