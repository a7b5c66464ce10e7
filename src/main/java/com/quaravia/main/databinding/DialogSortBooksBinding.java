/*
 * Holds typed references to every view in the dialog_sort_books layout, whose root is a
 * ScrollView, so callers can read the sort option radio buttons, the two radio groups, the labels,
 * the divider and the OK and Cancel buttons without their own id lookups. Both inflate methods
 * build the view tree and pass its root to bind. bind checks that each required child exists
 * before it calls the private constructor, and it can also be called directly on a view tree that
 * already exists. Every field is final and set once, so an instance never changes after bind
 * returns it.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class DialogSortBooksBinding implements ViewBinding {
  /**
   * Root of the layout, kept private and reached only through getRoot, which returns it typed as
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed only as View, so callers get no widget-specific methods on it.
   */
  @NonNull
  public final View breakLine;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOK;

  @NonNull
  public final RadioButton radioBtnAscend;

  @NonNull
  public final RadioButton radioBtnAuthorFirstName;

  @NonNull
  public final RadioButton radioBtnAuthorLastName;

  @NonNull
  public final RadioButton radioBtnAuthorLastNameAndSeries;

  @NonNull
  public final RadioButton radioBtnDateAdded;

  @NonNull
  public final RadioButton radioBtnDescend;

  @NonNull
  public final RadioButton radioBtnPages;

  @NonNull
  public final RadioButton radioBtnPrice;

  @NonNull
  public final RadioButton radioBtnPublishedDate;

  @NonNull
  public final RadioButton radioBtnPublisher;

  @NonNull
  public final RadioButton radioBtnRating;

  @NonNull
  public final RadioButton radioBtnSeries;

  @NonNull
  public final RadioButton radioBtnTitle;

  @NonNull
  public final RadioGroup sortBooksTypesGroup;

  @NonNull
  public final TextView sortByLabel;

  @NonNull
  public final RadioGroup sortOrderGroup;

  @NonNull
  public final TextView sortOrderLabel;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found and is non-null.
   */
  private DialogSortBooksBinding(@NonNull ScrollView rootView, @NonNull View breakLine,
      @NonNull Button btnCancel, @NonNull Button btnOK, @NonNull RadioButton radioBtnAscend,
      @NonNull RadioButton radioBtnAuthorFirstName, @NonNull RadioButton radioBtnAuthorLastName,
      @NonNull RadioButton radioBtnAuthorLastNameAndSeries, @NonNull RadioButton radioBtnDateAdded,
      @NonNull RadioButton radioBtnDescend, @NonNull RadioButton radioBtnPages,
      @NonNull RadioButton radioBtnPrice, @NonNull RadioButton radioBtnPublishedDate,
      @NonNull RadioButton radioBtnPublisher, @NonNull RadioButton radioBtnRating,
      @NonNull RadioButton radioBtnSeries, @NonNull RadioButton radioBtnTitle,
      @NonNull RadioGroup sortBooksTypesGroup, @NonNull TextView sortByLabel,
      @NonNull RadioGroup sortOrderGroup, @NonNull TextView sortOrderLabel) {
    this.rootView = rootView;
    this.breakLine = breakLine;
    this.btnCancel = btnCancel;
    this.btnOK = btnOK;
    this.radioBtnAscend = radioBtnAscend;
    this.radioBtnAuthorFirstName = radioBtnAuthorFirstName;
    this.radioBtnAuthorLastName = radioBtnAuthorLastName;
    this.radioBtnAuthorLastNameAndSeries = radioBtnAuthorLastNameAndSeries;
    this.radioBtnDateAdded = radioBtnDateAdded;
    this.radioBtnDescend = radioBtnDescend;
    this.radioBtnPages = radioBtnPages;
    this.radioBtnPrice = radioBtnPrice;
    this.radioBtnPublishedDate = radioBtnPublishedDate;
    this.radioBtnPublisher = radioBtnPublisher;
    this.radioBtnRating = radioBtnRating;
    this.radioBtnSeries = radioBtnSeries;
    this.radioBtnTitle = radioBtnTitle;
    this.sortBooksTypesGroup = sortBooksTypesGroup;
    this.sortByLabel = sortByLabel;
    this.sortOrderGroup = sortOrderGroup;
    this.sortOrderLabel = sortOrderLabel;
  }

  /**
   * Returns the same object that bind received, narrowed from View to ScrollView to satisfy
   * ViewBinding.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is not attached anywhere;
   * the caller must add it to a view hierarchy itself.
   */
  @NonNull
  public static DialogSortBooksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null whenever attachToParent is true, because parent.addView
   * is called on it directly.
   */
  @NonNull
  public static DialogSortBooksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build layout params from parent
    // without adding the view, so root is the layout's own root rather than parent; attaching
    // happens separately below, and bind therefore always sees the ScrollView.
    View root = inflater.inflate(R.layout.dialog_sort_books, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all twenty required children are present, never a partial one;
   * otherwise it throws NullPointerException naming the first missing id. A root that is not a
   * ScrollView fails with ClassCastException.
   */
  @NonNull
  public static DialogSortBooksBinding bind(@NonNull View rootView) {
    // Set just before each lookup, so after a break it still holds the id that was not found.
    int id;
    // Labeled block: any failed lookup breaks out to the error path after it, and getting through
    // to the end returns the finished binding.
    missingId: {
      id = R.id.breakLine;
      // Lookups run in field-name order, so when several views are absent only the first in that
      // order is reported; with btnOK and radioBtnTitle both gone, the message names btnOK.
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

      id = R.id.radioBtnAuthorFirstName;
      RadioButton radioBtnAuthorFirstName = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAuthorFirstName == null) {
        break missingId;
      }

      id = R.id.radioBtnAuthorLastName;
      RadioButton radioBtnAuthorLastName = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAuthorLastName == null) {
        break missingId;
      }

      id = R.id.radioBtnAuthorLastNameAndSeries;
      RadioButton radioBtnAuthorLastNameAndSeries = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnAuthorLastNameAndSeries == null) {
        break missingId;
      }

      id = R.id.radioBtnDateAdded;
      RadioButton radioBtnDateAdded = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnDateAdded == null) {
        break missingId;
      }

      id = R.id.radioBtnDescend;
      RadioButton radioBtnDescend = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnDescend == null) {
        break missingId;
      }

      id = R.id.radioBtnPages;
      RadioButton radioBtnPages = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPages == null) {
        break missingId;
      }

      id = R.id.radioBtnPrice;
      RadioButton radioBtnPrice = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPrice == null) {
        break missingId;
      }

      id = R.id.radioBtnPublishedDate;
      RadioButton radioBtnPublishedDate = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPublishedDate == null) {
        break missingId;
      }

      id = R.id.radioBtnPublisher;
      RadioButton radioBtnPublisher = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnPublisher == null) {
        break missingId;
      }

      id = R.id.radioBtnRating;
      RadioButton radioBtnRating = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnRating == null) {
        break missingId;
      }

      id = R.id.radioBtnSeries;
      RadioButton radioBtnSeries = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnSeries == null) {
        break missingId;
      }

      id = R.id.radioBtnTitle;
      RadioButton radioBtnTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioBtnTitle == null) {
        break missingId;
      }

      id = R.id.sortBooksTypesGroup;
      RadioGroup sortBooksTypesGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortBooksTypesGroup == null) {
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

      // The cast comes only after every lookup has succeeded, so a wrong root type shows up as
      // ClassCastException rather than as a missing-id error.
      return new DialogSortBooksBinding((ScrollView) rootView, breakLine, btnCancel, btnOK,
          radioBtnAscend, radioBtnAuthorFirstName, radioBtnAuthorLastName,
          radioBtnAuthorLastNameAndSeries, radioBtnDateAdded, radioBtnDescend, radioBtnPages,
          radioBtnPrice, radioBtnPublishedDate, radioBtnPublisher, radioBtnRating, radioBtnSeries,
          radioBtnTitle, sortBooksTypesGroup, sortByLabel, sortOrderGroup, sortOrderLabel);
    }
    // Converts the numeric id into its full resource name so the message shows a readable name
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding whose non-null fields hold null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
