/*
 * Binds the dialog_upgrade_onscreen_new layout, a ConstraintLayout-rooted upgrade dialog with a
 * title block, three check icons, a features block, a discount badge and an original price with a
 * strike-through line. inflate creates the tree under an optional parent and passes the root to
 * bind. bind walks nineteen child IDs in a fixed order and either builds the immutable binding or
 * throws, naming the first ID it cannot find. Lookups search below the root's direct children too,
 * so a view nested several levels deep is found the same way as a direct child.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogUpgradeOnscreenNewBinding implements ViewBinding {
  /**
   * The root is a ConstraintLayout, so getRoot returns that type and bind casts the given root to
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final LinearLayout btnUpgrade;

  @NonNull
  public final ImageView icCheckedGreen1;

  @NonNull
  public final ImageView icCheckedGreen2;

  @NonNull
  public final ImageView icCheckedGreen3;

  /**
   * Bound from R.id.layout_discount_40_percent; the field name is that ID in camel case.
   */
  @NonNull
  public final RelativeLayout layoutDiscount40Percent;

  /**
   * A ConstraintLayout found as a descendant of the root ConstraintLayout, so it is a separate
   * view from getRoot().
   */
  @NonNull
  public final ConstraintLayout layoutPremiumFeatures;

  @NonNull
  public final RelativeLayout layoutTitle;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so only View methods such as setVisibility are available on it without a
   * cast.
   */
  @NonNull
  public final View strikeThroughLine;

  @NonNull
  public final TextView txtDiscountPercent;

  @NonNull
  public final TextView txtFreeVersionDescription;

  @NonNull
  public final TextView txtLifetime;

  @NonNull
  public final TextView txtLifetimeAccessToAllFeatures;

  /**
   * Bound from R.id.txt_original_price.
   */
  @NonNull
  public final TextView txtOriginalPrice;

  /**
   * Bound from R.id.txt_premium_price, the same ID name the older upgrade dialog binding uses for
   * its price text.
   */
  @NonNull
  public final TextView txtPremiumPrice;

  @NonNull
  public final TextView txtPremiumSupport;

  /**
   * Bound from R.id.txt_premium_version.
   */
  @NonNull
  public final TextView txtPremiumVersion;

  @NonNull
  public final TextView txtUnlimitedNumberOfBooks;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found. Each field is assigned here once and never reassigned.
   */
  private DialogUpgradeOnscreenNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnCancel, @NonNull LinearLayout btnUpgrade,
      @NonNull ImageView icCheckedGreen1, @NonNull ImageView icCheckedGreen2,
      @NonNull ImageView icCheckedGreen3, @NonNull RelativeLayout layoutDiscount40Percent,
      @NonNull ConstraintLayout layoutPremiumFeatures, @NonNull RelativeLayout layoutTitle,
      @NonNull ProgressBar progressBar, @NonNull View strikeThroughLine,
      @NonNull TextView txtDiscountPercent, @NonNull TextView txtFreeVersionDescription,
      @NonNull TextView txtLifetime, @NonNull TextView txtLifetimeAccessToAllFeatures,
      @NonNull TextView txtOriginalPrice, @NonNull TextView txtPremiumPrice,
      @NonNull TextView txtPremiumSupport, @NonNull TextView txtPremiumVersion,
      @NonNull TextView txtUnlimitedNumberOfBooks) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.icCheckedGreen1 = icCheckedGreen1;
    this.icCheckedGreen2 = icCheckedGreen2;
    this.icCheckedGreen3 = icCheckedGreen3;
    this.layoutDiscount40Percent = layoutDiscount40Percent;
    this.layoutPremiumFeatures = layoutPremiumFeatures;
    this.layoutTitle = layoutTitle;
    this.progressBar = progressBar;
    this.strikeThroughLine = strikeThroughLine;
    this.txtDiscountPercent = txtDiscountPercent;
    this.txtFreeVersionDescription = txtFreeVersionDescription;
    this.txtLifetime = txtLifetime;
    this.txtLifetimeAccessToAllFeatures = txtLifetimeAccessToAllFeatures;
    this.txtOriginalPrice = txtOriginalPrice;
    this.txtPremiumPrice = txtPremiumPrice;
    this.txtPremiumSupport = txtPremiumSupport;
    this.txtPremiumVersion = txtPremiumVersion;
    this.txtUnlimitedNumberOfBooks = txtUnlimitedNumberOfBooks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is created with no parent-derived layout params
   * and is not attached anywhere.
   */
  @NonNull
  public static DialogUpgradeOnscreenNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the root is added with addView after inflation, so parent must be
   * non-null in that case. Either way the caller gets the binding, not the parent.
   */
  @NonNull
  public static DialogUpgradeOnscreenNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_upgrade_onscreen_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeOnscreenNewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // The block ends in return, so the code after it runs only when a break leaves the block with
    // id set to the lookup that failed. The label shares its name with a local string below; Java
    // keeps labels and variables in separate namespaces.
    missingId: {
      id = R.id.btnCancel;
      // The generic lookup casts to ImageView at this assignment. A view with this ID but another
      // class throws ClassCastException here rather than reaching the missing-view message.
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      LinearLayout btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      // This lookup and several later ones use snake_case IDs that map to camelCase fields.
      // Callers use the field names, not the IDs.
      id = R.id.ic_checked_green_1;
      ImageView icCheckedGreen1 = ViewBindings.findChildViewById(rootView, id);
      if (icCheckedGreen1 == null) {
        break missingId;
      }

      id = R.id.ic_checked_green_2;
      ImageView icCheckedGreen2 = ViewBindings.findChildViewById(rootView, id);
      if (icCheckedGreen2 == null) {
        break missingId;
      }

      id = R.id.ic_checked_green_3;
      ImageView icCheckedGreen3 = ViewBindings.findChildViewById(rootView, id);
      if (icCheckedGreen3 == null) {
        break missingId;
      }

      id = R.id.layout_discount_40_percent;
      RelativeLayout layoutDiscount40Percent = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount40Percent == null) {
        break missingId;
      }

      id = R.id.layoutPremiumFeatures;
      ConstraintLayout layoutPremiumFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumFeatures == null) {
        break missingId;
      }

      id = R.id.layoutTitle;
      RelativeLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.strikeThroughLine;
      // Declared as View, so a view of any class with this ID satisfies the lookup and no cast can
      // fail here.
      View strikeThroughLine = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughLine == null) {
        break missingId;
      }

      id = R.id.txtDiscountPercent;
      TextView txtDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountPercent == null) {
        break missingId;
      }

      id = R.id.txtFreeVersionDescription;
      TextView txtFreeVersionDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtFreeVersionDescription == null) {
        break missingId;
      }

      id = R.id.txtLifetime;
      TextView txtLifetime = ViewBindings.findChildViewById(rootView, id);
      if (txtLifetime == null) {
        break missingId;
      }

      id = R.id.txtLifetimeAccessToAllFeatures;
      TextView txtLifetimeAccessToAllFeatures = ViewBindings.findChildViewById(rootView, id);
      if (txtLifetimeAccessToAllFeatures == null) {
        break missingId;
      }

      id = R.id.txt_original_price;
      TextView txtOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPrice == null) {
        break missingId;
      }

      id = R.id.txt_premium_price;
      TextView txtPremiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumPrice == null) {
        break missingId;
      }

      id = R.id.txtPremiumSupport;
      TextView txtPremiumSupport = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumSupport == null) {
        break missingId;
      }

      id = R.id.txt_premium_version;
      TextView txtPremiumVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumVersion == null) {
        break missingId;
      }

      id = R.id.txtUnlimitedNumberOfBooks;
      TextView txtUnlimitedNumberOfBooks = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlimitedNumberOfBooks == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the root cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new DialogUpgradeOnscreenNewBinding((ConstraintLayout) rootView, btnCancel, btnUpgrade,
          icCheckedGreen1, icCheckedGreen2, icCheckedGreen3, layoutDiscount40Percent,
          layoutPremiumFeatures, layoutTitle, progressBar, strikeThroughLine, txtDiscountPercent,
          txtFreeVersionDescription, txtLifetime, txtLifetimeAccessToAllFeatures, txtOriginalPrice,
          txtPremiumPrice, txtPremiumSupport, txtPremiumVersion, txtUnlimitedNumberOfBooks);
    }
    // If every view except txtLifetime is present, id is R.id.txtLifetime here and the exception
    // names it. Later views are never checked, so restoring one missing ID may reveal the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
