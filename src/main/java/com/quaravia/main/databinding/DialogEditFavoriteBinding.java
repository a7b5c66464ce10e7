/*
 * Binds the dialog_edit_favorite layout: a LinearLayout root with title and message text, two
 * radio buttons, and cancel and update buttons. inflate builds the tree and passes the root to
 * bind, which constructs the binding. The constructor resolves all six views through find, so one
 * absent id prevents any binding.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.quaravia.main.R;

/** Holds the views of dialog_edit_favorite. */
public final class DialogEditFavoriteBinding implements ViewBinding {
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
  public final RadioButton radioBtnMarkAsFavorite;

  @NonNull
  public final RadioButton radioBtnMarkAsNoneFavorite;

  /**
   * The LinearLayout cast runs before any lookup, and the lookups follow field order. Both radio
   * buttons must exist for construction to finish.
   */
  private DialogEditFavoriteBinding(@NonNull View rootView) {
    this.rootView = (LinearLayout) rootView;
    this.btnCancel = find(rootView, R.id.btnCancel);
    this.btnUpdate = find(rootView, R.id.btnUpdate);
    this.dialogMessage = find(rootView, R.id.dialogMessage);
    this.dialogTitle = find(rootView, R.id.dialogTitle);
    this.radioBtnMarkAsFavorite = find(rootView, R.id.radioBtnMarkAsFavorite);
    this.radioBtnMarkAsNoneFavorite = find(rootView, R.id.radioBtnMarkAsNoneFavorite);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent still supplies the layout params. addView then attaches the
    // root, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_edit_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditFavoriteBinding bind(@NonNull View rootView) {
    return new DialogEditFavoriteBinding(rootView);
  }

  /**
   * Searches below the root for the id and hands the view back typed as the field receiving it. A
   * view of another class fails with ClassCastException there, and an absent id raises
   * NullPointerException naming its resource.
   */
  private static <T extends View> T find(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    return view;
  }
}
