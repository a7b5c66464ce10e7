/*
 * Wraps the dialog_delete_shelves layout, exposing its cancel and OK buttons as typed fields.
 * inflate creates the views and bind finds both buttons before building the binding. If either
 * button is absent, bind throws instead.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogDeleteShelvesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDeleteShelfCancel;

  @NonNull
  public final Button btnDeleteShelfOk;

  private DialogDeleteShelvesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDeleteShelfCancel, @NonNull Button btnDeleteShelfOk) {
    this.rootView = rootView;
    this.btnDeleteShelfCancel = btnDeleteShelfCancel;
    this.btnDeleteShelfOk = btnDeleteShelfOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteShelvesBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteShelvesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the result, and the parent still
    // supplies layout params. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_delete_shelves, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteShelvesBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the missing button. For example, a layout without btn_delete_shelf_ok
    // reports that id.
    missingId: {
      id = R.id.btn_delete_shelf_cancel;
      Button btnDeleteShelfCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteShelfCancel == null) {
        break missingId;
      }

      id = R.id.btn_delete_shelf_ok;
      Button btnDeleteShelfOk = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteShelfOk == null) {
        break missingId;
      }

      return new DialogDeleteShelvesBinding((LinearLayout) rootView, btnDeleteShelfCancel,
          btnDeleteShelfOk);
    }
    // Reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
