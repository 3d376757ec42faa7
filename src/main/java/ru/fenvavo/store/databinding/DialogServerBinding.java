/*
 * Binds the dialog_server layout: a ScrollView root with a title in a title container, an editable
 * content field and an ok button. inflate builds the tree, and bind looks up the four children by
 * id, throwing on the first missing one. Otherwise bind returns an instance holding them together
 * with the root.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvavo.store.R;

public final class DialogServerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Editable here, while the other dialog bindings shown bind the same dialogContent id as a plain
   * TextView; the type follows this layout.
   */
  @NonNull
  public final EditText dialogContent;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final RelativeLayout dialogTitleContainer;

  @NonNull
  public final Button okButton;

  private DialogServerBinding(@NonNull ScrollView rootView, @NonNull EditText dialogContent,
      @NonNull TextView dialogTitle, @NonNull RelativeLayout dialogTitleContainer,
      @NonNull Button okButton) {
    this.rootView = rootView;
    this.dialogContent = dialogContent;
    this.dialogTitle = dialogTitle;
    this.dialogTitleContainer = dialogTitleContainer;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogServerBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogServerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.dialogContent;
      // The result is assigned as an EditText, so a layout that gives this id to another view type
      // throws ClassCastException here.
      EditText dialogContent = ViewBindings.findChildViewById(rootView, id);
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

      return new DialogServerBinding((ScrollView) rootView, dialogContent, dialogTitle,
          dialogTitleContainer, okButton);
    }
    // Names the first id not found, for example id/ok_button when only the button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
