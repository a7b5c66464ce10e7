/*
 * Wraps the fragment_acquire_onscreen layout so callers reach its image, containers, progress bar
 * and text views through typed fields instead of repeated lookups. The inflate overloads create
 * the layout and pass the new root to bind. bind resolves each child by id and then either builds
 * the binding through the private constructor or throws with the name of the first absent id. The
 * fields are final and set once, so a binding stays tied to the view tree it was built from.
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

import com.quaravia.main.R;

public final class FragmentAcquireOnscreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnCancel;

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

  @NonNull
  public final TextView txtPrice;

  private FragmentAcquireOnscreenBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull LinearLayout btnUpgrade, @NonNull LinearLayout layoutPremiumPrice,
      @NonNull ProgressBar progressBar, @NonNull TextView txtError,
      @NonNull TextView txtFreeVersionDescription, @NonNull TextView txtPrice) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.layoutPremiumPrice = layoutPremiumPrice;
    this.progressBar = progressBar;
    this.txtError = txtError;
    this.txtFreeVersionDescription = txtFreeVersionDescription;
    this.txtPrice = txtPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAcquireOnscreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's
    // layout_ attributes from the XML are not applied until some parent adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAcquireOnscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams for the parent's type without
    // attaching. Attaching inside inflate would make it return parent rather than the new root
    // that bind needs. If attachToParent is true, parent must be non-null, or the addView call
    // dereferences null.
    View root = inflater.inflate(R.layout.fragment_acquire_onscreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAcquireOnscreenBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      LinearLayout btnUpgrade = rootView.findViewById(id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.layoutPremiumPrice;
      LinearLayout layoutPremiumPrice = rootView.findViewById(id);
      if (layoutPremiumPrice == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtError;
      TextView txtError = rootView.findViewById(id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtFreeVersionDescription;
      TextView txtFreeVersionDescription = rootView.findViewById(id);
      if (txtFreeVersionDescription == null) {
        break missingId;
      }

      id = R.id.txtPrice;
      TextView txtPrice = rootView.findViewById(id);
      if (txtPrice == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentAcquireOnscreenBinding((LinearLayout) rootView, btnCancel, btnUpgrade,
          layoutPremiumPrice, progressBar, txtError, txtFreeVersionDescription, txtPrice);
    }
    // id still holds the id of the lookup that failed, and getResourceName turns it into the
    // package:type/name form that appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
