/*
 * Builds a two-choice install prompt on the one-button layout. Each button closes the dialog first
 * and then reports the choice to its own callback method.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.UpdateSelfCallBack;
import ru.fenvavo.store.util.OnSingleClickListener;

public class UpdateSelfDialog {
    public static Dialog create(BaseActivity activity, UpdateSelfCallBack updateSelfCallBack) {
        final Dialog dialog = new DialogBuilder.Builder(activity, R.layout.dialog_one_button)
                .build().getDialog();

        final Button acceptButton = dialog.findViewById(R.id.ok_button);
        final TextView cancelButton = dialog.findViewById(R.id.cancel_button);
        final TextView title = dialog.findViewById(R.id.dialogTitle);
        final TextView content = dialog.findViewById(R.id.dialogContent);

        title.setText(R.string.title_self_install);
        content.setText(R.string.desc_self_install);
        acceptButton.setText(R.string.install);
        cancelButton.setText(R.string.cancel);

        // Dismissing first means anything onUpdateDialogOk shows next is not covered by this
        // prompt.
        acceptButton.setOnClickListener(new OnSingleClickListener(v -> {
            dialog.dismiss();
            updateSelfCallBack.onUpdateDialogOk();
        }));

        // Unlike DeleteDialog and ExitDialog, cancel here also notifies the callback, through
        // onUpdateDialogCancel, so the caller learns that the install was declined.
        cancelButton.setOnClickListener(new OnSingleClickListener(v -> {
            dialog.dismiss();
            updateSelfCallBack.onUpdateDialogCancel();
        }));

        return dialog;
    }
}
