/*
 * Builds a configured Dialog in two steps. Builder collects the activity, layout, gravity and
 * animation, and build passes them to the DialogBuilder constructor, which creates the dialog at
 * once. Each build therefore yields a new dialog, and repeated getDialog calls on one
 * DialogBuilder return that same instance. Every dialog factory in this package starts here and
 * then fills the views of the layout that was set.
 */
package ru.fenvavo.store.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;

import androidx.appcompat.view.ContextThemeWrapper;

import ru.fenvavo.store.R;

/**
 * Создание Dialog через builder с указанием контент вью и параметров
 */
public class DialogBuilder {

  private final Activity activity;
  private final int contentView;
  private final int gravity;
  private final int animation;
  private Dialog dialog;

  public DialogBuilder(Builder builder) {
    activity = builder.activity;
    contentView = builder.contentView;
    gravity = builder.gravity;
    animation = builder.animation;
    createDialog();
  }

  /**
   * Window settings are applied before any show; setContentView must run before callers use
   * findViewById on the dialog, or those lookups return null.
   */
  private void createDialog() {
    this.dialog = new Dialog(new ContextThemeWrapper(activity, R.style.DialogWidthAttributes));
    this.dialog.getWindow().setGravity(gravity);
    this.dialog.getWindow().getAttributes().windowAnimations = animation;
    // A transparent window background means only the layout's own background is drawn.
    this.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // Back press and outside touch cannot close the dialog, so each caller's buttons or code must
    // dismiss it.
    this.dialog.setCancelable(false);
    this.dialog.setContentView(contentView);
  }

  public Dialog getDialog() {
    return dialog;
  }

  public static class Builder {

    private final Activity activity;
    private final int contentView;
    /**
     * Defaults are bottom alignment and the app's DialogAnimation; among the dialogs here, only
     * ProgressDialog overrides them.
     */
    private int gravity = Gravity.BOTTOM;
    private int animation = R.style.DialogAnimation;

    public Builder(Activity activity, int contentView) {
      this.activity = activity;
      this.contentView = contentView;
    }

    @SuppressWarnings("SameParameterValue")
    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    @SuppressWarnings("SameParameterValue")
    public Builder setAnimation(int animation) {
      this.animation = animation;
      return this;
    }

    public DialogBuilder build() {
      return new DialogBuilder(this);
    }
  }
}
