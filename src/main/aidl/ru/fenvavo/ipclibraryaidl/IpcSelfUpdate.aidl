package ru.fenvavo.ipclibraryaidl;

/**
 * Served by an app under the action "<its package>.IpcSelfUpdateAction": asks it whether it may be
 * updated now. The token of the request is passed again to complete.
 */
interface IpcSelfUpdate {
    /**
     * @return true, если обновление выполнить позволительно
     */
    boolean requestSelfUpdate(int estimatedTimeMillis, long token);

    void complete(long token);
}
