/*
 * Binds the dialog_one_button layout: a ScrollView root with a title inside a title container, a
 * content text, a top layout, and ok and cancel buttons. inflate creates the tree, and bind finds
 * all six children by id in a fixed order, stopping at the first one that is absent. It then
 * builds an immutable instance; only the root is cast, and only at the end.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvavo.store.R;

public final class DialogOneButtonBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogTitleContainer;

  @NonNull
  public final Button okButton;

  @NonNull
  public final RelativeLayout topLayout;

  private DialogOneButtonBinding(@NonNull ScrollView rootView, @NonNull Button cancelButton,
      @NonNull TextView dialogContent, @NonNull TextView dialogTitle,
      @NonNull RelativeLayout dialogTitleContainer, @NonNull Button okButton,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.dialogTitleContainer = dialogTitleContainer;
    this.okButton = okButton;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the attachToParent flag alone decides attaching; parent must be
    // non-null when that flag is true.
    View root = inflater.inflate(R.layout.dialog_one_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOneButtonBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Six lookups run in sequence, and each sets id before searching, so after a break id is
      // exactly the one that was not found.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.dialogContent;
      TextView dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogTitleContainer;
      RelativeLayout dialogTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleContainer == null) {
        break missingId;
      }

      id = R.id.ok_button;
      Button okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.topLayout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The ScrollView cast comes after every lookup, so a wrong root type shows up as
      // ClassCastException only once all children were found.
      return new DialogOneButtonBinding((ScrollView) rootView, cancelButton, dialogContent,
          dialogTitle, dialogTitleContainer, okButton, topLayout);
    }
    // For example, with cancel_button present but dialogContent absent, the block breaks at the
    // second step and the message names id/dialogContent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
