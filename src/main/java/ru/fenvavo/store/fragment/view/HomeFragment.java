/*
 * Shows the app list and keeps each row's status current. The fragment is the view for a presenter
 * created in onViewCreated. Each onResume registers the fragment as the activity's event callback
 * again and asks the presenter for the list. The list comes back through setAdapter, which builds
 * a fresh adapter. Status events arrive through onEvent and change the held items in place before
 * a redraw. The view methods post their view changes with runOnUiThread, so they can be called off
 * the main thread. Tapping a row opens the description screen for that app.
 */
package ru.fenvavo.store.fragment.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.GeneralActivity;
import ru.fenvavo.store.adapter.ListAppAdapter;
import ru.fenvavo.store.callback.ErrorDialogCallback;
import ru.fenvavo.store.callback.EventCallBack;
import ru.fenvavo.store.core.Constants;
import ru.fenvavo.store.core.StoreApp;
import ru.fenvavo.store.dialog.ProgressDialog;
import ru.fenvavo.store.fragment.contract.HomeContract;
import ru.fenvavo.store.fragment.core.FragmentsEnum;
import ru.fenvavo.store.fragment.presenter.HomePresenter;
import ru.fenvavo.store.model.App;
import ru.fenvavo.store.ui.SimpleDividerItemDecoration;
import ru.fenvavo.store.util.OnSingleListClickListener;

/**
 * Головной фрагмент, содержащий список приложений
 */
public class HomeFragment extends Fragment implements HomeContract.View, EventCallBack {

    private RecyclerView list;
    private TextView emptyText;
    private ListAppAdapter listAppAdapter;
    private HomeContract.Presenter homePresenter;
    /**
     * The list from the last setAdapter call. updateAdapter edits its items in place, and it stays
     * null until the first list arrives.
     */
    private List<App> apps;
    /**
     * Set in onCreate, before any view or presenter method uses it.
     */
    protected GeneralActivity activity;
    /**
     * The dialog from the most recent startProgress call; stopProgress dismisses whichever dialog
     * this holds at that moment.
     */
    private Dialog progress;

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.menu_base));
        // initScreen needs homePresenter, which onViewCreated creates. The fragment lifecycle runs
        // onViewCreated before onResume, so the list request has a presenter.
        initScreen();
    }

    @Override
    public void setToolbarTitle(final String title) {
        activity.toolbarManager.setToolbarTitle(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a GeneralActivity. Toolbar, dialogs, navigation and
        // event registration all go through this reference.
        activity = (GeneralActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        list = v.findViewById(R.id.home_fragment_recycler_list);
        emptyText = v.findViewById(R.id.home_fragment_field_empty_text);
        // Registers for app status events. initScreen registers again on each resume, so events
        // reach this fragment after it returns to the screen.
        activity.setEventCallBack(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        homePresenter = new HomePresenter();
        // The presenter gets the view, the host activity and the fragment's arguments.
        homePresenter.onAttach(this, activity, getArguments());
    }

    @Override
    public void startProgress() {
        activity.runOnUiThread(() -> {
            // Each call creates a new dialog and replaces the held reference.
            progress = ProgressDialog.create(activity);
            progress.show();
        });
    }

    @Override
    public void stopProgress() {
        activity.runOnUiThread(() -> progress.dismiss());
    }

    @Override
    public void showUpdateAppListErrorDialog(String errorCode, String errorMessage) {
        // OK requests the list again, so a failed load can be retried any number of times. Exit
        // closes the whole activity.
        activity.getDialogHelper().showErrorDialog(new ErrorDialogCallback() {
            @Override
            public void onOk() {
                homePresenter.getList();
            }

            @Override
            public void onExitClicked() {
                activity.finish();
            }
        }, activity, errorCode, errorMessage);
    }

    @Override
    public void setAdapter(List<App> apps) {
        activity.runOnUiThread(() -> {
            this.apps = apps;
            // setAdapter runs on every list load, so the divider is added only on the first load
            // and dividers don't pile up.
            if (list.getItemDecorationCount() == 0) {
                list.addItemDecoration(new SimpleDividerItemDecoration(activity));
            }
            // Each call builds a new layout manager and a new adapter, so the adapter always wraps
            // the latest list.
            list.setLayoutManager(new LinearLayoutManager(activity));
            listAppAdapter = new ListAppAdapter(activity, this.apps,
                    new OnSingleListClickListener((item, position, view) -> goToDescription(item)));
            // With an empty list no adapter is attached and the empty-text view is shown.
            if (this.apps.size() > 0) {
                emptyText.setVisibility(View.GONE);
                list.setAdapter(listAppAdapter);
            } else {
                emptyText.setVisibility(View.VISIBLE);
                list.setAdapter(null);
            }
        });
    }

    @Override
    public void goToDescription(App app) {
        // The tapped app opens with the stored external app package cleared.
        StoreApp.getExternalAppManager().setExternalAppPackage(null);
        Bundle bundle = new Bundle();
        // The selected app is passed as a Serializable under ACTION_APP, the key the description
        // screen reads.
        bundle.putSerializable(Constants.ACTION_APP, app);
        activity.storeFragmentManagerController.openFragment(FragmentsEnum.DESCRIPTION_FRAGMENT, bundle);
    }

    /**
     * Обновление статуса приложения в списке
     *
     * @param app {@link ru.fenvavo.store.model.App}
     */
    @Override
    public void updateAdapter(App app) {
        // Does nothing before the first list arrives or when the list is empty. Items are matched
        // by unique name, and every match is checked. Only a changed status updates the item and
        // posts a full redraw. For example, an event whose status equals the listed one changes
        // nothing.
        if (apps != null && apps.size() > 0) {
            for (App listedApp : apps) {
                if (listedApp.getUniqueName().equals(app.getUniqueName())) {
                    if (!listedApp.getAppStatus().equals(app.getAppStatus())) {
                        listedApp.setAppStatus(app.getAppStatus());
                        activity.runOnUiThread(() -> listAppAdapter.notifyDataSetChanged());
                    }
                }
            }
        }
    }

    @Override
    public void onEvent(App app) {
        // Status events take the same path as direct updates.
        updateAdapter(app);
    }

    private void initScreen() {
        activity.setEventCallBack(this);
        homePresenter.getList();
    }
}
