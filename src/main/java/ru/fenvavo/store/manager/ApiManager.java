/*
 * Requests the app list from the HTTP API, sending the terminal serial and the installed versions.
 * getSoftList saves the first entry's check interval and passes a successful list to the caller. A
 * missing body becomes an error code and description. On any answer or failure, getSoftList
 * broadcasts a request to restart the services. getStoreWithoutView asks with only the store's own
 * version and picks out the store's entry.
 */
package ru.fenvavo.store.manager;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import ru.fenvavo.store.callback.ApiManagerCallBack;
import ru.fenvavo.store.callback.GetSoftCallback;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.model.AppListRequest;
import ru.fenvavo.store.model.CurrentAppVersionModel;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.util.ErrorUtil;

public class ApiManager {

    private final Context context;

    public ApiManager(Context context) {
        this.context = context;
    }

    public void getSoftList(List<CurrentAppVersionModel> installingSoft, GetSoftCallback apiManagerCallBack) {
        StoreApp.getHttpApi()
                .getSoftList(new AppListRequest(StoreApp.getAisinoSN(), installingSoft))
                .enqueue(new Callback<List<IncomingSoft>>() {
                    @Override
                    public void onResponse(Call<List<IncomingSoft>> call, Response<List<IncomingSoft>> response) {
                        // The restart broadcast goes out before the result is handled, on success
                        // and on failure alike.
                        restartAlarm(context);
                        handleGetSoftListResponse(response, apiManagerCallBack);
                    }

                    @Override
                    public void onFailure(Call<List<IncomingSoft>> call, Throwable t) {
                        restartAlarm(context);
                        // A network failure has no code or description, so onError gets two nulls.
                        apiManagerCallBack.onError(null, null);
                    }
                });
    }

    /**
     * Asynchronous. Asks for the store's own entry with the installed store version; the entry
     * whose package is this app's goes to onGetStoreInfo, and null goes there when the request
     * fails or the answer has no such entry.
     */
    public void getStoreWithoutView(Context context, ApiManagerCallBack apiManagerCallBack) {
        StoreApp.getHttpApi()
                .getSoftList(new AppListRequest(StoreApp.getAisinoSN(),
                        Collections.singletonList(new AppVersionsManager().getStoreVersion(context))))
                .enqueue(new Callback<List<IncomingSoft>>() {
                    @Override
                    public void onResponse(Call<List<IncomingSoft>> call, Response<List<IncomingSoft>> response) {
                        apiManagerCallBack.onGetStoreInfo(findStore(context, response.body()));
                    }

                    @Override
                    public void onFailure(Call<List<IncomingSoft>> call, Throwable t) {
                        apiManagerCallBack.onGetStoreInfo(null);
                    }
                });
    }

    /**
     * Matches on this app's package name and returns the first match. It returns null for a null
     * list or when nothing matches.
     */
    private IncomingSoft findStore(Context context, List<IncomingSoft> softList) {
        if (softList != null) {
            for (IncomingSoft incomingSoft : softList) {
                if (context.getPackageName().equals(incomingSoft.getPackageName())) {
                    return incomingSoft;
                }
            }
        }
        return null;
    }

    private void handleGetSoftListResponse(Response<List<IncomingSoft>> response, GetSoftCallback apiManagerCallBack) {
        List<IncomingSoft> softList = response.body();
        if (softList != null) {
            // Only the first entry's interval is stored, and an empty list keeps the saved one. It
            // arrives in seconds and is saved in milliseconds, for example 300 s becomes 300000 ms.
            if (!softList.isEmpty()) {
                saveReceivedParameters(softList.get(0));
            }
            apiManagerCallBack.onSuccess(softList);
        } else {
            // A null body, which Retrofit gives for an error response, is parsed for an error code
            // and description. If parsing yields nothing, both values are passed as null.
            ru.fenvavo.store.model.Error error = ErrorUtil.getErrorFromDescriptionFromResponse(response);
            if (error == null) {
                apiManagerCallBack.onError(null, null);
            } else {
                apiManagerCallBack.onError(error.getCode(), error.getDescription());
            }
        }
    }

    private void saveReceivedParameters(IncomingSoft incomingSoft) {
        new RetrofitSaver(context).saveRequestIntervalMillis(incomingSoft.getCheckIntervalSeconds().intValue() * 1000);
    }

    private void restartAlarm(Context c) {
        // Only the action is set on the broadcast intent; it carries no extras.
        c.sendBroadcast(new Intent(Constants.RESTART_SERVICES_RECEIVER_ACTION_NAME));
    }
}
