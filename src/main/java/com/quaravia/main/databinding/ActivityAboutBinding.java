/*
 * Gives the about screen's layout typed access to its views, so callers need no lookups of their
 * own. Both inflate overloads load R.layout.activity_about and pass the new root to bind. bind
 * looks up six child ids in a fixed order and throws on the first one it cannot find. The
 * constructor is private and only bind calls it, so every field of an instance is a non-null view
 * found under that one root.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class ActivityAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the interface's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final AppCompatButton btnMail;

  @NonNull
  public final AppCompatButton btnRate;

  @NonNull
  public final AppCompatButton btnShare;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtVersionName;

  private ActivityAboutBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appbarLayout,
      @NonNull AppCompatButton btnMail, @NonNull AppCompatButton btnRate,
      @NonNull AppCompatButton btnShare, @NonNull Toolbar toolbar,
      @NonNull TextView txtVersionName) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.btnMail = btnMail;
    this.btnRate = btnRate;
    this.btnShare = btnShare;
    this.toolbar = toolbar;
    this.txtVersionName = txtVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so no parent layout params are applied to the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the layout's own root, which bind
    // needs. Attaching is done by hand instead, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception.
    int id;
    missingId: {
      id = R.id.appbarLayout;
      AppBarLayout appbarLayout = rootView.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.btnMail;
      AppCompatButton btnMail = rootView.findViewById(id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btnRate;
      AppCompatButton btnRate = rootView.findViewById(id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatButton btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txtVersionName;
      TextView txtVersionName = rootView.findViewById(id);
      if (txtVersionName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityAboutBinding((LinearLayout) rootView, appbarLayout, btnMail, btnRate,
          btnShare, toolbar, txtVersionName);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, with btnRate
    // absent, appbarLayout and btnMail are found and the message names btnRate's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
