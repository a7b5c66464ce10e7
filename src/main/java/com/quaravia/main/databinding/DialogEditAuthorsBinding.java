/*
 * Binds the dialog_edit_authors layout: a LinearLayout root with title and message text, a
 * LinearLayoutCompat that holds the author rows, and cancel and update buttons. inflate builds the
 * tree and passes the root to bind, whose constructor resolves each view through find. Any absent
 * view stops the binding.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaravia.main.R;

/** Holds the views of dialog_edit_authors. */
public final class DialogEditAuthorsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayoutCompat authorsLayout;

  /**
   * The root cast comes first, then the five lookups in field order, so an exception names the
   * first missing id.
   */
  private DialogEditAuthorsBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.btnCancel = find(rootView, R.id.btnCancel);
    this.btnUpdate = find(rootView, R.id.btnUpdate);
    this.dialogMessage = find(rootView, R.id.dialogMessage);
    this.dialogTitle = find(rootView, R.id.dialogTitle);
    this.authorsLayout = find(rootView, R.id.authorsLayout);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditAuthorsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditAuthorsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attached through addView rather than by the inflater, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_edit_authors, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditAuthorsBinding bind(@NonNull View rootView) {
    return new DialogEditAuthorsBinding(rootView);
  }

  /**
   * Looks for the id among the root's descendants and returns it typed as the receiving field. A
   * wrong view class fails at that assignment, and an absent id throws NullPointerException with
   * the id's resource name.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
