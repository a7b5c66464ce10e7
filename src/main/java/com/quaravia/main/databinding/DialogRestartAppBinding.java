/*
 * Wraps the restart-app dialog layout. It is a LinearLayout root with a message text and a close
 * control, which is itself a LinearLayout with its own text view. bind resolves the three children
 * by ID and builds the binding only if all exist; both inflate overloads delegate to it.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogRestartAppBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as a LinearLayout, not a Button, so only View and ViewGroup methods such as
   * setOnClickListener are available on it.
   */
  @NonNull
  public final LinearLayout btnCloseApp;

  @NonNull
  public final TextView txtCloseApp;

  @NonNull
  public final TextView txtMessage;

  private DialogRestartAppBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout btnCloseApp,
      @NonNull TextView txtCloseApp, @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.btnCloseApp = btnCloseApp;
    this.txtCloseApp = txtCloseApp;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRestartAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRestartAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if any, only provides layout params.
    View root = inflater.inflate(R.layout.dialog_restart_app, parent, false);
    // A true flag requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRestartAppBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.btnCloseApp;
      LinearLayout btnCloseApp = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseApp == null) {
        break missingId;
      }

      id = R.id.txtCloseApp;
      TextView txtCloseApp = ViewBindings.findChildViewById(rootView, id);
      if (txtCloseApp == null) {
        break missingId;
      }

      id = R.id.txtMessage;
      TextView txtMessage = ViewBindings.findChildViewById(rootView, id);
      if (txtMessage == null) {
        break missingId;
      }

      return new DialogRestartAppBinding((LinearLayout) rootView, btnCloseApp, txtCloseApp,
          txtMessage);
    }
    // id is the last ID assigned before the break, so a layout lacking txtMessage gives a message
    // ending in id/txtMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
