/*
 * Builds a centered dialog on the progress layout with the platform's standard dialog animation
 * instead of the builder's bottom-aligned default. No click handlers are attached and it cannot be
 * cancelled, so the caller must dismiss it.
 */
package ru.fenvavo.store.dialog;

import android.app.Dialog;
import android.view.Gravity;

import ru.fenvavo.store.R;
import ru.fenvavo.store.activity.view.BaseActivity;

public class ProgressDialog {
    public static Dialog create(BaseActivity activity) {
        return new DialogBuilder.Builder(activity, R.layout.dialog_progress)
                .setGravity(Gravity.CENTER).setAnimation(android.R.style.Animation_Dialog)
                .build().getDialog();
    }
}
