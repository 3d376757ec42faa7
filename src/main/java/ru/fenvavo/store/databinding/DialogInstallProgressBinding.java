/*
 * Binds the dialog_install_progress layout: a LinearLayout root with an app name text and a
 * LoadingIndicator. inflate builds the tree, and bind checks both children by id, throwing on the
 * first one that is absent. Otherwise bind returns an instance that keeps the root and the two
 * views.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvavo.store.R;
import ru.fenvavo.store.ui.loading.LoadingIndicator;

public final class DialogInstallProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView appName;

  @NonNull
  public final LoadingIndicator progressDialogProgressBarView;

  private DialogInstallProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView appName,
      @NonNull LoadingIndicator progressDialogProgressBarView) {
    this.rootView = rootView;
    this.appName = appName;
    this.progressDialogProgressBarView = progressDialogProgressBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInstallProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInstallProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below; a true flag with a null parent throws there.
    View root = inflater.inflate(R.layout.dialog_install_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInstallProgressBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is not cast until the constructor call, so both lookups run first even when the
      // root is not a LinearLayout.
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.progress_dialog_progressBar_view;
      LoadingIndicator progressDialogProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (progressDialogProgressBarView == null) {
        break missingId;
      }

      return new DialogInstallProgressBinding((LinearLayout) rootView, appName,
          progressDialogProgressBarView);
    }
    // Names the first id not found; appName is reported before progress_dialog_progressBar_view
    // when both are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
