/*
 * Mirrors every UpdateSelfView call into a command queue as well as onto the views attached right
 * now. A view that attaches later is then replayed the dialogs, progress and start or restart
 * requests it missed. Each override builds a command and passes it to mViewCommands.beforeApply,
 * then returns early when mViews is null or empty. Otherwise it calls the same method on each
 * attached view and then calls afterApply. Each nested command stores any argument and, in apply,
 * repeats the call on one view. All ten commands use AddToEndStrategy, so the queue grows with
 * each call and keeps the calls in order.
 */
package ru.fenvavo.store.activity.viewmodel;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import ru.fenvavo.store.model.App;

public class UpdateSelfView$$State extends MvpViewState<UpdateSelfView> implements UpdateSelfView {

    @Override
    public void restartApp() {

        UpdateSelfView$$State.RestartAppCommand restartAppCommand = new UpdateSelfView$$State.RestartAppCommand();
        // The command is queued before the view check, so a restart requested while no view is
        // attached still reaches the next view that attaches.
        mViewCommands.beforeApply(restartAppCommand);

        if (mViews == null || mViews.isEmpty()) {
            // With no view to call, afterApply is skipped; AddToEndStrategy's afterApply leaves
            // the queue unchanged anyway.
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.restartApp();
        }

        mViewCommands.afterApply(restartAppCommand);
    }

    @Override
    public void showUpdateDialog() {

        UpdateSelfView$$State.ShowUpdateDialogCommand showUpdateDialogCommand = new UpdateSelfView$$State.ShowUpdateDialogCommand();
        // The command is queued even when no view is attached, so the update dialog is shown once
        // a view attaches.
        mViewCommands.beforeApply(showUpdateDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.showUpdateDialog();
        }

        mViewCommands.afterApply(showUpdateDialogCommand);
    }

    @Override
    public void showNoInternetDialog() {

        UpdateSelfView$$State.ShowNoInternetDialogCommand showNoInternetDialogCommand = new UpdateSelfView$$State.ShowNoInternetDialogCommand();
        // A separate entry is added on each call, so calling this twice makes a late view show the
        // dialog twice.
        mViewCommands.beforeApply(showNoInternetDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.showNoInternetDialog();
        }

        mViewCommands.afterApply(showNoInternetDialogCommand);
    }

    @Override
    public void closeNoInternetDialog() {

        UpdateSelfView$$State.CloseNoInternetDialogCommand closeNoInternetDialogCommand = new UpdateSelfView$$State.CloseNoInternetDialogCommand();
        // This entry is appended after any earlier showNoInternetDialog entry without removing it.
        // A late view replays the show and then this close, in that order, and ends with the
        // dialog closed.
        mViewCommands.beforeApply(closeNoInternetDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.closeNoInternetDialog();
        }

        mViewCommands.afterApply(closeNoInternetDialogCommand);
    }

    @Override
    public void startApp() {

        UpdateSelfView$$State.StartAppCommand startAppCommand = new UpdateSelfView$$State.StartAppCommand();
        // Queued like the others; a view attaching later also receives any dialog commands queued
        // before this one, because replay follows call order.
        mViewCommands.beforeApply(startAppCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.startApp();
        }

        mViewCommands.afterApply(startAppCommand);
    }

    @Override
    public void startProgress() {

        UpdateSelfView$$State.StartProgressCommand startProgressCommand = new UpdateSelfView$$State.StartProgressCommand();
        // A progress start is recorded once per call and replayed to each view that attaches
        // afterwards.
        mViewCommands.beforeApply(startProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.startProgress();
        }

        mViewCommands.afterApply(startProgressCommand);
    }

    @Override
    public void showCantInstallDialog(App app) {

        // The App reference is stored in the command, so the replayed dialog receives the same
        // object that was passed here.
        UpdateSelfView$$State.ShowCantInstallDialogCommand showCantInstallDialogCommand = new UpdateSelfView$$State.ShowCantInstallDialogCommand(app);
        mViewCommands.beforeApply(showCantInstallDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            // Attached views get the parameter directly; only the queued command goes through its
            // currentApp field.
            view.showCantInstallDialog(app);
        }

        mViewCommands.afterApply(showCantInstallDialogCommand);
    }

    @Override
    public void showServerDialog() {

        UpdateSelfView$$State.ShowServerDialogCommand showServerDialogCommand = new UpdateSelfView$$State.ShowServerDialogCommand();
        mViewCommands.beforeApply(showServerDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.showServerDialog();
        }

        mViewCommands.afterApply(showServerDialogCommand);
    }

    @Override
    public void closeAllDialogs() {

        // This does not clear earlier dialog commands from the queue. A late view replays each
        // show command and then this close, ending with no dialogs open.
        UpdateSelfView$$State.CloseAllDialogsCommand closeAllDialogsCommand = new UpdateSelfView$$State.CloseAllDialogsCommand();
        mViewCommands.beforeApply(closeAllDialogsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.closeAllDialogs();
        }

        mViewCommands.afterApply(closeAllDialogsCommand);
    }

    @Override
    public void showExitDialog() {

        UpdateSelfView$$State.ShowExitDialogCommand showExitDialogCommand = new UpdateSelfView$$State.ShowExitDialogCommand();
        // The command is recorded whether or not a view is attached; with no view it waits in the
        // queue.
        mViewCommands.beforeApply(showExitDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(UpdateSelfView view : mViews) {
            view.showExitDialog();
        }

        mViewCommands.afterApply(showExitDialogCommand);
    }

    /**
     * Each command class holds only what its apply needs, and the tag passed to super is the
     * matching method name.
     */
    public class ShowExitDialogCommand extends ViewCommand<UpdateSelfView> {
        ShowExitDialogCommand() {
            super("showExitDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.showExitDialog();
        }
    }

    public class CloseAllDialogsCommand extends ViewCommand<UpdateSelfView> {
        /**
         * The tag differs from every show tag, so no strategy match links this entry to the
         * dialogs it closes.
         */
        CloseAllDialogsCommand() {
            super("closeAllDialogs", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.closeAllDialogs();
        }
    }

    public class ShowServerDialogCommand extends ViewCommand<UpdateSelfView> {
        ShowServerDialogCommand() {
            super("showServerDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.showServerDialog();
        }
    }

    public class ShowCantInstallDialogCommand extends ViewCommand<UpdateSelfView> {
        /**
         * The field name differs from the override's parameter but holds the same App; a null
         * argument is stored as given.
         */
        public final App currentApp;

        ShowCantInstallDialogCommand(App currentApp) {
            super("showCantInstallDialog", AddToEndStrategy.class);
            this.currentApp = currentApp;
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            // Replays the dialog for the App captured when the command was built, not a current
            // one.
            mvpView.showCantInstallDialog(this.currentApp);
        }
    }

    public class StartProgressCommand extends ViewCommand<UpdateSelfView> {
        StartProgressCommand() {
            super("startProgress", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.startProgress();
        }
    }

    public class StartAppCommand extends ViewCommand<UpdateSelfView> {
        StartAppCommand() {
            super("startApp", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.startApp();
        }
    }

    public class CloseNoInternetDialogCommand extends ViewCommand<UpdateSelfView> {
        CloseNoInternetDialogCommand() {
            super("closeNoInternetDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.closeNoInternetDialog();
        }
    }

    public class ShowNoInternetDialogCommand extends ViewCommand<UpdateSelfView> {
        ShowNoInternetDialogCommand() {
            super("showNoInternetDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.showNoInternetDialog();
        }
    }

    public class ShowUpdateDialogCommand extends ViewCommand<UpdateSelfView> {
        ShowUpdateDialogCommand() {
            super("showUpdateDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.showUpdateDialog();
        }
    }

    public class RestartAppCommand extends ViewCommand<UpdateSelfView> {
        RestartAppCommand() {
            // This is appended like every other entry, so a restart queued earlier is replayed
            // again for each view that attaches later.
            super("restartApp", AddToEndStrategy.class);
        }

        @Override
        public void apply(UpdateSelfView mvpView) {
            mvpView.restartApp();
        }
    }

}
