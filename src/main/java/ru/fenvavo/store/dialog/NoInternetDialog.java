/*
 * Builds the no-connection dialog, offering to exit or to open settings. Unlike the other dialogs
 * here that have buttons, neither button dismisses it, so it stays on screen until code holding
 * the returned dialog dismisses it.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.NoInternetDialogCallback;
import ru.fenvavo.store.util.OnSingleClickListener;

public class NoInternetDialog {

    public static Dialog create(BaseActivity activity, NoInternetDialogCallback noInternetDialogCallback) {
        final Dialog dialog = new DialogBuilder.Builder(activity, R.layout.dialog_one_button)
                .build().getDialog();

        final Button acceptButton = dialog.findViewById(R.id.ok_button);
        final TextView cancelButton = dialog.findViewById(R.id.cancel_button);
        final TextView title = dialog.findViewById(R.id.dialogTitle);
        final TextView content = dialog.findViewById(R.id.dialogContent);

        title.setText(R.string.no_internet);
        content.setText(R.string.no_internet_desc);
        acceptButton.setText(R.string.exit);

        // Made visible explicitly, whatever visibility the layout gives it, because this dialog
        // uses the second button for settings.
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.settings);

        // There is no dismiss here; each click only forwards to the callback, and with
        // setCancelable(false) the dialog remains open.
        acceptButton.setOnClickListener(new OnSingleClickListener(v -> noInternetDialogCallback.onExit()));

        cancelButton.setOnClickListener(new OnSingleClickListener(v -> noInternetDialogCallback.onOpenSettings()));

        return dialog;
    }
}
