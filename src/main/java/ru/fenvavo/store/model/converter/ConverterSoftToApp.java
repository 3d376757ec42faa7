/*
 * Copies server soft-list entries into App objects field by field, singly or as a list; status,
 * installed version and APK path stay null on every result for later code to fill.
 */
package ru.fenvavo.store.model.converter;

import java.util.ArrayList;
import java.util.List;

import ru.fenvavo.store.model.App;
import ru.fenvavo.store.model.IncomingSoft;

/**
 * Turns the server's {@link IncomingSoft} into {@link App}. The status is left undefined.
 */
public class ConverterSoftToApp {

    /**
     * Arguments follow the App constructor's order; many neighbours share a type (String or
     * boolean), so a swapped pair still compiles, and only this order keeps each value in its
     * field.
     */
    public static App convert(IncomingSoft soft) {
        return new App(soft.getPackageName(),
                soft.getUniqueName(),
                soft.getTitle(),
                soft.getDescription(),
                soft.getServerVersion(),
                soft.getBuildVersion(),
                soft.getLink(),
                soft.getLogo50Link(),
                soft.getLogo200Link(),
                soft.getChecksum(),
                soft.isCanInstall(),
                soft.getReason(),
                soft.isForcedInstallation(),
                soft.isForcedStartAfterInstallation(),
                soft.isStepInstall(),
                soft.isVisibleInAppList());
    }

    /**
     * A null list gives null.
     */
    public static ArrayList<App> convertList(List<IncomingSoft> softList) {
        if (softList == null) {
            return null;
        }

        // The result keeps the input's order, an empty list gives an empty list, and every element
        // must be non-null because convert reads it at once.
        ArrayList<App> apps = new ArrayList<>();
        for (IncomingSoft soft : softList) {
            apps.add(convert(soft));
        }
        return apps;
    }
}
