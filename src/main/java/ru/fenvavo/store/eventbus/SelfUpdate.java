/*
 * Bus event with no data beyond its event type.
 */
package ru.fenvavo.store.eventbus;

public class SelfUpdate extends BusEvent {

    public SelfUpdate(BusEventType event) {
        super(event);
    }

}
