/*
 * Binds the item_app layout's icon and four text views into one holder. It follows the same flow
 * as FragmentAppDescBinding: inflate builds the layout and passes its root to bind, which fills
 * every field or throws if any id is missing. The root must be a RelativeLayout.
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

public final class ItemAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemAppIconImage;

  @NonNull
  public final TextView itemAppInstalledVersionText;

  @NonNull
  public final TextView itemAppNameText;

  @NonNull
  public final TextView itemAppServerVersionText;

  /**
   * Only this binding has a status text; FragmentAppDescBinding binds the shared item_app_* views
   * but not this one.
   */
  @NonNull
  public final TextView itemAppStatusText;

  private ItemAppBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemAppIconImage,
      @NonNull TextView itemAppInstalledVersionText, @NonNull TextView itemAppNameText,
      @NonNull TextView itemAppServerVersionText, @NonNull TextView itemAppStatusText) {
    this.rootView = rootView;
    this.itemAppIconImage = itemAppIconImage;
    this.itemAppInstalledVersionText = itemAppInstalledVersionText;
    this.itemAppNameText = itemAppNameText;
    this.itemAppServerVersionText = itemAppServerVersionText;
    this.itemAppStatusText = itemAppStatusText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent supplies layout params without attaching; attachToParent true with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.item_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out with id still holding that view's id; for example,
    // item_app_name_text when the icon and installed-version views were found but the name text
    // was not.
    missingId: {
      id = R.id.item_app_icon_image;
      ImageView itemAppIconImage = ViewBindings.findChildViewById(rootView, id);
      if (itemAppIconImage == null) {
        break missingId;
      }

      id = R.id.item_app_installed_version_text;
      TextView itemAppInstalledVersionText = ViewBindings.findChildViewById(rootView, id);
      if (itemAppInstalledVersionText == null) {
        break missingId;
      }

      id = R.id.item_app_name_text;
      TextView itemAppNameText = ViewBindings.findChildViewById(rootView, id);
      if (itemAppNameText == null) {
        break missingId;
      }

      id = R.id.item_app_server_version_text;
      TextView itemAppServerVersionText = ViewBindings.findChildViewById(rootView, id);
      if (itemAppServerVersionText == null) {
        break missingId;
      }

      id = R.id.item_app_status_text;
      TextView itemAppStatusText = ViewBindings.findChildViewById(rootView, id);
      if (itemAppStatusText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new ItemAppBinding((RelativeLayout) rootView, itemAppIconImage,
          itemAppInstalledVersionText, itemAppNameText, itemAppServerVersionText,
          itemAppStatusText);
    }
    // Turns the numeric id of the first missing view into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
