/*
 * Gives typed access to the views of the activity_update_self layout: an ellipse frame, an image
 * and a LoadingIndicator. inflate builds the tree and passes it to bind. bind looks up each child
 * by id and stops at the first missing one; otherwise it returns an instance whose container field
 * and root are the same FrameLayout.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ru.fenvavo.store.R;
import ru.fenvavo.store.ui.loading.LoadingIndicator;

public final class ActivityUpdateSelfBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout ellipse;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LoadingIndicator updateActivityProgressBarView;

  private ActivityUpdateSelfBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull FrameLayout ellipse, @NonNull ImageView imageView,
      @NonNull LoadingIndicator updateActivityProgressBarView) {
    this.rootView = rootView;
    this.container = container;
    this.ellipse = ellipse;
    this.imageView = imageView;
    this.updateActivityProgressBarView = updateActivityProgressBarView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateSelfBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateSelfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; if attachToParent is true and parent is null,
    // addView throws.
    View root = inflater.inflate(R.layout.activity_update_self, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateSelfBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast happens first, so a root of another type fails with ClassCastException before any
      // lookup runs.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ellipse;
      FrameLayout ellipse = ViewBindings.findChildViewById(rootView, id);
      if (ellipse == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Lookups run in field order, which decides which id the error names when several views are
      // missing.
      id = R.id.update_activity_progressBar_view;
      LoadingIndicator updateActivityProgressBarView = ViewBindings.findChildViewById(rootView, id);
      if (updateActivityProgressBarView == null) {
        break missingId;
      }

      return new ActivityUpdateSelfBinding((FrameLayout) rootView, container, ellipse, imageView,
          updateActivityProgressBarView);
    }
    // Reports the resource name of the id that failed, for example one ending in id/imageView when
    // the image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
