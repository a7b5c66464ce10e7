/*
 * Binds the tab_item0 layout, a RelativeLayout root with one text view, to a typed field. Both
 * inflate overloads inflate the layout and call bind, which finds txtTabInfoTitle by id. bind
 * throws, naming that id, when the view is absent.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class TabItem0Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView txtTabInfoTitle;

  private TabItem0Binding(@NonNull RelativeLayout rootView, @NonNull TextView txtTabInfoTitle) {
    this.rootView = rootView;
    this.txtTabInfoTitle = txtTabInfoTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItem0Binding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // If the lookup returns null, control breaks to the throw below instead of building the
    // binding.
    missingId: {
      id = R.id.txtTabInfoTitle;
      TextView txtTabInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTabInfoTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a RelativeLayout.
      return new TabItem0Binding((RelativeLayout) rootView, txtTabInfoTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TabItem0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItem0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.tab_item0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
