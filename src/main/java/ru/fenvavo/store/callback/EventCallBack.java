/*
 * Single callback receiving the App that some event concerns.
 */
package ru.fenvavo.store.callback;

import ru.fenvavo.store.model.App;

public interface EventCallBack {
    void onEvent(App app);
}
