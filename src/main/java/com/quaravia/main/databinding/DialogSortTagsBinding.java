/*
 * Holds typed references to every view in the dialog_sort_tags layout, whose root is a
 * ConstraintLayout. inflate builds the tree and passes its root to bind, which looks up each of
 * the twelve required children and only then calls the private constructor. The result exposes
 * every view as a final field and the root through getRoot.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogSortTagsBinding implements ViewBinding {
  /**
   * Root view, reachable only through getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View breakLine;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final RadioButton radioBtnAscend;

  @NonNull
  public final RadioButton radioBtnDescend;

  @NonNull
  public final RadioButton radioBtnManual;

  @NonNull
  public final RadioButton radioBtnNumberOfBooks;

  @NonNull
  public final RadioButton radioBtnTagName;

  @NonNull
  public final TextView sortByLabel;

  @NonNull
  public final RadioGroup sortOrderGroup;

  @NonNull
  public final TextView sortOrderLabel;

  @NonNull
  public final RadioGroup sortTagsTypesGroup;

  /**
   * Private; bind is the only path here, and it supplies arguments that have all been found.
   */
  private DialogSortTagsBinding(@NonNull ConstraintLayout rootView, @NonNull View breakLine,
      @NonNull Button btnCancel, @NonNull Button btnOK, @NonNull RadioButton radioBtnAscend,
      @NonNull RadioButton radioBtnDescend, @NonNull RadioButton radioBtnManual,
      @NonNull RadioButton radioBtnNumberOfBooks, @NonNull RadioButton radioBtnTagName,
      @NonNull TextView sortByLabel, @NonNull RadioGroup sortOrderGroup,
      @NonNull TextView sortOrderLabel, @NonNull RadioGroup sortTagsTypesGroup) {
    this.rootView = rootView;
    this.breakLine = breakLine;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.radioBtnAscend = radioBtnAscend;
    this.radioBtnDescend = radioBtnDescend;
    this.radioBtnManual = radioBtnManual;
    this.radioBtnNumberOfBooks = radioBtnNumberOfBooks;
    this.radioBtnTagName = radioBtnTagName;
    this.sortByLabel = sortByLabel;
    this.sortOrderGroup = sortOrderGroup;
    this.sortOrderLabel = sortOrderLabel;
    this.sortTagsTypesGroup = sortTagsTypesGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflating with no parent and no attachment; the caller must add the root to a
   * hierarchy.
   */
  @NonNull
  public static DialogSortTagsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, since addView is called on it unchecked.
   */
  @NonNull
  public static DialogSortTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, and parent still supplies
    // layout params; attaching is done by hand afterwards so bind gets the ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_sort_tags, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Either returns a complete binding or throws: NullPointerException for a missing child, or
   * ClassCastException for a root that is not a ConstraintLayout.
   */
  @NonNull
  public static DialogSortTagsBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, which is the one reported on failure.
    int id;
    missingId: {
      id = R.id.breakLine;
      // Checked in field-name order, so with btnCancel and radioBtnTagName both missing, the
      // message names btnCancel.
      View breakLine = ViewBindings.findChildViewById(rootView, id);
      if (breakLine == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOK;
      Button btnOK = ViewBindings.findChildViewById(rootView, id);
      if (btnOK == null) {
        break missingId;
      }

      id = R.id.radioBtnAscend;
      RadioButton radioBtnAscend = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAscend == null) {
        break missingId;
      }

      id = R.id.radioBtnDescend;
      RadioButton radioBtnDescend = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnDescend == null) {
        break missingId;
      }

      id = R.id.radioBtnManual;
      RadioButton radioBtnManual = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnManual == null) {
        break missingId;
      }

      id = R.id.radioBtnNumberOfBooks;
      RadioButton radioBtnNumberOfBooks = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnNumberOfBooks == null) {
        break missingId;
      }

      id = R.id.radioBtnTagName;
      RadioButton radioBtnTagName = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTagName == null) {
        break missingId;
      }

      id = R.id.sortByLabel;
      TextView sortByLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortByLabel == null) {
        break missingId;
      }

      id = R.id.sortOrderGroup;
      RadioGroup sortOrderGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortOrderGroup == null) {
        break missingId;
      }

      id = R.id.sortOrderLabel;
      TextView sortOrderLabel = ViewBindings.findChildViewById(rootView, id);
      if (sortOrderLabel == null) {
        break missingId;
      }

      id = R.id.sortTagsTypesGroup;
      RadioGroup sortTagsTypesGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortTagsTypesGroup == null) {
        break missingId;
      }

      // All twelve lookups have succeeded by this point, so no argument is null.
      return new DialogSortTagsBinding((ConstraintLayout) rootView, breakLine, btnCancel, btnOK,
          radioBtnAscend, radioBtnDescend, radioBtnManual, radioBtnNumberOfBooks, radioBtnTagName,
          sortByLabel, sortOrderGroup, sortOrderLabel, sortTagsTypesGroup);
    }
    // Turns the failing numeric id into its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // Ends binding at the first gap instead of returning an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
