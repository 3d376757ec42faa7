/*
 * Shows one app's details and the single action its status allows. The App comes from the fragment
 * arguments on first resume. initScreen refills the texts and rebuilds the buttons when an event
 * for the same app arrives from GeneralActivity, and after a delete reported by the presenter.
 * Install, update and delete go through DescriptionAppPresenter. The install button's text and
 * listener, the delete button and the progress bar are all chosen from the current AppStatus.
 */
package ru.fenvavo.store.fragment.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.callback.DeleteCallback;
import ru.fenvavo.store.callback.DeleteDialogCallback;
import ru.fenvavo.store.callback.EventCallBack;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.fragment.contract.DescriptionAppContract;
import ru.fenvavo.store.fragment.presenter.DescriptionAppPresenter;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.status.AppStatus;
import ru.fenvavo.store.status.AppStatusToStringConverter;
import ru.fenvavo.store.ui.DesignerToastBuilder;
import ru.fenvavo.store.ui.RoundedCornersTransformation;
import ru.fenvavo.store.util.FilesUtil;
import ru.fenvavo.store.util.OnSingleClickListener;

import timber.log.Timber;

public class DescriptionAppFragment extends Fragment implements DescriptionAppContract.View, DeleteCallback, DeleteDialogCallback, EventCallBack {
    private DescriptionAppContract.Presenter presenter;
    private TextView appNameLabel;
    private TextView appDescription;
    private TextView serverVersion;
    private TextView installedVersion;
    private TextView textError;
    private Button installButton;
    private Button deleteButton;
    private ImageView appIcon;
    private ProgressBar progressBar;
    /**
     * Hosting activity, cast in onCreate. The fragment requires a GeneralActivity and registers
     * itself there as the event receiver.
     */
    private GeneralActivity activity;
    private App inputApp;
    /**
     * The App currently shown, replaced by initScreen. inputApp is only the copy read from the
     * arguments.
     */
    private App currentApp;
    /**
     * Delay in ms before progress-bar changes, and before the install and open actions run after a
     * click.
     */
    private final int POST_DELAY = 200;
    /**
     * Status seen at the last initButtons run. It is used to tell a new download from a repeated
     * DOWNLOADING update.
     */
    private AppStatus currentAppStatus;

    public DescriptionAppFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (GeneralActivity) getActivity();
        activity.setEventCallBack(this);
        // The presenter is attached here, before any button can call installApp or deleteApp.
        presenter = new DescriptionAppPresenter();
        presenter.onAttach(this, activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getArguments() != null) {
            // Arguments are reread on every resume. They fill the screen only while currentApp is
            // still null, so returning to the fragment keeps the state updated by events.
            this.inputApp = (App) getArguments().getSerializable(Constants.ACTION_APP);
        }

        if (inputApp != null && this.currentApp == null) {
            this.currentApp = inputApp;
            initScreen(inputApp);
        }

        setIcon();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_desc, container, false);

        appIcon = view.findViewById(R.id.item_app_icon_image);
        appNameLabel = view.findViewById(R.id.item_app_name_text);
        appDescription = view.findViewById(R.id.desc_fragment_desc_text);
        progressBar = view.findViewById(R.id.desc_fragment_progress_download_view);
        installButton = view.findViewById(R.id.desc_fragment_install_button);
        deleteButton = view.findViewById(R.id.desc_fragment_delete_button);
        serverVersion = view.findViewById(R.id.item_app_server_version_text);
        installedVersion = view.findViewById(R.id.item_app_installed_version_text);
        textError = view.findViewById(R.id.desc_fragment_error_text);

        return view;
    }

    @Override
    public void setToolbarTitle(String title) {
        activity.toolbarManager.setToolbarTitle(title);
    }

    @Override
    public void initScreen(App app) {
        // A null app keeps the current one, so initScreen(null) just redraws it.
        if (app != null) this.currentApp = app;
        initApp();
        initButtons();
    }

    @Override
    public void onEvent(App app) {
        // Events for other apps are ignored; matching is by unique name.
        if (currentApp.getUniqueName().equals(app.getUniqueName())) {
            // Reads the installed version from the device into currentApp before the screen is
            // rebuilt from the event's App.
            currentApp.setInstalledVersion(FilesUtil.getInstallingVersion(activity, currentApp.getPackageName()));
            this.initScreen(app);
        }
    }

    @Override
    public void deleteOk() {
        // runOnUiThread runs the block on the main thread, where view changes must happen,
        // whichever thread reports the deletion.
        activity.runOnUiThread(() -> {
            new DesignerToastBuilder(getActivity(), R.string.success, R.string.delete_ok).createSuccessToast().show();
            if (currentApp == null) return;
            // After removal the app has no installed version, so the rebuilt screen shows the
            // download button.
            currentApp.setInstalledVersion(null);
            currentApp.setAppStatus(AppStatus.AVAILABLE_FOR_DOWNLOAD);
            initScreen(currentApp);
        });
    }

    @Override
    public void onDelete() {
        // The presenter reports back through deleteOk on this fragment.
        presenter.deleteApp(this.currentApp, this);
    }

    private void setIcon() {
        if (currentApp.getLogo200Link() != null) {
            // Caching is off, so the logo is fetched on each load. A failed load shows the default
            // icon.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(StoreApp.getContext().getDrawable(R.drawable.no_app_icon))
                    .transform(new RoundedCornersTransformation(StoreApp.getContext(), 50, 0));

            Glide.with(StoreApp.getContext())
                    .load(currentApp.getLogo200Link())
                    .apply(options)
                    .into(appIcon);
        }
    }

    private void initButtons() {
        Timber.d("STATUS : %s", currentApp.getAppStatus());

        // Everything starts hidden so that each status shows only its own controls.
        textError.setVisibility(View.GONE);
        deleteButton.setVisibility(View.GONE);
        installButton.setVisibility(View.GONE);

        // INSTALLED shows Open and Delete, AVAILABLE_FOR_DOWNLOAD shows Download, and
        // AVAILABLE_FOR_UPDATE shows Update and Delete. Error statuses show only text, and
        // AVAILABLE_FOR_INSTALL shows Install.
        if (currentApp.getAppStatus() == AppStatus.INSTALLED) {
            setVisibleDeleteButton();
            goneProgressAndShowInstallButtonWithCustomText(getString(R.string.open_button_text));
            availableInstalledOnClickListener();
        } else if (currentApp.getAppStatus() == AppStatus.AVAILABLE_FOR_DOWNLOAD) {
            goneProgressAndShowInstallButtonWithCustomText(getString(R.string.download_button_text));
            availableForDownloadOnClickListener();
        } else if (currentApp.getAppStatus() == AppStatus.AVAILABLE_FOR_UPDATE) {
            setVisibleDeleteButton();
            goneProgressAndShowInstallButtonWithCustomText(getString(R.string.update_button_text));
            availableForUpdateOnClickListener();
        } else if (isErrorStatus()) {
            setErrorText();
            setVisibilityProgressWithDelay(View.GONE);
        } else if(currentApp.getAppStatus() == AppStatus.DOWNLOADING && currentAppStatus != AppStatus.DOWNLOADING) {
            setVisibilityProgressWithDelay(View.VISIBLE);
        } else if (currentApp.getAppStatus() == AppStatus.AVAILABLE_FOR_INSTALL) {
            goneProgressAndShowInstallButtonWithCustomText(getString(R.string.install_button_text));
            availableForInstallOnClickListener();
        }
        // Recorded after the branches so that the next call compares against this status.
        currentAppStatus = currentApp.getAppStatus();

    }

    private boolean isErrorStatus() {
        return currentApp.getAppStatus() == AppStatus.UNKNOWN_ERROR ||
                currentApp.getAppStatus() == AppStatus.DOWNLOADING_ERROR ||
                currentApp.getAppStatus() == AppStatus.INSTALLATION_ERROR;
    }

    private void setErrorText() {
        textError.setVisibility(View.VISIBLE);
        textError.setText(new AppStatusToStringConverter().convert(currentApp.getAppStatus(), activity));
    }

    private void goneProgressAndShowInstallButtonWithCustomText(CharSequence str) {
        progressBar.setVisibility(View.GONE);
        installButton.setText(str);
        installButton.setVisibility(View.VISIBLE);
    }

    private void setVisibleDeleteButton() {
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setText(getString(R.string.delete));
        // The delete dialog reports confirmation through onDelete on this fragment.
        deleteButton.setOnClickListener(new OnSingleClickListener(view -> showDeleteDialog(this)));
    }

    private void availableForDownloadOnClickListener() {
        installButton.setOnClickListener(new OnSingleClickListener(view -> {
            // An app that may not be installed shows its reason in an info dialog instead.
            if (currentApp.isCanInstall()) {
                presenter.installApp(activity, currentApp);
                // Both buttons hide at once and progress appears after POST_DELAY. It stays until
                // an event or deletion redraws the screen.
                deleteButton.setVisibility(View.GONE);
                installButton.setVisibility(View.GONE);
                setVisibilityProgressWithDelay(View.VISIBLE);
            } else {
                showInfo();
            }
        }));
    }

    private void availableForUpdateOnClickListener() {
        installButton.setOnClickListener(new OnSingleClickListener(view -> {
            if (currentApp.isCanInstall()) {
                presenter.installApp(activity, currentApp);
                installButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                setVisibilityProgressWithDelay(View.VISIBLE);
            } else {
                showInfo();
            }
        }));
    }

    private void availableForInstallOnClickListener() {
        installButton.setOnClickListener(new OnSingleClickListener(view -> {
            // The install starts POST_DELAY ms after the click. Unlike download and update, the
            // buttons stay visible.
            installButton.postDelayed(() -> {
                if (currentApp.isCanInstall()) {
                    presenter.installApp(activity, currentApp);
                } else {
                    showInfo();
                }
            }, POST_DELAY);
        }));
    }

    private void availableInstalledOnClickListener() {
        installButton.setOnClickListener(new OnSingleClickListener(view -> {
            // Opens the installed app through its launch intent after POST_DELAY; an app without a
            // launcher activity has none.
            installButton.postDelayed(() -> {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(currentApp.getPackageName());
                if (intent != null) {
                    startActivity(intent);
                }
            }, POST_DELAY);
        }));
    }

    private void showInfo() {
        // Shows the app's reason text; the dialog's OK button only logs.
        activity.getDialogHelper().showInfoDialog(activity, currentApp.getReason(), () -> Timber.d("Info dialog ok button"));
    }


    private void showDeleteDialog(DeleteDialogCallback deleteListener) {
        activity.getDialogHelper().showDeleteDialog(activity, deleteListener);
    }

    private void initApp() {
        // A null title or description leaves the previous text in place.
        if (currentApp.getTitle() != null) {
            setToolbarTitle(currentApp.getTitle());
            appNameLabel.setText(currentApp.getTitle());
        }
        if (currentApp.getDescription() != null) {
            appDescription.setText(currentApp.getDescription());
        }
        serverVersion.setText(getServerVersionDescription(currentApp.getServerVersion()));
        installedVersion.setText(getInstalledVersionDescription(currentApp.getInstalledVersion()));
    }

    private String getServerVersionDescription(String serverVersion) {
        // Null or empty gives the "not available" string. Otherwise the label and the version are
        // joined by one space, e.g. the label then "1.2.0".
        if (serverVersion == null || serverVersion.isEmpty()) {
            Timber.w("Incorrect server version of app: %s", serverVersion);
            return getString(R.string.item_version_not_available);
        }
        return String.format("%s %s", getString(R.string.item_version_available), serverVersion);
    }

    private String getInstalledVersionDescription(String installedVersion) {
        // Same pattern for the installed version: null or empty means not installed.
        if (installedVersion == null || installedVersion.isEmpty()) {
            return getString(R.string.item_version_not_installed);
        }
        return String.format("%s %s", getString(R.string.item_version_installed), installedVersion);
    }

    private void setVisibilityProgressWithDelay(int visibility) {
        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> progressBar.setVisibility(visibility), POST_DELAY);
    }
}
