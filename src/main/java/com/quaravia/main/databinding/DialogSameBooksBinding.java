/*
 * Wraps the same-books dialog layout, a LinearLayout root with a title text and three buttons held
 * as addACopy, btnContinue and cancelAction. bind looks each child up by ID and stops at the first
 * missing one. It builds the binding only from a complete set, and both inflate overloads end
 * there.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogSameBooksBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from add_a_copy. As with cancelAction from cancel_action, the field name is the
   * camel-cased ID.
   */
  @NonNull
  public final Button addACopy;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button cancelAction;

  @NonNull
  public final TextView txtDialogTitle;

  private DialogSameBooksBinding(@NonNull LinearLayout rootView, @NonNull Button addACopy,
      @NonNull Button btnContinue, @NonNull Button cancelAction,
      @NonNull TextView txtDialogTitle) {
    this.rootView = rootView;
    this.addACopy = addACopy;
    this.btnContinue = btnContinue;
    this.cancelAction = cancelAction;
    this.txtDialogTitle = txtDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSameBooksBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root's layout attributes are not resolved against a container and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSameBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching. The branch below attaches once if asked, and then
    // parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_same_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSameBooksBinding bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; a missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.add_a_copy;
      Button addACopy = ViewBindings.findChildViewById(rootView, id);
      if (addACopy == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.cancel_action;
      Button cancelAction = ViewBindings.findChildViewById(rootView, id);
      if (cancelAction == null) {
        break missingId;
      }

      id = R.id.txtDialogTitle;
      TextView txtDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtDialogTitle == null) {
        break missingId;
      }

      // Needs a LinearLayout root; otherwise ClassCastException is thrown after all four lookups.
      return new DialogSameBooksBinding((LinearLayout) rootView, addACopy, btnContinue,
          cancelAction, txtDialogTitle);
    }
    // id still names the failed lookup, so a missing btnContinue gives a message ending in
    // id/btnContinue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
