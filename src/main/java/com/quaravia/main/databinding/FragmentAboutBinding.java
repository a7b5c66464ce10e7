/*
 * Holds typed references to the views of the fragment_about layout, so callers can reach them
 * without repeated id lookups. Either inflate overload builds the view tree from that layout and
 * passes its root to bind. bind resolves all six required children by id and builds the holder
 * only when every one is found; otherwise it throws, naming the first id that failed. Callers may
 * also call bind on a tree they inflated themselves, as long as its root is a LinearLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class FragmentAboutBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same view that bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout aboutAppbarLayout;

  @NonNull
  public final AppCompatButton btnMail;

  @NonNull
  public final AppCompatButton btnRate;

  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final AppCompatButton toolbarIconShare;

  @NonNull
  public final TextView txtVersionName;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentAboutBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout aboutAppbarLayout,
      @NonNull AppCompatButton btnMail, @NonNull AppCompatButton btnRate,
      @NonNull androidx.appcompat.widget.Toolbar toolbar, @NonNull AppCompatButton toolbarIconShare,
      @NonNull TextView txtVersionName) {
    this.rootView = rootView;
    this.aboutAppbarLayout = aboutAppbarLayout;
    this.btnMail = btnMail;
    this.btnRate = btnRate;
    this.toolbar = toolbar;
    this.toolbarIconShare = toolbarIconShare;
    this.txtVersionName = txtVersionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to take layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, so
    // bind gets the right view; attaching happens separately below.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so after a break, id holds the view that was not
    // found. Lookups run in a fixed order and stop at the first missing one.
    missingId: {
      id = R.id.aboutAppbarLayout;
      AppBarLayout aboutAppbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutAppbarLayout == null) {
        break missingId;
      }

      id = R.id.btnMail;
      AppCompatButton btnMail = ViewBindings.findChildViewById(rootView, id);
      if (btnMail == null) {
        break missingId;
      }

      id = R.id.btnRate;
      AppCompatButton btnRate = ViewBindings.findChildViewById(rootView, id);
      if (btnRate == null) {
        break missingId;
      }

      id = R.id.toolbar;
      androidx.appcompat.widget.Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarIconShare;
      AppCompatButton toolbarIconShare = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIconShare == null) {
        break missingId;
      }

      id = R.id.txtVersionName;
      TextView txtVersionName = ViewBindings.findChildViewById(rootView, id);
      if (txtVersionName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FragmentAboutBinding((LinearLayout) rootView, aboutAppbarLayout, btnMail, btnRate,
          toolbar, toolbarIconShare, txtVersionName);
    }
    // getResourceName turns the numeric id into its full qualified resource name, so the message
    // names the missing view, for instance the btnRate entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
