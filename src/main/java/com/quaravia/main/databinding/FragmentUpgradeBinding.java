/*
 * Binds the views of the fragment_upgrade layout to typed public fields, so callers reach each
 * child view directly instead of looking it up by id. Either inflate method builds the view tree
 * from the layout, adds it to a parent if asked, and hands the root to bind. bind looks up each
 * required child by id in a fixed order, and either builds the binding or throws for the first
 * view it cannot find. Every field is final and set once in the private constructor, so a binding
 * only exists when all of its views were found.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

/**
 * Holds one reference per required child view plus the root; getRoot exposes the root to
 * ViewBinding callers.
 */
public final class FragmentUpgradeBinding implements ViewBinding {
  /**
   * The view passed to bind, narrowed to ScrollView; the layout's top element must be a ScrollView
   * for bind to succeed.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field holds the descendant that bind found under the matching id, and none is null
   * once the binding exists.
   */
  @NonNull
  public final LinearLayout btnBuyMoreQuota;

  @NonNull
  public final LinearLayout btnPurchase;

  @NonNull
  public final TextView errorTextview;

  @NonNull
  public final RelativeLayout layout200Requests;

  @NonNull
  public final LinearLayout layoutPremiumFeatures;

  @NonNull
  public final TextView limitNumberOfBooksTextView;

  @NonNull
  public final TextView limitNumberOfBooksTextViewLine2;

  @NonNull
  public final ProgressBar screenWait;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txt200Requests;

  @NonNull
  public final TextView txtAccountStatus;

  @NonNull
  public final TextView txtAvailableImageSearchRequests;

  @NonNull
  public final TextView txtBuyApiQuotaDescription;

  @NonNull
  public final TextView txtBuyMoreQuota;

  @NonNull
  public final TextView txtPrice;

  @NonNull
  public final TextView txtPriceOfQuota;

  @NonNull
  public final AppBarLayout upgradeAppbarLayout;

  @NonNull
  public final TextView yourArePremiumTextView;

  /**
   * Private so that instances come only from bind, after every lookup has returned a view.
   */
  private FragmentUpgradeBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout btnBuyMoreQuota, @NonNull LinearLayout btnPurchase,
      @NonNull TextView errorTextview, @NonNull RelativeLayout layout200Requests,
      @NonNull LinearLayout layoutPremiumFeatures, @NonNull TextView limitNumberOfBooksTextView,
      @NonNull TextView limitNumberOfBooksTextViewLine2, @NonNull ProgressBar screenWait,
      @NonNull Toolbar toolbar, @NonNull TextView txt200Requests, @NonNull TextView txtAccountStatus,
      @NonNull TextView txtAvailableImageSearchRequests,
      @NonNull TextView txtBuyApiQuotaDescription, @NonNull TextView txtBuyMoreQuota,
      @NonNull TextView txtPrice, @NonNull TextView txtPriceOfQuota,
      @NonNull AppBarLayout upgradeAppbarLayout, @NonNull TextView yourArePremiumTextView) {
    this.rootView = rootView;
    this.btnBuyMoreQuota = btnBuyMoreQuota;
    this.btnPurchase = btnPurchase;
    this.errorTextview = errorTextview;
    this.layout200Requests = layout200Requests;
    this.layoutPremiumFeatures = layoutPremiumFeatures;
    this.limitNumberOfBooksTextView = limitNumberOfBooksTextView;
    this.limitNumberOfBooksTextViewLine2 = limitNumberOfBooksTextViewLine2;
    this.screenWait = screenWait;
    this.toolbar = toolbar;
    this.txt200Requests = txt200Requests;
    this.txtAccountStatus = txtAccountStatus;
    this.txtAvailableImageSearchRequests = txtAvailableImageSearchRequests;
    this.txtBuyApiQuotaDescription = txtBuyApiQuotaDescription;
    this.txtBuyMoreQuota = txtBuyMoreQuota;
    this.txtPrice = txtPrice;
    this.txtPriceOfQuota = txtPriceOfQuota;
    this.upgradeAppbarLayout = upgradeAppbarLayout;
    this.yourArePremiumTextView = yourArePremiumTextView;
  }

  /**
   * Narrows ViewBinding's View return type to ScrollView, so callers get the concrete root without
   * a cast.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the layout's root gets no LayoutParams from a container, and the caller must
   * add the returned root to a view group itself.
   */
  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, so inflate returns the layout's own root rather than the
    // parent. bind needs that root to resolve the ids. The parent, when given, still supplies
    // LayoutParams for the root.
    View root = inflater.inflate(R.layout.fragment_upgrade, parent, false);
    // Attaching is done here by hand. A true flag therefore needs a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The id lookups run on the new root whether or not it was attached.
    return bind(root);
  }

  /**
   * Works on any view tree built from this layout, not only one made by inflate. findChildViewById
   * searches the descendants of rootView for each id.
   */
  @NonNull
  public static FragmentUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break leaves this labelled block with id still set to the lookup that failed, and control
    // skips the return and falls through to the throw.
    missingId: {
      // Lookups run in this order, so the error names the first missing view. For example, if both
      // btn_purchase and toolbar are absent, the message names btn_purchase, and toolbar is never
      // searched.
      id = R.id.btnBuyMoreQuota;
      LinearLayout btnBuyMoreQuota = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMoreQuota == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      LinearLayout btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.error_textview;
      TextView errorTextview = ViewBindings.findChildViewById(rootView, id);
      if (errorTextview == null) {
        break missingId;
      }

      id = R.id.layout200Requests;
      RelativeLayout layout200Requests = ViewBindings.findChildViewById(rootView, id);
      if (layout200Requests == null) {
        break missingId;
      }

      id = R.id.layout_premium_features;
      LinearLayout layoutPremiumFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumFeatures == null) {
        break missingId;
      }

      id = R.id.limit_number_of_books_text_view;
      TextView limitNumberOfBooksTextView = ViewBindings.findChildViewById(rootView, id);
      if (limitNumberOfBooksTextView == null) {
        break missingId;
      }

      id = R.id.limit_number_of_books_text_view_line_2;
      TextView limitNumberOfBooksTextViewLine2 = ViewBindings.findChildViewById(rootView, id);
      if (limitNumberOfBooksTextViewLine2 == null) {
        break missingId;
      }

      id = R.id.screen_wait;
      ProgressBar screenWait = ViewBindings.findChildViewById(rootView, id);
      if (screenWait == null) {
        break missingId;
      }

      // The found view is assigned to the declared type. A view with this id but of another class
      // makes the assignment fail with ClassCastException rather than the missing-view error.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt200Requests;
      TextView txt200Requests = ViewBindings.findChildViewById(rootView, id);
      if (txt200Requests == null) {
        break missingId;
      }

      id = R.id.txtAccountStatus;
      TextView txtAccountStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountStatus == null) {
        break missingId;
      }

      id = R.id.txtAvailableImageSearchRequests;
      TextView txtAvailableImageSearchRequests = ViewBindings.findChildViewById(rootView, id);
      if (txtAvailableImageSearchRequests == null) {
        break missingId;
      }

      id = R.id.txtBuyApiQuotaDescription;
      TextView txtBuyApiQuotaDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyApiQuotaDescription == null) {
        break missingId;
      }

      id = R.id.txtBuyMoreQuota;
      TextView txtBuyMoreQuota = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyMoreQuota == null) {
        break missingId;
      }

      id = R.id.txt_price;
      TextView txtPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPrice == null) {
        break missingId;
      }

      id = R.id.txtPriceOfQuota;
      TextView txtPriceOfQuota = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceOfQuota == null) {
        break missingId;
      }

      id = R.id.upgradeAppbarLayout;
      AppBarLayout upgradeAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (upgradeAppbarLayout == null) {
        break missingId;
      }

      id = R.id.your_are_premium_text_view;
      TextView yourArePremiumTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourArePremiumTextView == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded. The cast fails with ClassCastException if
      // rootView is not a ScrollView.
      return new FragmentUpgradeBinding((ScrollView) rootView, btnBuyMoreQuota, btnPurchase,
          errorTextview, layout200Requests, layoutPremiumFeatures, limitNumberOfBooksTextView,
          limitNumberOfBooksTextViewLine2, screenWait, toolbar, txt200Requests, txtAccountStatus,
          txtAvailableImageSearchRequests, txtBuyApiQuotaDescription, txtBuyMoreQuota, txtPrice,
          txtPriceOfQuota, upgradeAppbarLayout, yourArePremiumTextView);
    }
    // Runs only after a break, so id is the one that came back null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example
    // "com.quaravia.main:id/btn_purchase", rather than the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
