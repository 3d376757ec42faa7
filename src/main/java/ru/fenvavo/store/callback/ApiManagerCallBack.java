/*
 * Receives API results: a list of IncomingSoft entries, or one entry holding store info.
 */
package ru.fenvavo.store.callback;

import java.util.ArrayList;

import ru.fenvavo.store.model.IncomingSoft;

public interface ApiManagerCallBack {

    void onGetSoftList(ArrayList<IncomingSoft> softList);

    void onGetStoreInfo(IncomingSoft info);

}
