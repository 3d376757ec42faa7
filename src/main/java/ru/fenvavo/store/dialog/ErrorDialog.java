/*
 * Builds an error dialog whose message combines an error code and a description. It offers OK and
 * exit buttons; each closes the dialog and then reports the choice to the callback.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.ErrorDialogCallback;
import ru.fenvavo.store.util.OnSingleClickListener;

public class ErrorDialog {

  public static Dialog create(ErrorDialogCallback errorDialogCallback, BaseActivity activity
      , String errorCode, String description) {
    final Dialog dialog = new DialogBuilder.Builder(activity, R.layout.dialog_one_button)
        .build().getDialog();

    final Button acceptButton = dialog.findViewById(R.id.ok_button);
    final Button cancelButton = dialog.findViewById(R.id.cancel_button);
    final TextView title = dialog.findViewById(R.id.dialogTitle);
    final TextView content = dialog.findViewById(R.id.dialogContent);

    title.setText(R.string.error_init);
    cancelButton.setText(R.string.exit_button);
    acceptButton.setText(R.string.ok);

    // Both parts are needed: with errorCode "E12" and description "timeout" the text is "E12:
    // timeout", and if either is null the generic unknown-error string is shown instead.
    if (errorCode != null && description != null) {
      content.setText(String.format("%s: %s", errorCode, description));
    } else {
      content.setText(activity.getString(R.string.unknown_error_status));
    }

    acceptButton.setOnClickListener(new OnSingleClickListener(v -> {
      dialog.dismiss();
      errorDialogCallback.onOk();
    }));

    // Exit dismisses first and then hands control to onExitClicked, separately from onOk.
    cancelButton.setOnClickListener(new OnSingleClickListener(view -> {
      dialog.dismiss();
      errorDialogCallback.onExitClicked();
    }));

    return dialog;
  }
}
