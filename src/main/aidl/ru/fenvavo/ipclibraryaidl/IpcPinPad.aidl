package ru.fenvavo.ipclibraryaidl;

/**
 * Served by an app under the action "<its package>.IpcPinPadAction": asks it whether the pin pad
 * may be used now. The token of the request is passed again to complete.
 */
interface IpcPinPad {
    /**
     * @return true, если действие с пинпадом выполнить позволительно
     */
    boolean requestPinPadAction(int estimatedTimeMillis, long token);

    void complete(long token);
}
