package ru.fenvavo.store.status;

import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.util.FilesUtil;

/**
 * Model that provides {@link AppStatus} for {@link App}.
 */
public class AppStatusModel {

    /**
     * Sets {@link AppStatus} for passed application.
     *
     * @param app application to set {@link AppStatus};
     */
    public void defineAppropriateStatus(final App app) {
        // The download branch is checked first. A cached file with a matching checksum upgrades
        // the status to AVAILABLE_FOR_INSTALL and sets the path. The installed version is only
        // filled in for packages already present.
        if (FilesUtil.isNewApp(StoreApp.getContext(), app.getPackageName())) {
            app.setAppStatus(AppStatus.AVAILABLE_FOR_DOWNLOAD);
            if (FilesUtil.isFileExists(app) && FilesUtil.isCheckSumEquals(app)) {
                app.setAppStatus(AppStatus.AVAILABLE_FOR_INSTALL);
                app.setPath(FilesUtil.getAbsoluteApplicationPath(app)); //TODO: refactor it. Install staff must not be here
            }
        } else if (FilesUtil.isNewVersion(StoreApp.getContext(), app.getPackageName(), app.getBuildVersion())) {
            app.setAppStatus(AppStatus.AVAILABLE_FOR_UPDATE);
            app.setInstalledVersion(FilesUtil.getInstallingVersion(StoreApp.getContext(), app.getPackageName()));
        } else {
            app.setAppStatus(AppStatus.INSTALLED);
            app.setInstalledVersion(FilesUtil.getInstallingVersion(StoreApp.getContext(), app.getPackageName()));
        }
    }
}
