/*
 * Binds the dark_toast_layout views: a RelativeLayout root holding an icon image and message and
 * description texts. inflate creates the tree and hands it to bind, which checks the three
 * children in turn and builds an immutable instance. colorToastView and getRoot both return the
 * root.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvavo.store.R;

public final class DarkToastLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Alias of rootView, set from the same cast in bind.
   */
  @NonNull
  public final RelativeLayout colorToastView;

  @NonNull
  public final TextView darkToastDescriptionText;

  @NonNull
  public final ImageView darkToastIconImage;

  @NonNull
  public final TextView darkToastMessageText;

  private DarkToastLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout colorToastView, @NonNull TextView darkToastDescriptionText,
      @NonNull ImageView darkToastIconImage, @NonNull TextView darkToastMessageText) {
    this.rootView = rootView;
    this.colorToastView = colorToastView;
    this.darkToastDescriptionText = darkToastDescriptionText;
    this.darkToastIconImage = darkToastIconImage;
    this.darkToastMessageText = darkToastMessageText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DarkToastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DarkToastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attaching depends only on the attachToParent flag; parent
    // must be non-null when that flag is true.
    View root = inflater.inflate(R.layout.dark_toast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DarkToastLayoutBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The root itself is the toast container and is not looked up by id. A root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout colorToastView = (RelativeLayout) rootView;

      id = R.id.dark_toast_description_text;
      // The result is assigned as a TextView, so a view with this id of another type raises
      // ClassCastException instead of the missing-view error.
      TextView darkToastDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (darkToastDescriptionText == null) {
        break missingId;
      }

      id = R.id.dark_toast_icon_image;
      ImageView darkToastIconImage = ViewBindings.findChildViewById(rootView, id);
      if (darkToastIconImage == null) {
        break missingId;
      }

      id = R.id.dark_toast_message_text;
      TextView darkToastMessageText = ViewBindings.findChildViewById(rootView, id);
      if (darkToastMessageText == null) {
        break missingId;
      }

      return new DarkToastLayoutBinding((RelativeLayout) rootView, colorToastView,
          darkToastDescriptionText, darkToastIconImage, darkToastMessageText);
    }
    // id names the first lookup that failed, for example a name ending in id/dark_toast_icon_image
    // when only the icon is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
