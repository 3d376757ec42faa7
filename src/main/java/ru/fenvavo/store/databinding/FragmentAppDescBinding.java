/*
 * Holds typed references to the views of the fragment_app_desc layout, so callers reach them
 * without their own findViewById calls. Either inflate overload inflates the layout and hands its
 * root to bind; bind can also be called directly on a view that is already inflated. bind looks up
 * every required child by id and builds the holder through the private constructor. The root must
 * be a RelativeLayout and all thirteen children must be present, or bind throws instead of
 * returning a partial binding. All fields are final, so a binding belongs to one view tree and
 * must be recreated for each new inflation.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvavo.store.R;

public final class FragmentAppDescBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout descFragmentButtonsContainer;

  @NonNull
  public final Button descFragmentDeleteButton;

  @NonNull
  public final TextView descFragmentDescText;

  @NonNull
  public final View descFragmentEnterView;

  @NonNull
  public final TextView descFragmentErrorText;

  @NonNull
  public final Button descFragmentInstallButton;

  @NonNull
  public final ProgressBar descFragmentProgressDownloadView;

  @NonNull
  public final RelativeLayout descFragmentTopContainer;

  /**
   * Uses the same item_app_* ids that ItemAppBinding binds, so both classes expose these views
   * under the same field names.
   */
  @NonNull
  public final ImageView itemAppIconImage;

  @NonNull
  public final TextView itemAppInstalledVersionText;

  @NonNull
  public final TextView itemAppNameText;

  @NonNull
  public final TextView itemAppServerVersionText;

  /**
   * Bound from the id literally named view; nothing here narrows its type beyond View.
   */
  @NonNull
  public final View view;

  /**
   * Private so that instances come only from bind, which has already checked that every argument
   * was found and is non-null.
   */
  private FragmentAppDescBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout descFragmentButtonsContainer, @NonNull Button descFragmentDeleteButton,
      @NonNull TextView descFragmentDescText, @NonNull View descFragmentEnterView,
      @NonNull TextView descFragmentErrorText, @NonNull Button descFragmentInstallButton,
      @NonNull ProgressBar descFragmentProgressDownloadView,
      @NonNull RelativeLayout descFragmentTopContainer, @NonNull ImageView itemAppIconImage,
      @NonNull TextView itemAppInstalledVersionText, @NonNull TextView itemAppNameText,
      @NonNull TextView itemAppServerVersionText, @NonNull View view) {
    this.rootView = rootView;
    this.descFragmentButtonsContainer = descFragmentButtonsContainer;
    this.descFragmentDeleteButton = descFragmentDeleteButton;
    this.descFragmentDescText = descFragmentDescText;
    this.descFragmentEnterView = descFragmentEnterView;
    this.descFragmentErrorText = descFragmentErrorText;
    this.descFragmentInstallButton = descFragmentInstallButton;
    this.descFragmentProgressDownloadView = descFragmentProgressDownloadView;
    this.descFragmentTopContainer = descFragmentTopContainer;
    this.itemAppIconImage = itemAppIconImage;
    this.itemAppInstalledVersionText = itemAppInstalledVersionText;
    this.itemAppNameText = itemAppNameText;
    this.itemAppServerVersionText = itemAppServerVersionText;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppDescBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's layout params from it, while false defers
    // attaching; if attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_app_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppDescBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so a break out of this block leaves id
    // naming the first missing view, and no later lookups run. For example, if
    // desc_fragment_error_text is absent, the four earlier views are found, id holds that id, and
    // the throw below names it.
    missingId: {
      id = R.id.desc_fragment_buttons_container;
      // findChildViewById searches only the root's children and their descendants, not the root
      // itself, and returns null when the root is not a ViewGroup, so a wrong root fails here
      // rather than at the cast.
      RelativeLayout descFragmentButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentButtonsContainer == null) {
        break missingId;
      }

      id = R.id.desc_fragment_delete_button;
      Button descFragmentDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentDeleteButton == null) {
        break missingId;
      }

      id = R.id.desc_fragment_desc_text;
      TextView descFragmentDescText = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentDescText == null) {
        break missingId;
      }

      id = R.id.desc_fragment_enter_view;
      View descFragmentEnterView = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentEnterView == null) {
        break missingId;
      }

      id = R.id.desc_fragment_error_text;
      TextView descFragmentErrorText = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentErrorText == null) {
        break missingId;
      }

      id = R.id.desc_fragment_install_button;
      Button descFragmentInstallButton = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentInstallButton == null) {
        break missingId;
      }

      id = R.id.desc_fragment_progress_download_view;
      ProgressBar descFragmentProgressDownloadView = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentProgressDownloadView == null) {
        break missingId;
      }

      id = R.id.desc_fragment_top_container;
      RelativeLayout descFragmentTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (descFragmentTopContainer == null) {
        break missingId;
      }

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

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different ViewGroup root that
      // still contains all thirteen ids would fail here with ClassCastException.
      return new FragmentAppDescBinding((RelativeLayout) rootView, descFragmentButtonsContainer,
          descFragmentDeleteButton, descFragmentDescText, descFragmentEnterView,
          descFragmentErrorText, descFragmentInstallButton, descFragmentProgressDownloadView,
          descFragmentTopContainer, itemAppIconImage, itemAppInstalledVersionText, itemAppNameText,
          itemAppServerVersionText, view);
    }
    // Gives the resource name of the missing id in the form "ru.fenvavo.store:id/view".
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time means a layout missing any view is caught before any field is used, and
    // the message names the exact id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
