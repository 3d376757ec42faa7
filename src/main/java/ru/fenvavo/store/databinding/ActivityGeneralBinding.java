/*
 * Holds typed references to the views of the activity_general layout, so callers reach them
 * without repeated id lookups. Both inflate overloads build the view tree and pass it to bind.
 * bind finds each required child by id, stops at the first one that is absent, and otherwise packs
 * the results into one immutable instance. The toolbar child is wrapped in its own ToolbarBinding
 * rather than kept as a bare view.
 */
package ru.fenvavo.store.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import ru.fenvavo.store.R;

public final class ActivityGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView, since bind sets both from the one root view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final FrameLayout generalActivityBodyContainer;

  @NonNull
  public final View generalActivityShadowView;

  @NonNull
  public final ToolbarBinding generalActivityToolbarContainer;

  @NonNull
  public final BottomNavigationView navigation;

  private ActivityGeneralBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull FrameLayout generalActivityBodyContainer,
      @NonNull View generalActivityShadowView,
      @NonNull ToolbarBinding generalActivityToolbarContainer,
      @NonNull BottomNavigationView navigation) {
    this.rootView = rootView;
    this.container = container;
    this.generalActivityBodyContainer = generalActivityBodyContainer;
    this.generalActivityShadowView = generalActivityShadowView;
    this.generalActivityToolbarContainer = generalActivityToolbarContainer;
    this.navigation = navigation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params, and attaching is
    // left to addView below. When attachToParent is true, parent must not be null or addView
    // throws.
    View root = inflater.inflate(R.layout.activity_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view error.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.general_activity_body_container;
      FrameLayout generalActivityBodyContainer = ViewBindings.findChildViewById(rootView, id);
      if (generalActivityBodyContainer == null) {
        break missingId;
      }

      id = R.id.general_activity_shadow_view;
      View generalActivityShadowView = ViewBindings.findChildViewById(rootView, id);
      if (generalActivityShadowView == null) {
        break missingId;
      }

      id = R.id.general_activity_toolbar_container;
      View generalActivityToolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (generalActivityToolbarContainer == null) {
        break missingId;
      }
      // Only the toolbar's root is looked up here; the views inside it are handled by
      // ToolbarBinding.bind.
      ToolbarBinding binding_generalActivityToolbarContainer = ToolbarBinding.bind(generalActivityToolbarContainer);

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      return new ActivityGeneralBinding((RelativeLayout) rootView, container,
          generalActivityBodyContainer, generalActivityShadowView,
          binding_generalActivityToolbarContainer, navigation);
    }
    // id still holds the last id tried, which is the first one not found. For example, if only the
    // navigation view is absent, the message names ru.fenvavo.store:id/navigation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
