/*
 * Holds typed references to every view in the dialog_sort_shelves layout, whose root is a
 * ConstraintLayout, so callers can read its radio buttons, radio groups, labels, divider and
 * buttons directly. Inflation goes through bind, which confirms that each of the thirteen required
 * children exists before the private constructor runs. The resulting binding is immutable and
 * hands back its root through getRoot.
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

public final class DialogSortShelvesBinding implements ViewBinding {
  /**
   * Private root, exposed only as a ConstraintLayout through getRoot.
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
  public final RadioButton radioBtnShelfName;

  @NonNull
  public final RadioButton radioBtnTotalValue;

  @NonNull
  public final TextView sortByLabel;

  @NonNull
  public final RadioGroup sortOrderGroup;

  @NonNull
  public final TextView sortOrderLabel;

  @NonNull
  public final RadioGroup sortShelvesTypesGroup;

  /**
   * Only bind calls this, after it has checked that every view is non-null.
   */
  private DialogSortShelvesBinding(@NonNull ConstraintLayout rootView, @NonNull View breakLine,
      @NonNull Button btnCancel, @NonNull Button btnOK, @NonNull RadioButton radioBtnAscend,
      @NonNull RadioButton radioBtnDescend, @NonNull RadioButton radioBtnManual,
      @NonNull RadioButton radioBtnNumberOfBooks, @NonNull RadioButton radioBtnShelfName,
      @NonNull RadioButton radioBtnTotalValue, @NonNull TextView sortByLabel,
      @NonNull RadioGroup sortOrderGroup, @NonNull TextView sortOrderLabel,
      @NonNull RadioGroup sortShelvesTypesGroup) {
    this.rootView = rootView;
    this.breakLine = breakLine;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.radioBtnAscend = radioBtnAscend;
    this.radioBtnDescend = radioBtnDescend;
    this.radioBtnManual = radioBtnManual;
    this.radioBtnNumberOfBooks = radioBtnNumberOfBooks;
    this.radioBtnShelfName = radioBtnShelfName;
    this.radioBtnTotalValue = radioBtnTotalValue;
    this.sortByLabel = sortByLabel;
    this.sortOrderGroup = sortOrderGroup;
    this.sortOrderLabel = sortOrderLabel;
    this.sortShelvesTypesGroup = sortShelvesTypesGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root unattached with no parent-derived layout params, and the caller places it.
   */
  @NonNull
  public static DialogSortShelvesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true with a null parent fails at parent.addView, so a parent is required
   * in that case.
   */
  @NonNull
  public static DialogSortShelvesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the return value as the layout root instead of parent, which bind needs
    // because it casts that root to ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_sort_shelves, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first absent child and ClassCastException if rootView is
   * not a ConstraintLayout; on success all thirteen fields are non-null.
   */
  @NonNull
  public static DialogSortShelvesBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that the error path below can name the id that failed.
    int id;
    missingId: {
      id = R.id.breakLine;
      // Order is alphabetical by field; if radioBtnManual and sortShelvesTypesGroup are both
      // missing, only radioBtnManual is reported, because sortShelvesTypesGroup is checked last.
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

      id = R.id.radioBtnShelfName;
      RadioButton radioBtnShelfName = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnShelfName == null) {
        break missingId;
      }

      id = R.id.radioBtnTotalValue;
      RadioButton radioBtnTotalValue = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTotalValue == null) {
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

      id = R.id.sortShelvesTypesGroup;
      RadioGroup sortShelvesTypesGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortShelvesTypesGroup == null) {
        break missingId;
      }

      // Reached only when no lookup has broken out of the block.
      return new DialogSortShelvesBinding((ConstraintLayout) rootView, breakLine, btnCancel, btnOK,
          radioBtnAscend, radioBtnDescend, radioBtnManual, radioBtnNumberOfBooks, radioBtnShelfName,
          radioBtnTotalValue, sortByLabel, sortOrderGroup, sortOrderLabel, sortShelvesTypesGroup);
    }
    // Produces the full resource name of the failing id for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // Stops binding rather than returning an instance with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
