/*
 * Wraps the dialog_edit_tag_options layout: a title text view and five LinearLayout rows. inflate
 * creates the view tree and passes it to bind. bind looks up the six children in a fixed order and
 * creates the binding only when all are present, so each field is non-null. The root must be a
 * LinearLayout, and a missing child raises NullPointerException with its resource name.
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

public final class DialogEditTagOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found through R.id.editShelfTitle, the same id the shelf options binding uses. Both layouts
   * must define a TextView with that id.
   */
  @NonNull
  public final TextView editShelfTitle;

  @NonNull
  public final LinearLayout layoutChangeImage;

  @NonNull
  public final LinearLayout layoutDeleteTag;

  @NonNull
  public final LinearLayout layoutMoveTagDown;

  @NonNull
  public final LinearLayout layoutMoveTagUp;

  @NonNull
  public final LinearLayout layoutRenameTag;

  private DialogEditTagOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView editShelfTitle, @NonNull LinearLayout layoutChangeImage,
      @NonNull LinearLayout layoutDeleteTag, @NonNull LinearLayout layoutMoveTagDown,
      @NonNull LinearLayout layoutMoveTagUp, @NonNull LinearLayout layoutRenameTag) {
    this.rootView = rootView;
    this.editShelfTitle = editShelfTitle;
    this.layoutChangeImage = layoutChangeImage;
    this.layoutDeleteTag = layoutDeleteTag;
    this.layoutMoveTagDown = layoutMoveTagDown;
    this.layoutMoveTagUp = layoutMoveTagUp;
    this.layoutRenameTag = layoutRenameTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTagOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTagOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the layout root as the result, and the parent still
    // supplies layout params. A true attachToParent requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_edit_tag_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTagOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out reports the first absent view. A layout
    // lacking layoutDeleteTag and layoutMoveTagUp reports layoutDeleteTag, because it is checked
    // first.
    missingId: {
      id = R.id.editShelfTitle;
      TextView editShelfTitle = ViewBindings.findChildViewById(rootView, id);
      if (editShelfTitle == null) {
        break missingId;
      }

      id = R.id.layoutChangeImage;
      LinearLayout layoutChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutChangeImage == null) {
        break missingId;
      }

      id = R.id.layoutDeleteTag;
      LinearLayout layoutDeleteTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutDeleteTag == null) {
        break missingId;
      }

      id = R.id.layoutMoveTagDown;
      LinearLayout layoutMoveTagDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoveTagDown == null) {
        break missingId;
      }

      id = R.id.layoutMoveTagUp;
      LinearLayout layoutMoveTagUp = ViewBindings.findChildViewById(rootView, id);
      if (layoutMoveTagUp == null) {
        break missingId;
      }

      id = R.id.layoutRenameTag;
      LinearLayout layoutRenameTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutRenameTag == null) {
        break missingId;
      }

      // Only reached when every lookup has succeeded. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new DialogEditTagOptionsBinding((LinearLayout) rootView, editShelfTitle,
          layoutChangeImage, layoutDeleteTag, layoutMoveTagDown, layoutMoveTagUp, layoutRenameTag);
    }
    // Turns the failing numeric id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
