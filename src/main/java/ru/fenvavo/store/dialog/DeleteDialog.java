/*
 * Builds the delete confirmation on the shared one-button layout, sets its four texts and wires
 * both buttons; the caller must show the returned dialog.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.DeleteDialogCallback;
import ru.fenvavo.store.util.OnSingleClickListener;

public class DeleteDialog {

  public static Dialog create(BaseActivity activity, DeleteDialogCallback deleteDialogCallback) {
    final Dialog dialog =
        new DialogBuilder.Builder(activity, R.layout.dialog_one_button).build().getDialog();

    final Button acceptButton = dialog.findViewById(R.id.ok_button);
    final TextView cancelButton = dialog.findViewById(R.id.cancel_button);
    final TextView title = dialog.findViewById(R.id.dialogTitle);
    final TextView content = dialog.findViewById(R.id.dialogContent);

    title.setText(R.string.delete_app);
    content.setText(R.string.delete_app_desc);
    acceptButton.setText(R.string.delete);
    cancelButton.setText(R.string.cancel);

    // Dismisses before calling onDelete, so anything the callback shows next is not covered by
    // this dialog. Because DialogBuilder makes it non-cancelable, these two buttons are the only
    // ways it closes.
    acceptButton.setOnClickListener(new OnSingleClickListener(v -> {
      dialog.dismiss();
      deleteDialogCallback.onDelete();
    }));

    // Cancel only closes the dialog and does not notify the callback.
    cancelButton.setOnClickListener(new OnSingleClickListener(v -> {
      dialog.dismiss();
    }));

    return dialog;
  }
}
