/*
 * Records each DescriptionAppFragmentView call as a Moxy ViewCommand in mViewCommands and forwards
 * it to every attached view in mViews, so a view that attaches later is replayed the queued
 * commands. Each public method follows the same order: build the command, call beforeApply,
 * deliver the call to the views, then call afterApply. Screen initialisation and the toolbar title
 * stay queued and replay in call order, while the error dialog leaves the queue after one
 * delivery.
 */
package ru.fenvavo.store.fragment.viewmodel;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import ru.fenvavo.store.model.App;

public class DescriptionAppFragmentView$$State extends MvpViewState<ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView> implements ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView {

    @Override
    public void initScreen(App app) {
        ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView$$State.InitScreenCommand initScreenCommand = new ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView$$State.InitScreenCommand(app);
        // beforeApply runs before the view check, so the command is queued even when no view is
        // attached, and a view that attaches afterwards receives it when the state is restored.
        this.mViewCommands.beforeApply(initScreenCommand);

        // With no attached view the method returns before afterApply, so the strategy's cleanup is
        // skipped and the command stays queued for the next attach.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView)iterator.next());
            view.initScreen(app);
        }

        // afterApply lets the command's strategy react to the delivery; AddToEndStrategy leaves
        // the queue unchanged here.
        this.mViewCommands.afterApply(initScreenCommand);
    }

    /**
     * Holds the App passed to initScreen, so replay can hand the same object to a newly attached
     * view.
     */
    public class InitScreenCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView> {
        public final App app;

        InitScreenCommand(App app) {
            // AddToEndStrategy keeps every initScreen call, so calls with app A and then app B
            // replay A and then B, and the view ends on B.
            super("initScreen", AddToEndStrategy.class);
            this.app = app;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView mvpView) {
            mvpView.initScreen(this.app);
        }
    }

    @Override
    public void showErrorDialog(String errorCodeStringId, String errorTextStringId) {
        // The parameter names differ from the command's fields: errorCodeStringId is stored as
        // errorCode and errorTextStringId as message, in the same order.
        ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView$$State.ShowErrorDialogCommand showErrorDialogCommand = new ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView$$State.ShowErrorDialogCommand(errorCodeStringId, errorTextStringId);
        this.mViewCommands.beforeApply(showErrorDialogCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView)iterator.next());
            view.showErrorDialog(errorCodeStringId, errorTextStringId);
        }

        // This point is reached only after at least one view has received the dialog, so the
        // strategy drops the command only after a real delivery.
        this.mViewCommands.afterApply(showErrorDialogCommand);
    }

    public class ShowErrorDialogCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView> {
        public final String errorCode;
        public final String message;

        ShowErrorDialogCommand(String errorCode, String message) {
            // Leaves the queue once shown, so a later attach doesn't show it again.
            super("showErrorDialog", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.message = message;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView mvpView) {
            mvpView.showErrorDialog(this.errorCode, this.message);
        }
    }

    @Override
    public void setToolbarTitle(String title) {
        // Each title call is appended, and replay applies them in order, so the view ends with the
        // last title set before it attached.
        SetToolbarTitleCommand setToolbarTitleCommand = new SetToolbarTitleCommand(title);
        this.mViewCommands.beforeApply(setToolbarTitleCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        java.util.Iterator iterator = this.mViews.iterator();
        while(iterator.hasNext()) {
            ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView view = ((ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView)iterator.next());
            view.setToolbarTitle(title);
        }

        this.mViewCommands.afterApply(setToolbarTitleCommand);
    }

    public class SetToolbarTitleCommand extends ViewCommand<ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView> {
        public final String title;

        SetToolbarTitleCommand(String title) {
            super("setToolbarTitle", AddToEndStrategy.class);
            this.title = title;
        }

        public void apply(ru.fenvavo.store.fragment.viewmodel.DescriptionAppFragmentView mvpView) {
            mvpView.setToolbarTitle(this.title);
        }
    }
}
