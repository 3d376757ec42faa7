/*
 * Records apps whose install failed as a list in Paper storage under one key, so later installs of
 * those apps can be refused until clearSession deletes the list. init has to run before any other
 * method, since every operation goes through Paper.book().
 */
package ru.fenvavo.store.manager;

import android.content.Context;

import io.paperdb.Paper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.store.model.App;

public class SessionManager implements Serializable {

    private static final String SAVED_SESSION_LIST = "session_list";

    public static void init(Context context) {
        Paper.init(context);
    }

    public static void clearSession() {
        Paper.book().delete(SAVED_SESSION_LIST);
    }

    private static List<App> getApps() {
        return Paper.book().read(SAVED_SESSION_LIST);
    }

    /**
     * Apps are matched by unique name only; a missing or empty list allows every app.
     */
    public static boolean isAllowedBySession(App app) {
        List<App> apps = getApps();
        if (apps != null && apps.size() > 0) {
            for (App errorInstall : apps) {
                if (app.getUniqueName().equals(errorInstall.getUniqueName())) {
                    return false;
                }
            }
        }
        return true;
    }

    public static void putErrorInstall(App app) {
        List<App> errorInstalls = getApps();
        if (errorInstalls == null) errorInstalls = new ArrayList<>();
        // No duplicate check is made, so the same app can be stored more than once; the first
        // match is still enough to refuse it.
        errorInstalls.add(app);
        Paper.book().write(SAVED_SESSION_LIST, errorInstalls);
    }
}
