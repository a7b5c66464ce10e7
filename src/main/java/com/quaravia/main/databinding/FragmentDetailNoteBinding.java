/*
 * Holds typed references to the views of the fragment_detail_note layout, whose root must be a
 * ConstraintLayout. Callers get an instance either from inflate, which builds the view tree from
 * R.layout.fragment_detail_note and then binds it, or from bind, which works on a tree that
 * already exists. bind looks up each child by id in a fixed order and wraps the two date sections
 * in their own binding types. It builds the object only when every view is present; otherwise it
 * throws, naming the first id it could not find. All references are final, so one instance keeps
 * pointing at the same views for its whole life.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.quaravia.main.R;

// The binding class contains references to all the views in the layout, making it easy to find and use views in the fragment.
public final class FragmentDetailNoteBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than as a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookshelfLabel;

  @NonNull
  public final TextView bookshelfView;

  @NonNull
  public final TextView dateAddedLabel;

  @NonNull
  public final TextView dateAddedView;

  @NonNull
  public final LinearLayout dtBookshelfLayout;

  @NonNull
  public final LinearLayout dtBorrowTypeGroup;

  @NonNull
  public final LinearLayout dtLocationLayout;

  @NonNull
  public final LinearLayout dtTagsLayout;

  @NonNull
  public final ImageView favorToggleBtn;

  @NonNull
  public final LinearLayout favorToggleView;

  @NonNull
  public final LinearLayout labelComment;

  @NonNull
  public final LinearLayout layoutComment;

  @NonNull
  public final LinearLayout layoutDateAdded;

  /**
   * Not a raw view: the child found under R.id.layout_loan_dates is wrapped by
   * TransactionDatesViewInDetailFragmentBinding.bind, so its inner views are reached through this
   * object.
   */
  @NonNull
  public final TransactionDatesViewInDetailFragmentBinding layoutLoanDates;

  @NonNull
  public final LinearLayoutCompat layoutPageRead;

  @NonNull
  public final RelativeLayout layoutReadTextAndFavoriteIcon;

  /**
   * Like layoutLoanDates, this is a nested binding, built from the child with id
   * R.id.layout_reading_dates rather than stored as the view itself.
   */
  @NonNull
  public final ReadingDatesViewInDetailFragmentBinding layoutReadingDates;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView locationView;

  @NonNull
  public final ScrollView noteView;

  @NonNull
  public final FrameLayout numberPicker;

  @NonNull
  public final Slider pageReadSlider;

  @NonNull
  public final TextView personView;

  @NonNull
  public final TextView tagLabel;

  @NonNull
  public final TextView tagView;

  @NonNull
  public final TextView transactionTypeView;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvShowMoreOfComment;

  @NonNull
  public final TextView txtCurrentPageRead;

  @NonNull
  public final TextView txtMinPageRead;

  @NonNull
  public final TextView txtPageRead;

  /**
   * Private, so instances come only from bind; it stores each argument as given and does no
   * lookups or checks of its own.
   */
  private FragmentDetailNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookshelfLabel, @NonNull TextView bookshelfView,
      @NonNull TextView dateAddedLabel, @NonNull TextView dateAddedView,
      @NonNull LinearLayout dtBookshelfLayout, @NonNull LinearLayout dtBorrowTypeGroup,
      @NonNull LinearLayout dtLocationLayout, @NonNull LinearLayout dtTagsLayout,
      @NonNull ImageView favorToggleBtn, @NonNull LinearLayout favorToggleView,
      @NonNull LinearLayout labelComment, @NonNull LinearLayout layoutComment,
      @NonNull LinearLayout layoutDateAdded,
      @NonNull TransactionDatesViewInDetailFragmentBinding layoutLoanDates,
      @NonNull LinearLayoutCompat layoutPageRead, @NonNull RelativeLayout layoutReadTextAndFavoriteIcon,
      @NonNull ReadingDatesViewInDetailFragmentBinding layoutReadingDates,
      @NonNull TextView locationLabel, @NonNull TextView locationView, @NonNull ScrollView noteView,
      @NonNull FrameLayout numberPicker, @NonNull Slider pageReadSlider,
      @NonNull TextView personView, @NonNull TextView tagLabel, @NonNull TextView tagView,
      @NonNull TextView transactionTypeView, @NonNull TextView tvComment,
      @NonNull TextView tvShowMoreOfComment, @NonNull TextView txtCurrentPageRead,
      @NonNull TextView txtMinPageRead, @NonNull TextView txtPageRead) {
    this.rootView = rootView;
    this.bookshelfLabel = bookshelfLabel;
    this.bookshelfView = bookshelfView;
    this.dateAddedLabel = dateAddedLabel;
    this.dateAddedView = dateAddedView;
    this.dtBookshelfLayout = dtBookshelfLayout;
    this.dtBorrowTypeGroup = dtBorrowTypeGroup;
    this.dtLocationLayout = dtLocationLayout;
    this.dtTagsLayout = dtTagsLayout;
    this.favorToggleBtn = favorToggleBtn;
    this.favorToggleView = favorToggleView;
    this.labelComment = labelComment;
    this.layoutComment = layoutComment;
    this.layoutDateAdded = layoutDateAdded;
    this.layoutLoanDates = layoutLoanDates;
    this.layoutPageRead = layoutPageRead;
    this.layoutReadTextAndFavoriteIcon = layoutReadTextAndFavoriteIcon;
    this.layoutReadingDates = layoutReadingDates;
    this.locationLabel = locationLabel;
    this.locationView = locationView;
    this.noteView = noteView;
    this.numberPicker = numberPicker;
    this.pageReadSlider = pageReadSlider;
    this.personView = personView;
    this.tagLabel = tagLabel;
    this.tagView = tagView;
    this.transactionTypeView = transactionTypeView;
    this.tvComment = tvComment;
    this.tvShowMoreOfComment = tvShowMoreOfComment;
    this.txtCurrentPageRead = txtCurrentPageRead;
    this.txtMinPageRead = txtMinPageRead;
    this.txtPageRead = txtPageRead;
  }

  /**
   * Satisfies ViewBinding with a narrower return type, so callers get the ConstraintLayout without
   * casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the new tree is attached nowhere and the caller must add getRoot()
   * to a container itself.
   */
  @NonNull
  public static FragmentDetailNoteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout against parent and then binds it; when attachToParent is true the root is
   * also added to parent, so parent must be non-null in that case.
   */
  @NonNull
  public static FragmentDetailNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets LayoutInflater build the root's layout
    // params for that parent, but leaves the actual attaching to the step below.
    View root = inflater.inflate(R.layout.fragment_detail_note, parent, false);
    // addView appends root as the last child of parent, so the attached tree appears after any
    // existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so the returned object covers the same tree
    // whether or not it was added to parent.
    return bind(root);
  }

  /**
   * Works on any existing tree whose root is a ConstraintLayout containing every listed id. A
   * missing id ends in a NullPointerException, and a root of another type makes the cast at the
   * end throw ClassCastException.
   */
  @NonNull
  public static FragmentDetailNoteBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed, and the error message can name it.
    int id;
    // Each lookup sets id and breaks out at the first null, so later ids are not searched. For
    // example, if bookshelfLabel and bookshelfView are found but dateAddedLabel is not, control
    // leaves with id equal to R.id.dateAddedLabel, and dateAddedView is never looked up.
    missingId: {
      id = R.id.bookshelfLabel;
      // findChildViewById searches the children of rootView and returns null when none has the id;
      // the result is assigned straight to the requested view type without an explicit cast.
      TextView bookshelfLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfLabel == null) {
        break missingId;
      }

      id = R.id.bookshelfView;
      TextView bookshelfView = ViewBindings.findChildViewById(rootView, id);
      if (bookshelfView == null) {
        break missingId;
      }

      id = R.id.dateAddedLabel;
      TextView dateAddedLabel = ViewBindings.findChildViewById(rootView, id);
      if (dateAddedLabel == null) {
        break missingId;
      }

      id = R.id.dateAddedView;
      TextView dateAddedView = ViewBindings.findChildViewById(rootView, id);
      if (dateAddedView == null) {
        break missingId;
      }

      id = R.id.dt_bookshelf_layout;
      LinearLayout dtBookshelfLayout = ViewBindings.findChildViewById(rootView, id);
      if (dtBookshelfLayout == null) {
        break missingId;
      }

      id = R.id.dt_borrow_type_group;
      LinearLayout dtBorrowTypeGroup = ViewBindings.findChildViewById(rootView, id);
      if (dtBorrowTypeGroup == null) {
        break missingId;
      }

      id = R.id.dt_location_layout;
      LinearLayout dtLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (dtLocationLayout == null) {
        break missingId;
      }

      id = R.id.dt_tags_layout;
      LinearLayout dtTagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (dtTagsLayout == null) {
        break missingId;
      }

      id = R.id.favorToggleBtn;
      ImageView favorToggleBtn = ViewBindings.findChildViewById(rootView, id);
      if (favorToggleBtn == null) {
        break missingId;
      }

      id = R.id.favorToggleView;
      LinearLayout favorToggleView = ViewBindings.findChildViewById(rootView, id);
      if (favorToggleView == null) {
        break missingId;
      }

      id = R.id.labelComment;
      LinearLayout labelComment = ViewBindings.findChildViewById(rootView, id);
      if (labelComment == null) {
        break missingId;
      }

      id = R.id.layoutComment;
      LinearLayout layoutComment = ViewBindings.findChildViewById(rootView, id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layoutDateAdded;
      LinearLayout layoutDateAdded = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateAdded == null) {
        break missingId;
      }

      // Looked up as a plain View because its inner views are known only to the included layout's
      // own binding; the null check still comes first.
      id = R.id.layout_loan_dates;
      View layoutLoanDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoanDates == null) {
        break missingId;
      }
      // The nested binding is built right after the null check, so a missing include is reported
      // under layout_loan_dates before any of its inner views are touched.
      TransactionDatesViewInDetailFragmentBinding binding_layoutLoanDates = TransactionDatesViewInDetailFragmentBinding.bind(layoutLoanDates);

      id = R.id.layoutPageRead;
      LinearLayoutCompat layoutPageRead = ViewBindings.findChildViewById(rootView, id);
      if (layoutPageRead == null) {
        break missingId;
      }

      id = R.id.layoutReadTextAndFavoriteIcon;
      RelativeLayout layoutReadTextAndFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadTextAndFavoriteIcon == null) {
        break missingId;
      }

      // Same pattern as the loan dates block, but wrapped with the reading dates binding type
      // instead.
      id = R.id.layout_reading_dates;
      View layoutReadingDates = ViewBindings.findChildViewById(rootView, id);
      if (layoutReadingDates == null) {
        break missingId;
      }
      ReadingDatesViewInDetailFragmentBinding binding_layoutReadingDates = ReadingDatesViewInDetailFragmentBinding.bind(layoutReadingDates);

      id = R.id.locationLabel;
      TextView locationLabel = ViewBindings.findChildViewById(rootView, id);
      if (locationLabel == null) {
        break missingId;
      }

      id = R.id.locationView;
      TextView locationView = ViewBindings.findChildViewById(rootView, id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.noteView;
      ScrollView noteView = ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      id = R.id.numberPicker;
      FrameLayout numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.pageReadSlider;
      Slider pageReadSlider = ViewBindings.findChildViewById(rootView, id);
      if (pageReadSlider == null) {
        break missingId;
      }

      id = R.id.personView;
      TextView personView = ViewBindings.findChildViewById(rootView, id);
      if (personView == null) {
        break missingId;
      }

      id = R.id.tagLabel;
      TextView tagLabel = ViewBindings.findChildViewById(rootView, id);
      if (tagLabel == null) {
        break missingId;
      }

      id = R.id.tagView;
      TextView tagView = ViewBindings.findChildViewById(rootView, id);
      if (tagView == null) {
        break missingId;
      }

      id = R.id.transaction_type_view;
      TextView transactionTypeView = ViewBindings.findChildViewById(rootView, id);
      if (transactionTypeView == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvShowMoreOfComment;
      TextView tvShowMoreOfComment = ViewBindings.findChildViewById(rootView, id);
      if (tvShowMoreOfComment == null) {
        break missingId;
      }

      id = R.id.txtCurrentPageRead;
      TextView txtCurrentPageRead = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrentPageRead == null) {
        break missingId;
      }

      id = R.id.txtMinPageRead;
      TextView txtMinPageRead = ViewBindings.findChildViewById(rootView, id);
      if (txtMinPageRead == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all thirty-one child ids were
      // found.
      id = R.id.txtPageRead;
      TextView txtPageRead = ViewBindings.findChildViewById(rootView, id);
      if (txtPageRead == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly. Many share the type
      // TextView, so swapping two of them would still compile but would bind the wrong view to a
      // field.
      return new FragmentDetailNoteBinding((ConstraintLayout) rootView, bookshelfLabel,
          bookshelfView, dateAddedLabel, dateAddedView, dtBookshelfLayout, dtBorrowTypeGroup,
          dtLocationLayout, dtTagsLayout, favorToggleBtn, favorToggleView, labelComment,
          layoutComment, layoutDateAdded, binding_layoutLoanDates, layoutPageRead,
          layoutReadTextAndFavoriteIcon, binding_layoutReadingDates, locationLabel, locationView,
          noteView, numberPicker, pageReadSlider, personView, tagLabel, tagView, transactionTypeView,
          tvComment, tvShowMoreOfComment, txtCurrentPageRead, txtMinPageRead, txtPageRead);
    }
    // Reached only through break missingId. The resource name has the form package:type/entry, so
    // a missing tagView gives "Missing required view with ID: com.quaravia.main:id/tagView".
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers receive either a fully bound object or an
    // exception, never a partly filled one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
