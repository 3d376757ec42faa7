/*
 * Bus event that carries an App together with its event type, so receivers know which application
 * it concerns.
 */
package ru.fenvavo.store.eventbus;

import ru.fenvavo.store.model.App;

public class ApplicationActionStatus extends BusEvent {

    private final App app;

    public ApplicationActionStatus(BusEventType event, App app) {
        super(event);
        this.app = app;
    }

    public App getApp() {
        return app;
    }

}
