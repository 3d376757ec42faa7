/*
 * Reads a failed Retrofit response's error body and parses it with Gson into the app's Error
 * model.
 */
package ru.fenvavo.store.util;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import ru.fenvavo.store.model.IncomingSoft;

public class ErrorUtil {
    public static ru.fenvavo.store.model.Error getErrorFromDescriptionFromResponse(Response<List<IncomingSoft>> response) {
        Gson gson = new Gson();
        ru.fenvavo.store.model.Error error = null;

        ResponseBody errorBody = response.errorBody();
        // A response with no error body gives null.
        if (errorBody == null) {
            return null;
        }

        // Parse or read failures are only printed, and the method then returns null, so callers
        // must handle null either way.
        try {
            error = gson.fromJson(errorBody.string(), ru.fenvavo.store.model.Error.class);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return error;
    }
}
