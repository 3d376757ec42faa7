package ru.fenvavo.store.callback;

import java.util.List;

import ru.fenvavo.store.model.IncomingSoft;

/**
 * Коллбек, который срабатывает при получении списка приложений с сервера
 */
public interface GetSoftCallback {
    void onSuccess(List<IncomingSoft> incomingSoftList);

    void onError(String errCode, String errMsg);
}
