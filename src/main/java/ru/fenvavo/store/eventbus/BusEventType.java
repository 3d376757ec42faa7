/*
 * Kinds of bus events; each BusEvent carries one of these values.
 */
package ru.fenvavo.store.eventbus;

public enum BusEventType {
    STOP_SELF_UPDATE,
    SELF_UPDATE,
    APPLICATION_ACTION_STATUS,
    EXTERNAL_UPDATE,
    CLOSE_SYSTEM_DIALOG
}
