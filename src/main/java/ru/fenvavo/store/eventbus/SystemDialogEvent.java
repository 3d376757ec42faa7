/*
 * Bus event with no data beyond its event type.
 */
package ru.fenvavo.store.eventbus;

public class SystemDialogEvent extends BusEvent {

    public SystemDialogEvent(BusEventType event) {
        super(event);
    }

}
