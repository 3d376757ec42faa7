/*
 * Builds the server-address dialog. Its text field starts with the URL stored by RetrofitSaver.
 * The accept button either passes a valid entry to the callback and closes the dialog, or shows an
 * error toast and leaves the dialog open.
 */
package ru.fenvavo.store.easteregg;

import android.app.Dialog;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;
import ru.fenvavo.store.callback.ChangeServerDialogCallback;
import ru.fenvavo.store.dialog.DialogBuilder;
import ru.fenvavo.store.manager.RetrofitSaver;
import ru.fenvavo.store.ui.DesignerToastBuilder;

public class ChangeServerDialog {

    public static Dialog create(BaseActivity activity, ChangeServerDialogCallback callback) {
        final Dialog dialog = new DialogBuilder.Builder(activity, R.layout.dialog_server).build().getDialog();
        final Button acceptButton = dialog.findViewById(R.id.ok_button);

        EditText content = dialog.findViewById(R.id.dialogContent);
        content.setText(new RetrofitSaver(activity).getServerUrl());

        acceptButton.setOnClickListener(v -> {
            // Lower-casing is used only for the two checks. The callback gets the text with its
            // original case.
            String server = content.getText().toString().toLowerCase();
            if (checkProtocol(server) && Patterns.WEB_URL.matcher(server).matches()) {
                callback.onOk(content.getText().toString());
                dialog.dismiss();
            } else {
                new DesignerToastBuilder(activity, R.string.error, R.string.invalid_url).createErrorToast().show();
            }
        });

        return dialog;
    }

    /**
     * True when the text contains either scheme prefix anywhere in it, not only at the start.
     */
    private static boolean checkProtocol(String text) {
        return text.contains("http://") || text.contains("https://");
    }

}
