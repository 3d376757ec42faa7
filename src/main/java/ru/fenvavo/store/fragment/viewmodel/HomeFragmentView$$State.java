/*
 * Queues and forwards the HomeFragmentView calls for the list screen: progress start and stop, the
 * list adapter, single-item updates, the toolbar title, an update error dialog and navigation to a
 * description. Each override builds its command, passes it to mViewCommands.beforeApply, delivers
 * it to every view in mViews, and only then calls afterApply. When no view is attached, the method
 * returns right after beforeApply and leaves the command queued for replay when a view attaches.
 */
package ru.fenvavo.store.fragment.viewmodel;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.List;

import ru.fenvavo.store.model.App;

/**
 * Every view call is recorded as a command in mViewCommands before it is forwarded, so views that
 * attach later receive the history. The error dialog and the navigation run once
 * (OneExecutionStateStrategy); the other commands use AddToEndStrategy, so replay keeps their call
 * order.
 */
public class HomeFragmentView$$State extends MvpViewState<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> implements ru.fenvavo.store.fragment.viewmodel.HomeFragmentView {

    @Override
    public void startProgress() {
        ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.StartProgressCommand startProgressCommand = new ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.StartProgressCommand();
        // Start and stop are both appended, so a view that attaches after startProgress and then
        // stopProgress replays start and then stop, and ends with no progress shown.
        this.mViewCommands.beforeApply(startProgressCommand);

        // Returning here skips afterApply; for the append strategy this changes nothing, because
        // the command is already queued.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.startProgress();
        }

        this.mViewCommands.afterApply(startProgressCommand);
    }

    /**
     * Carries no data; during replay, apply repeats the call on the view it is given.
     */
    public class StartProgressCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        StartProgressCommand() {
            super("startProgress", AddToEndStrategy.class);
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.startProgress();
        }
    }

    @Override
    public void stopProgress() {
        ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.StopProgressCommand stopProgressCommand = new ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.StopProgressCommand();
        this.mViewCommands.beforeApply(stopProgressCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.stopProgress();
        }

        this.mViewCommands.afterApply(stopProgressCommand);
    }

    public class StopProgressCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        StopProgressCommand() {
            super("stopProgress", AddToEndStrategy.class);
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.stopProgress();
        }
    }

    @Override
    public void showUpdateAppListErrorDialog(String errorCode, String message) {
        ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.ShowUpdateAppListErrorDialogCommand showUpdateAppListErrorDialogCommand = new ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.ShowUpdateAppListErrorDialogCommand(errorCode, message);
        // Queued until a view receives it, so a view attaching after the failure is still shown it
        // once.
        this.mViewCommands.beforeApply(showUpdateAppListErrorDialogCommand);

        // If nothing is attached, the dialog command stays queued, because afterApply, which would
        // remove it, is not reached.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.showUpdateAppListErrorDialog(errorCode, message);
        }

        // Runs only after at least one view has received the dialog, so the one-execution strategy
        // removes the command only after a real delivery.
        this.mViewCommands.afterApply(showUpdateAppListErrorDialogCommand);
    }

    public class ShowUpdateAppListErrorDialogCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        public final String errorCode;
        public final String message;

        ShowUpdateAppListErrorDialogCommand(String errorCode, String message) {
            // Leaves the queue once shown, so a later attach doesn't show it again.
            super("showUpdateAppListErrorDialog", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.message = message;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.showUpdateAppListErrorDialog(this.errorCode, this.message);
        }
    }

    @Override
    public void setAdapter(List<App> appList) {
        ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.SetAdapterCommand setAdapterCommand = new ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.SetAdapterCommand(appList);
        // Appended on every call, so repeated setAdapter calls each replay in order, ahead of any
        // updateAdapter commands made after them.
        this.mViewCommands.beforeApply(setAdapterCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.setAdapter(appList);
        }

        this.mViewCommands.afterApply(setAdapterCommand);
    }

    public class SetAdapterCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        /**
         * Holds the list reference given to setAdapter; this class makes no copy, so later changes
         * to that list object are what a replayed view receives.
         */
        public final List<App> apps;

        SetAdapterCommand(List<App> apps) {
            super("setAdapter", AddToEndStrategy.class);
            this.apps = apps;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.setAdapter(this.apps);
        }
    }

    @Override
    public void updateAdapter(App app) {
        ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.UpdateAdapterCommand updateAdapterCommand = new ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.UpdateAdapterCommand(app);
        // Appended to the queue, so on replay it follows any earlier setAdapter call;
        // setAdapter(list) followed by updateAdapter(app) replays the list first and then the app.
        this.mViewCommands.beforeApply(updateAdapterCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view;
            view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.updateAdapter(app);
        }

        this.mViewCommands.afterApply(updateAdapterCommand);
    }

    public class UpdateAdapterCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        public final App app;

        UpdateAdapterCommand(App app) {
            super("updateAdapter", AddToEndStrategy.class);
            this.app = app;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.updateAdapter(this.app);
        }
    }

    @Override
    public void goToDescription(App item) {
        ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.GoToDescriptionCommand goToDescriptionCommand = new ru.fenvavo.store.fragment.viewmodel.HomeFragmentView$$State.GoToDescriptionCommand(item);
        // Kept in the queue until a view receives it, so the navigation runs once.
        this.mViewCommands.beforeApply(goToDescriptionCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view;
            view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.goToDescription(item);
        }

        // Removes the navigation from the queue after delivery, so restoring the view later does
        // not open the description screen a second time.
        this.mViewCommands.afterApply(goToDescriptionCommand);
    }

    public class GoToDescriptionCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        /**
         * The App chosen for navigation; replay passes this same object to the view.
         */
        public final App item;

        GoToDescriptionCommand(App item) {
            super("goToDescription", OneExecutionStateStrategy.class);
            this.item = item;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.goToDescription(this.item);
        }
    }


    @Override
    public void setToolbarTitle(String title) {
        // Title calls accumulate, and replay sets each title in order, so the view ends with the
        // last one.
        SetToolbarTitleCommand setToolbarTitleCommand = new SetToolbarTitleCommand(title);
        this.mViewCommands.beforeApply(setToolbarTitleCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.HomeFragmentView view;
            view = ((ru.fenvavo.store.fragment.viewmodel.HomeFragmentView)iterator.next());
            view.setToolbarTitle(title);
        }

        this.mViewCommands.afterApply(setToolbarTitleCommand);
    }

    public class SetToolbarTitleCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.HomeFragmentView> {
        public final String title;

        SetToolbarTitleCommand(String title) {
            super("setToolbarTitle", AddToEndStrategy.class);
            this.title = title;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.HomeFragmentView mvpView) {
            mvpView.setToolbarTitle(this.title);
        }
    }
}
