/*
 * Base bus event that holds only its BusEventType; subclasses add payloads.
 */
package ru.fenvavo.store.eventbus;

public class BusEvent {
    private final BusEventType event;

    public BusEvent(BusEventType event) {
        this.event = event;
    }

    public BusEventType getEvent() {
        return event;
    }
}
