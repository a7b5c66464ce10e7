/*
 * Gives typed access to the views of the dialog_upgrade_onscreen layout: a cancel image, an
 * upgrade row, a premium price area, a progress bar and text views for an error and a description.
 * inflate builds the view tree and hands its root to bind. bind finds each child under that root
 * and constructs the binding only when all seven are present; otherwise it throws, naming the
 * first absent ID. The fields are final and set once, so a binding reflects the views that existed
 * when bind ran.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogUpgradeOnscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  /**
   * Typed as a LinearLayout, not a Button, so any click handling for the upgrade action attaches
   * to this container.
   */
  @NonNull
  public final LinearLayout btnUpgrade;

  @NonNull
  public final LinearLayout layoutPremiumPrice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtFreeVersionDescription;

  /**
   * Bound from R.id.txt_premium_price, whose resource name differs in form from the field name.
   */
  @NonNull
  public final TextView txtPremiumPrice;

  private DialogUpgradeOnscreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull LinearLayout btnUpgrade, @NonNull LinearLayout layoutPremiumPrice,
      @NonNull ProgressBar progressBar, @NonNull TextView txtError,
      @NonNull TextView txtFreeVersionDescription, @NonNull TextView txtPremiumPrice) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.layoutPremiumPrice = layoutPremiumPrice;
    this.progressBar = progressBar;
    this.txtError = txtError;
    this.txtFreeVersionDescription = txtFreeVersionDescription;
    this.txtPremiumPrice = txtPremiumPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeOnscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeOnscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, while parent still supplies layout params. The
    // addView below attaches only when asked, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_upgrade_onscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeOnscreenBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup casts to the declared type at this assignment. A view with this ID but
      // of another class therefore throws ClassCastException here instead of reaching the
      // missing-view message.
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      LinearLayout btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.layoutPremiumPrice;
      LinearLayout layoutPremiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumPrice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtFreeVersionDescription;
      TextView txtFreeVersionDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtFreeVersionDescription == null) {
        break missingId;
      }

      // The only snake_case ID in this chain, so renaming that layout ID means changing this line.
      id = R.id.txt_premium_price;
      TextView txtPremiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumPrice == null) {
        break missingId;
      }

      return new DialogUpgradeOnscreenBinding((LinearLayout) rootView, btnCancel, btnUpgrade,
          layoutPremiumPrice, progressBar, txtError, txtFreeVersionDescription, txtPremiumPrice);
    }
    // On failure id is whichever lookup broke out. For example, it is R.id.txtError if the first
    // four children were found, and only that name appears even when later children are also
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
