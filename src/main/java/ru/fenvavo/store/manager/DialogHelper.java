/*
 * Shows the app's dialogs and can close them all at once. Every dialog except the no-internet one
 * subscribes its dismiss to the current CompletableSubject. closeAllDialogs completes that
 * subject, which dismisses them, and then replaces it with a fresh subject for later dialogs.
 * While the no-internet dialog is marked as showing, the other show methods do nothing. The
 * no-internet dialog is tracked separately so that at most one copy of it is open.
 */
package ru.fenvavo.store.manager;

import android.app.Dialog;

import io.reactivex.subjects.CompletableSubject;

import java.util.function.Supplier;

import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.DeleteDialogCallback;
import ru.fenvavo.store.callback.ErrorDialogCallback;
import ru.fenvavo.store.callback.ExitDialogCallBack;
import ru.fenvavo.store.callback.InfoDialogCallback;
import ru.fenvavo.store.callback.NoInternetDialogCallback;
import ru.fenvavo.store.callback.UpdateSelfCallBack;
import ru.fenvavo.store.dialog.DeleteDialog;
import ru.fenvavo.store.dialog.ErrorDialog;
import ru.fenvavo.store.dialog.ExitDialog;
import ru.fenvavo.store.dialog.InformationDialog;
import ru.fenvavo.store.dialog.NoInternetDialog;
import ru.fenvavo.store.dialog.UpdateSelfDialog;

public class DialogHelper {

    private Dialog noInternetDialog;
    /**
     * Changed only by showNoInternetDialog and closeNoInternetDialog.
     */
    private boolean isNoInternetDialogShowing = false;

    // Все показанные диалоговые окна закрываются при завершении completableSubject
    public CompletableSubject completableSubject = CompletableSubject.create();

    public void closeAllDialogs() {
        completableSubject.onComplete();
        // A completed subject stays completed, so without a new one later dialogs would be
        // dismissed as soon as they subscribe.
        completableSubject = CompletableSubject.create();
    }

    public void showNoInternetDialog(BaseActivity activity, NoInternetDialogCallback noInternetDialogCallback) {
        // A new dialog is created only when none exists or the last one is no longer showing, so
        // repeated calls don't stack copies.
        if (noInternetDialog == null || !noInternetDialog.isShowing()) {
            noInternetDialog = NoInternetDialog.create(activity, noInternetDialogCallback);
            noInternetDialog.show();
            isNoInternetDialogShowing = true;
        }
    }

    public void closeNoInternetDialog() {
        if (noInternetDialog != null) {
            if (noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
                isNoInternetDialogShowing = false;
            }
        }
    }

    public void showErrorDialog(ErrorDialogCallback errorDialogCallback, BaseActivity activity, String code, String description) {
        // While the no-internet dialog is up, this dialog is dropped, not queued.
        if (!isNoInternetDialogShowing) {
            showDialogWithCloseSubscription(() -> ErrorDialog.create(errorDialogCallback, activity, code, description));
        }
    }

    public void showInfoDialog(BaseActivity activity, String message, InfoDialogCallback infoDialogCallback) {
        if (!isNoInternetDialogShowing) {
            showDialogWithCloseSubscription(() -> InformationDialog.create(activity, message, infoDialogCallback));
        }
    }

    public void showExitDialog(BaseActivity activity, ExitDialogCallBack exitDialogCallBack) {
        if (!isNoInternetDialogShowing) {
            showDialogWithCloseSubscription(() -> ExitDialog.create(activity, exitDialogCallBack));
        }
    }

    public void showDeleteDialog(BaseActivity activity, DeleteDialogCallback deleteDialogCallback) {
        if (!isNoInternetDialogShowing) {
            showDialogWithCloseSubscription(() -> DeleteDialog.create(activity, deleteDialogCallback));
        }
    }

    public void showUpdateDialog(BaseActivity activity, UpdateSelfCallBack updateSelfCallBack) {
        if (!isNoInternetDialogShowing) {
            showDialogWithCloseSubscription(() -> UpdateSelfDialog.create(activity, updateSelfCallBack));
        }
    }

    private void showDialogWithCloseSubscription(Supplier<Dialog> dialogCreator) {
        Dialog dialog = dialogCreator.get();
        // The dialog subscribes before it is shown, so the next closeAllDialogs dismisses it too.
        completableSubject.subscribe(dialog::dismiss);
        dialog.show();
    }

}
