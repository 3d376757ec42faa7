/*
 * Builds the exit confirmation on the one-button layout: accepting closes it and calls onExit,
 * while cancelling only closes it.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.ExitDialogCallBack;
import ru.fenvavo.store.util.OnSingleClickListener;

public class ExitDialog {

  public static Dialog create(BaseActivity activity, ExitDialogCallBack exitDialogCallBack) {
    final Dialog dialog = new DialogBuilder.Builder(activity, R.layout.dialog_one_button)
        .build().getDialog();

    final Button acceptButton = dialog.findViewById(R.id.ok_button);
    final TextView cancelButton = dialog.findViewById(R.id.cancel_button);
    final TextView title = dialog.findViewById(R.id.dialogTitle);
    final TextView content = dialog.findViewById(R.id.dialogContent);

    title.setText(R.string.exit);
    content.setText(R.string.exit_desc);
    // The accept button reuses the same exit string as the title.
    acceptButton.setText(R.string.exit);
    cancelButton.setText(R.string.cancel);

    // Dismissing precedes onExit, so the dialog is already closed when the callback runs, whatever
    // it does next.
    acceptButton.setOnClickListener(new OnSingleClickListener(v -> {
      dialog.dismiss();
      exitDialogCallBack.onExit();
    }));

    // Cancel sends nothing to the callback.
    cancelButton.setOnClickListener(new OnSingleClickListener(v -> {
      dialog.dismiss();
    }));

    return dialog;
  }
}
