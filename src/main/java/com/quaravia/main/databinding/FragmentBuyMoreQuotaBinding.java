/*
 * Holds typed references to the nine required child views of the fragment_buy_more_quota layout,
 * whose root must be a LinearLayout. Control always ends in bind: the one-argument inflate
 * delegates to the three-argument form, which inflates the layout, optionally adds it to a parent,
 * and then binds it. bind checks each child in declaration order and either returns a fully
 * populated, immutable holder or throws a NullPointerException naming the first missing id. Every
 * public field is therefore non-null once an instance exists.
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

public final class FragmentBuyMoreQuotaBinding implements ViewBinding {
  /**
   * The same object passed to bind; getRoot is the only way to reach it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnBuyMoreQuota;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final LinearLayout layoutPremiumPrice;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txt200Requests;

  @NonNull
  public final TextView txtBuyMoreQuota;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtFreeVersionDescription;

  @NonNull
  public final TextView txtPriceOfQuota;

  /**
   * Private; only bind calls it, after confirming that none of the nine children is null.
   */
  private FragmentBuyMoreQuotaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnBuyMoreQuota, @NonNull ImageView btnCancel,
      @NonNull LinearLayout layoutPremiumPrice, @NonNull ProgressBar progressBar,
      @NonNull TextView txt200Requests, @NonNull TextView txtBuyMoreQuota,
      @NonNull TextView txtError, @NonNull TextView txtFreeVersionDescription,
      @NonNull TextView txtPriceOfQuota) {
    this.rootView = rootView;
    this.btnBuyMoreQuota = btnBuyMoreQuota;
    this.btnCancel = btnCancel;
    this.layoutPremiumPrice = layoutPremiumPrice;
    this.progressBar = progressBar;
    this.txt200Requests = txt200Requests;
    this.txtBuyMoreQuota = txtBuyMoreQuota;
    this.txtError = txtError;
    this.txtFreeVersionDescription = txtFreeVersionDescription;
    this.txtPriceOfQuota = txtPriceOfQuota;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBuyMoreQuotaBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attachment, so the returned root has no layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBuyMoreQuotaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the inflater returns the layout root itself rather
    // than the parent; the addView below then performs the attachment.
    View root = inflater.inflate(R.layout.fragment_buy_more_quota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBuyMoreQuotaBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below while keeping
    // the id that failed. If several views are missing, only the first in this order is reported,
    // so fixing one may reveal the next.
    missingId: {
      id = R.id.btnBuyMoreQuota;
      // findChildViewById searches only below rootView, so a child that shares an id with the root
      // is not matched by these lookups.
      LinearLayout btnBuyMoreQuota = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyMoreQuota == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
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

      id = R.id.txt200Requests;
      TextView txt200Requests = ViewBindings.findChildViewById(rootView, id);
      if (txt200Requests == null) {
        break missingId;
      }

      id = R.id.txtBuyMoreQuota;
      TextView txtBuyMoreQuota = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyMoreQuota == null) {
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

      id = R.id.txtPriceOfQuota;
      TextView txtPriceOfQuota = ViewBindings.findChildViewById(rootView, id);
      if (txtPriceOfQuota == null) {
        break missingId;
      }

      // All nine lookups succeeded. The cast of the root throws ClassCastException if the layout's
      // root is not a LinearLayout.
      return new FragmentBuyMoreQuotaBinding((LinearLayout) rootView, btnBuyMoreQuota, btnCancel,
          layoutPremiumPrice, progressBar, txt200Requests, txtBuyMoreQuota, txtError,
          txtFreeVersionDescription, txtPriceOfQuota);
    }
    // Reached only through a break, so id is the first required view that was not found;
    // getResourceName turns it into a readable qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
