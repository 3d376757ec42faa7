/*
 * Builds a notice dialog titled with the attention string around a message from the caller, with a
 * single OK button that closes it and calls onOk.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.InfoDialogCallback;
import ru.fenvavo.store.util.OnSingleClickListener;

public class InformationDialog {

  public static Dialog create(BaseActivity activity, String description, InfoDialogCallback infoDialogCallback) {
    final Dialog dialog = new DialogBuilder.Builder(activity, R.layout.dialog_without_button)
        .build().getDialog();

    final Button acceptButton = dialog.findViewById(R.id.ok_button);
    final TextView title = dialog.findViewById(R.id.dialogTitle);
    final TextView content = dialog.findViewById(R.id.dialogContent);

    title.setText(R.string.attention);

    // A null description falls back to the generic unknown-error string.
    if (description == null) {
      content.setText(activity.getString(R.string.unknown_error_status));
    } else {
      content.setText(description);
    }

    // Because the dialog is not cancelable, this button is the only user action that closes it.
    acceptButton.setOnClickListener(new OnSingleClickListener(v -> {
      dialog.dismiss();
      infoDialogCallback.onOk();
    }));

    return dialog;
  }

}
