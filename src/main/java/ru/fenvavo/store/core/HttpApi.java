package ru.fenvavo.store.core;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

import ru.fenvavo.store.model.AppListRequest;
import ru.fenvavo.store.model.IncomingSoft;

public interface HttpApi {

    /**
     * Позволяет получить список доступных приложений с сервера
     *
     * @param request модель запроса
     * @return список приложений
     */
    @POST("software")
    Call<List<IncomingSoft>> getSoftList(@Body AppListRequest request);

}
