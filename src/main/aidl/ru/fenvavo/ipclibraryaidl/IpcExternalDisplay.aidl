package ru.fenvavo.ipclibraryaidl;

/**
 * Served by an app under the action "<its package>.IpcExternalDisplayAction": asks it whether the
 * external display may be used now. The token of the request is passed again to complete.
 */
interface IpcExternalDisplay {
    /**
     * @return true, если действие с внешним дисплеем выполнить позволительно
     */
    boolean requestExternalDisplayAction(int estimatedTimeMillis, long token);

    void complete(long token);
}
