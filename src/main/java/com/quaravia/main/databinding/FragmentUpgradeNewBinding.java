/*
 * Builds typed references to the views of the fragment_upgrade_new layout so that callers need not
 * look up IDs by hand. There are two ways in: inflate creates the view tree from the layout
 * resource and hands its root to bind, and bind can also wrap a tree that already exists. bind
 * resolves 36 child views by ID, in a fixed order, and only when every one is found does it call
 * the private constructor, which stores them in final fields. After that the object does not
 * change, and getRoot returns the same root view that was given to bind.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

/**
 * Implements ViewBinding, whose contract is getRoot. All other access goes through the public
 * final fields, each assigned once by the constructor.
 */
public final class FragmentUpgradeNewBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout, so the layout's top-level element
   * must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnBuyMoreQuota;

  @NonNull
  public final LinearLayout btnPurchasePremium;

  @NonNull
  public final CardView cardViewThanksForUsing;

  @NonNull
  public final ImageView icCheckedGreen1;

  @NonNull
  public final ImageView icCheckedGreen2;

  @NonNull
  public final ImageView icCheckedGreen3;

  @NonNull
  public final ImageView icPremiumCrown;

  @NonNull
  public final RelativeLayout layoutDiscount40Percent;

  @NonNull
  public final ConstraintLayout layoutImageSearchAPIRequest;

  @NonNull
  public final ConstraintLayout layoutPremiumFeatures;

  @NonNull
  public final ConstraintLayout layoutPremiumTitle;

  @NonNull
  public final ConstraintLayout layoutPriceAndPurchaseButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Typed as plain View, so only View methods are available on it without a further cast.
   */
  @NonNull
  public final View strikeThroughLine;

  @NonNull
  public final TextView title;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppBarLayout topBarLayout;

  @NonNull
  public final TextView txt200Requests;

  @NonNull
  public final TextView txtAvailableImageSearchRequests;

  @NonNull
  public final TextView txtBuyApiQuotaDescription;

  @NonNull
  public final TextView txtCurrentPremiumPrice;

  @NonNull
  public final TextView txtDiscountPercent;

  @NonNull
  public final TextView txtImageSearchRequestDescription;

  @NonNull
  public final TextView txtImageSearchRequestPrice;

  @NonNull
  public final TextView txtImageSearchRequestTitle;

  @NonNull
  public final TextView txtLearnMore;

  @NonNull
  public final TextView txtLifetime;

  @NonNull
  public final TextView txtLifetimeAccessToAllFeatures;

  @NonNull
  public final TextView txtMessageFeaturesIncludedInPremiumVersion;

  @NonNull
  public final TextView txtOrganizeYourLibraryBetter;

  @NonNull
  public final TextView txtOriginalPremiumPrice;

  @NonNull
  public final TextView txtPremiumSupport;

  @NonNull
  public final TextView txtPremiumTitle;

  @NonNull
  public final TextView txtTotalValue;

  @NonNull
  public final TextView txtUnlimitedNumberOfBooks;

  private FragmentUpgradeNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnBuyMoreQuota, @NonNull LinearLayout btnPurchasePremium,
      @NonNull CardView cardViewThanksForUsing, @NonNull ImageView icCheckedGreen1,
      @NonNull ImageView icCheckedGreen2, @NonNull ImageView icCheckedGreen3,
      @NonNull ImageView icPremiumCrown, @NonNull RelativeLayout layoutDiscount40Percent,
      @NonNull ConstraintLayout layoutImageSearchAPIRequest,
      @NonNull ConstraintLayout layoutPremiumFeatures, @NonNull ConstraintLayout layoutPremiumTitle,
      @NonNull ConstraintLayout layoutPriceAndPurchaseButton,
      @NonNull NestedScrollView nestedScrollView, @NonNull ProgressBar progressBar,
      @NonNull View strikeThroughLine, @NonNull TextView title, @NonNull Toolbar toolbar,
      @NonNull AppBarLayout topBarLayout, @NonNull TextView txt200Requests,
      @NonNull TextView txtAvailableImageSearchRequests,
      @NonNull TextView txtBuyApiQuotaDescription, @NonNull TextView txtCurrentPremiumPrice,
      @NonNull TextView txtDiscountPercent, @NonNull TextView txtImageSearchRequestDescription,
      @NonNull TextView txtImageSearchRequestPrice, @NonNull TextView txtImageSearchRequestTitle,
      @NonNull TextView txtLearnMore, @NonNull TextView txtLifetime,
      @NonNull TextView txtLifetimeAccessToAllFeatures,
      @NonNull TextView txtMessageFeaturesIncludedInPremiumVersion,
      @NonNull TextView txtOrganizeYourLibraryBetter, @NonNull TextView txtOriginalPremiumPrice,
      @NonNull TextView txtPremiumSupport, @NonNull TextView txtPremiumTitle,
      @NonNull TextView txtTotalValue, @NonNull TextView txtUnlimitedNumberOfBooks) {
    // Copies each argument into the field of the same name; none of these fields is reassigned
    // after this.
    this.rootView = rootView;
    this.btnBuyMoreQuota = btnBuyMoreQuota;
    this.btnPurchasePremium = btnPurchasePremium;
    this.cardViewThanksForUsing = cardViewThanksForUsing;
    this.icCheckedGreen1 = icCheckedGreen1;
    this.icCheckedGreen2 = icCheckedGreen2;
    this.icCheckedGreen3 = icCheckedGreen3;
    this.icPremiumCrown = icPremiumCrown;
    this.layoutDiscount40Percent = layoutDiscount40Percent;
    this.layoutImageSearchAPIRequest = layoutImageSearchAPIRequest;
    this.layoutPremiumFeatures = layoutPremiumFeatures;
    this.layoutPremiumTitle = layoutPremiumTitle;
    this.layoutPriceAndPurchaseButton = layoutPriceAndPurchaseButton;
    this.nestedScrollView = nestedScrollView;
    this.progressBar = progressBar;
    this.strikeThroughLine = strikeThroughLine;
    this.title = title;
    this.toolbar = toolbar;
    this.topBarLayout = topBarLayout;
    this.txt200Requests = txt200Requests;
    this.txtAvailableImageSearchRequests = txtAvailableImageSearchRequests;
    this.txtBuyApiQuotaDescription = txtBuyApiQuotaDescription;
    this.txtCurrentPremiumPrice = txtCurrentPremiumPrice;
    this.txtDiscountPercent = txtDiscountPercent;
    this.txtImageSearchRequestDescription = txtImageSearchRequestDescription;
    this.txtImageSearchRequestPrice = txtImageSearchRequestPrice;
    this.txtImageSearchRequestTitle = txtImageSearchRequestTitle;
    this.txtLearnMore = txtLearnMore;
    this.txtLifetime = txtLifetime;
    this.txtLifetimeAccessToAllFeatures = txtLifetimeAccessToAllFeatures;
    this.txtMessageFeaturesIncludedInPremiumVersion = txtMessageFeaturesIncludedInPremiumVersion;
    this.txtOrganizeYourLibraryBetter = txtOrganizeYourLibraryBetter;
    this.txtOriginalPremiumPrice = txtOriginalPremiumPrice;
    this.txtPremiumSupport = txtPremiumSupport;
    this.txtPremiumTitle = txtPremiumTitle;
    this.txtTotalValue = txtTotalValue;
    this.txtUnlimitedNumberOfBooks = txtUnlimitedNumberOfBooks;
  }

  /**
   * Returns the view handed to bind, which inflate produces from the layout and which a caller
   * such as a fragment would return as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means the inflater has no parent to build LayoutParams for the root
   * from, so layout size attributes on the root element are not applied until the view is added
   * somewhere.
   */
  @NonNull
  public static FragmentUpgradeNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent, because the code calls addView on it directly.
   */
  @NonNull
  public static FragmentUpgradeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false, even when the caller asks to attach. With false the
    // inflater returns the layout's own root rather than the parent, which is what bind needs,
    // while the parent is still used to create the root's LayoutParams. Attaching is then done by
    // hand below.
    View root = inflater.inflate(R.layout.fragment_upgrade_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Resolves the child views from the freshly inflated root; a missing ID throws from here just
    // as it would for a caller of bind.
    return bind(root);
  }

  @NonNull
  public static FragmentUpgradeNewBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing ends the search
    // and its resource name is reported.
    int id;
    // A labeled block used as a forward jump. Any break leaves the block, skipping the return, and
    // goes straight to the throw with id still holding the ID that was just searched for.
    missingId: {
      // id is set before each lookup so that, at the point of a break, it names exactly the view
      // that was not found. Moving an assignment after its lookup would make the message report
      // the previous view.
      id = R.id.btnBuyMoreQuota;
      // findChildViewById returns a generic type, so the cast happens at this assignment. A view
      // with this ID but a different class causes a ClassCastException rather than the
      // missing-view exception.
      LinearLayout btnBuyMoreQuota = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMoreQuota == null) {
        break missingId;
      }

      // Resource names here are snake_case while the field is camelCase, so searching the layout
      // XML for the field name will not find it. The same holds for the three ic_checked_green
      // IDs, layout_discount_40_percent and txt_message_features_included_in_premium_version.
      id = R.id.btn_purchase_premium;
      LinearLayout btnPurchasePremium = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchasePremium == null) {
        break missingId;
      }

      id = R.id.cardViewThanksForUsing;
      CardView cardViewThanksForUsing = ViewBindings.findChildViewById(rootView, id);
      if (cardViewThanksForUsing == null) {
        break missingId;
      }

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

      id = R.id.icPremiumCrown;
      ImageView icPremiumCrown = ViewBindings.findChildViewById(rootView, id);
      if (icPremiumCrown == null) {
        break missingId;
      }

      id = R.id.layout_discount_40_percent;
      RelativeLayout layoutDiscount40Percent = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount40Percent == null) {
        break missingId;
      }

      id = R.id.layoutImageSearchAPIRequest;
      ConstraintLayout layoutImageSearchAPIRequest = ViewBindings.findChildViewById(rootView, id);
      if (layoutImageSearchAPIRequest == null) {
        break missingId;
      }

      id = R.id.layoutPremiumFeatures;
      ConstraintLayout layoutPremiumFeatures = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumFeatures == null) {
        break missingId;
      }

      id = R.id.layoutPremiumTitle;
      ConstraintLayout layoutPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutPremiumTitle == null) {
        break missingId;
      }

      id = R.id.layoutPriceAndPurchaseButton;
      ConstraintLayout layoutPriceAndPurchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutPriceAndPurchaseButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      // Must be the androidx NestedScrollView class in the layout; a platform ScrollView with this
      // ID fails the cast here.
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.strikeThroughLine;
      // Any View subclass with this ID passes, since the target type is View.
      View strikeThroughLine = ViewBindings.findChildViewById(rootView, id);
      if (strikeThroughLine == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // This is the androidx.appcompat Toolbar, so a platform android.widget.Toolbar in the XML
      // would throw ClassCastException at this assignment.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topBarLayout;
      // Requires the Material components AppBarLayout class for this ID.
      AppBarLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.txt200Requests;
      TextView txt200Requests = ViewBindings.findChildViewById(rootView, id);
      if (txt200Requests == null) {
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

      id = R.id.txtCurrentPremiumPrice;
      TextView txtCurrentPremiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPremiumPrice == null) {
        break missingId;
      }

      id = R.id.txtDiscountPercent;
      TextView txtDiscountPercent = ViewBindings.findChildViewById(rootView, id);
      if (txtDiscountPercent == null) {
        break missingId;
      }

      id = R.id.txtImageSearchRequestDescription;
      TextView txtImageSearchRequestDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtImageSearchRequestDescription == null) {
        break missingId;
      }

      id = R.id.txtImageSearchRequestPrice;
      TextView txtImageSearchRequestPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtImageSearchRequestPrice == null) {
        break missingId;
      }

      id = R.id.txtImageSearchRequestTitle;
      TextView txtImageSearchRequestTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtImageSearchRequestTitle == null) {
        break missingId;
      }

      id = R.id.txtLearnMore;
      TextView txtLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (txtLearnMore == null) {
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

      // Another snake_case resource name mapped to a camelCase field.
      id = R.id.txt_message_features_included_in_premium_version;
      TextView txtMessageFeaturesIncludedInPremiumVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtMessageFeaturesIncludedInPremiumVersion == null) {
        break missingId;
      }

      id = R.id.txtOrganizeYourLibraryBetter;
      TextView txtOrganizeYourLibraryBetter = ViewBindings.findChildViewById(rootView, id);
      if (txtOrganizeYourLibraryBetter == null) {
        break missingId;
      }

      id = R.id.txtOriginalPremiumPrice;
      TextView txtOriginalPremiumPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPremiumPrice == null) {
        break missingId;
      }

      id = R.id.txtPremiumSupport;
      TextView txtPremiumSupport = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumSupport == null) {
        break missingId;
      }

      id = R.id.txtPremiumTitle;
      TextView txtPremiumTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPremiumTitle == null) {
        break missingId;
      }

      id = R.id.txtTotalValue;
      TextView txtTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (txtTotalValue == null) {
        break missingId;
      }

      // Last of the 36 lookups. If several views are missing, only the first in this order is
      // reported; for example, with both toolbar and txtLearnMore absent, the message names
      // toolbar.
      id = R.id.txtUnlimitedNumberOfBooks;
      TextView txtUnlimitedNumberOfBooks = ViewBindings.findChildViewById(rootView, id);
      if (txtUnlimitedNumberOfBooks == null) {
        break missingId;
      }

      // Reached only when no break ran, so every local is non-null. The root cast is the one
      // remaining point where a wrong layout can fail.
      return new FragmentUpgradeNewBinding((ConstraintLayout) rootView, btnBuyMoreQuota,
          btnPurchasePremium, cardViewThanksForUsing, icCheckedGreen1, icCheckedGreen2,
          icCheckedGreen3, icPremiumCrown, layoutDiscount40Percent, layoutImageSearchAPIRequest,
          layoutPremiumFeatures, layoutPremiumTitle, layoutPriceAndPurchaseButton, nestedScrollView,
          progressBar, strikeThroughLine, title, toolbar, topBarLayout, txt200Requests,
          txtAvailableImageSearchRequests, txtBuyApiQuotaDescription, txtCurrentPremiumPrice,
          txtDiscountPercent, txtImageSearchRequestDescription, txtImageSearchRequestPrice,
          txtImageSearchRequestTitle, txtLearnMore, txtLifetime, txtLifetimeAccessToAllFeatures,
          txtMessageFeaturesIncludedInPremiumVersion, txtOrganizeYourLibraryBetter,
          txtOriginalPremiumPrice, txtPremiumSupport, txtPremiumTitle, txtTotalValue,
          txtUnlimitedNumberOfBooks);
    }
    // Reached only via a break. getResourceName gives the full "package:type/entry" form, so a
    // missing progress bar yields a name ending in id/progressBar. This lets the message point to
    // the layout entry instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException matches the @NonNull promise on the return value: bind never returns a
    // partial binding or null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
