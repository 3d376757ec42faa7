/*
 * Keeps the last received soft list in Paper storage and turns it into the installed-version list
 * for requests. save replaces or deletes the stored list. getVersions reads it and builds one
 * model per package with the installed version and build, or "-1" and -1 when the package isn't
 * installed. getStoreVersion builds the same model for the store app itself.
 */
package ru.fenvavo.store.manager;

import android.content.Context;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.model.CurrentAppVersionModel;
import ru.fenvavo.store.model.IncomingSoft;
import ru.fenvavo.store.util.FilesUtil;

public class AppVersionsManager {

    private final String SAVED_SOFT = "SAVED_SOFT";

    public AppVersionsManager() {
        // Paper is initialised on every construction, before any read or write.
        Paper.init(StoreApp.getContext());
    }

    public void save(List<IncomingSoft> incomingSoft) {
        if(incomingSoft == null) {
            // A null list deletes the stored entry, so getVersions then returns an empty list.
            Paper.book().delete(SAVED_SOFT);
        } else {
            Paper.book().write(SAVED_SOFT, incomingSoft);
        }
    }

    public List<CurrentAppVersionModel> getVersions(Context context) {
        // Keyed by package name, so a package listed twice yields one model. Output order follows
        // the HashMap, not the stored list.
        Map<String, CurrentAppVersionModel> advanceToVersionModelMap = new HashMap<>();

        ArrayList<IncomingSoft> associatedWithAdvanceSoftList = getSoft();
        if(associatedWithAdvanceSoftList == null) {
            return new ArrayList<>();
        }

        for(IncomingSoft incomingSoft : getSoft()) {
            String appPackageName = incomingSoft.getPackageName();
            CurrentAppVersionModel versionModel = createAppVersionModel(context, appPackageName);
            advanceToVersionModelMap.put(appPackageName, versionModel);
        }

        return new ArrayList<>(advanceToVersionModelMap.values());
    }

    public CurrentAppVersionModel getStoreVersion(Context context) {
        return createAppVersionModel(context, context.getPackageName());
    }

    private CurrentAppVersionModel createAppVersionModel(Context context, String appPackageName) {
        if (FilesUtil.isAppInstalled(context, appPackageName)) {
            return new CurrentAppVersionModel(appPackageName,
                    FilesUtil.getInstallingVersion(context, appPackageName),
                    FilesUtil.getInstallingBuild(context, appPackageName));
        } else {
            // A package that isn't installed is reported with version "-1" and build -1.
            return new CurrentAppVersionModel(appPackageName, "-1", -1);
        }
    }

    private ArrayList<IncomingSoft> getSoft() {
        // The stored value is assumed to have been written as an ArrayList.
        return Paper.book().read(SAVED_SOFT);
    }

}
