/*
 * Queues GeneralView calls and forwards them to attached views, so a view that attaches later can
 * be brought up to date. Each override wraps its arguments in a ViewCommand and hands it to the
 * inherited mViewCommands queue through beforeApply. It then calls the same method on every view
 * currently in mViews, and calls afterApply last. Each command's apply repeats the call on a
 * single view. All three commands use AddToEndStrategy, so every call is appended and none
 * replaces an earlier one.
 */
package ru.fenvavo.store.activity.viewmodel;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;

import ru.fenvavo.store.fragment.core.FragmentsEnum;

public class GeneralView$$State extends MvpViewState<GeneralView> implements GeneralView {

    @Override
    public void showFragment(FragmentsEnum fragmentsEnum) {

        GeneralView$$State.ShowFragmentCommand showFragmentCommand = new GeneralView$$State.ShowFragmentCommand(fragmentsEnum);
        // The command is recorded before the empty-view check, so a fragment request made while no
        // view is attached is still kept for later replay.
        mViewCommands.beforeApply(showFragmentCommand);

        if (mViews == null || mViews.isEmpty()) {
            // Returning here skips afterApply, but AddToEndStrategy's afterApply does nothing, so
            // the command queued above stays in the queue.
            return;
        }

        for(GeneralView view : mViews) {
            view.showFragment(fragmentsEnum);
        }

        mViewCommands.afterApply(showFragmentCommand);
    }

    @Override
    public void closeNoInternetDialog() {

        GeneralView$$State.CloseNoInternetDialogCommand closeNoInternetDialogCommand = new GeneralView$$State.CloseNoInternetDialogCommand();
        mViewCommands.beforeApply(closeNoInternetDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(GeneralView view : mViews) {
            view.closeNoInternetDialog();
        }

        mViewCommands.afterApply(closeNoInternetDialogCommand);
    }

    @Override
    public void showExitDialog() {

        GeneralView$$State.ShowExitDialogCommand showExitDialogCommand = new GeneralView$$State.ShowExitDialogCommand();
        mViewCommands.beforeApply(showExitDialogCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(GeneralView view : mViews) {
            view.showExitDialog();
        }

        mViewCommands.afterApply(showExitDialogCommand);
    }

    public class ShowFragmentCommand extends ViewCommand<GeneralView> {
        /**
         * Stored so that replaying the command passes the same fragment value to a view that
         * attaches later.
         */
        public final FragmentsEnum fragmentsEnum;

        ShowFragmentCommand(FragmentsEnum fragmentsEnum) {
            // The tag is the method name; under AddToEndStrategy, two showFragment calls become
            // two queue entries and are replayed in call order.
            super("showFragment", AddToEndStrategy.class);
            this.fragmentsEnum = fragmentsEnum;
        }

        @Override
        public void apply(GeneralView mvpView) {
            mvpView.showFragment(this.fragmentsEnum);
        }
    }

    public class CloseNoInternetDialogCommand extends ViewCommand<GeneralView> {
        CloseNoInternetDialogCommand() {
            super("closeNoInternetDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(GeneralView mvpView) {
            mvpView.closeNoInternetDialog();
        }
    }

    public class ShowExitDialogCommand extends ViewCommand<GeneralView> {
        ShowExitDialogCommand() {
            super("showExitDialog", AddToEndStrategy.class);
        }

        @Override
        public void apply(GeneralView mvpView) {
            mvpView.showExitDialog();
        }
    }

}
