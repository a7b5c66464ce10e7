/*
 * Inflates the item_book_in_lend_list_for_grid_view layout and holds its root RelativeLayout plus
 * thirteen child views, including a CardView. The call path is inflate, then bind, then the
 * private constructor. bind checks every id before building, so a returned binding has no null
 * fields. This class shares most field names with the list-row binding, but it has no
 * itemReminderTextView or lendOrBorrowChevron, so code that handles both layouts cannot use those
 * two here.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * All fields are final and are assigned once in the private constructor, which only bind calls.
 */
public final class ItemBookInLendListForGridViewBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to that type, and getRoot returns this
   * same object.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This CardView is the first id that bind checks. A layout that lacks it fails with
   * book_item_card_view named in the message, even if other ids are also absent.
   */
  @NonNull
  public final CardView bookItemCardView;

  @NonNull
  public final ImageView imgSelectedItem;

  @NonNull
  public final TextView itemAuthor;

  @NonNull
  public final ImageView itemBookImage;

  @NonNull
  public final TextView itemDueDate;

  @NonNull
  public final TextView itemPerson;

  @NonNull
  public final LinearLayout itemReminderTime;

  @NonNull
  public final TextView itemStartDate;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final RelativeLayout layoutCopyIndexInLend;

  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final ProgressBar progressbarItem;

  @NonNull
  public final TextView txtCopyIndexInLend;

  /**
   * Stores views that bind has already checked, and does no lookups of its own.
   */
  private ItemBookInLendListForGridViewBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView bookItemCardView, @NonNull ImageView imgSelectedItem,
      @NonNull TextView itemAuthor, @NonNull ImageView itemBookImage, @NonNull TextView itemDueDate,
      @NonNull TextView itemPerson, @NonNull LinearLayout itemReminderTime,
      @NonNull TextView itemStartDate, @NonNull TextView itemTitle,
      @NonNull RelativeLayout layoutCopyIndexInLend, @NonNull LinearLayout layoutItem,
      @NonNull ProgressBar progressbarItem, @NonNull TextView txtCopyIndexInLend) {
    this.rootView = rootView;
    this.bookItemCardView = bookItemCardView;
    this.imgSelectedItem = imgSelectedItem;
    this.itemAuthor = itemAuthor;
    this.itemBookImage = itemBookImage;
    this.itemDueDate = itemDueDate;
    this.itemPerson = itemPerson;
    this.itemReminderTime = itemReminderTime;
    this.itemStartDate = itemStartDate;
    this.itemTitle = itemTitle;
    this.layoutCopyIndexInLend = layoutCopyIndexInLend;
    this.layoutItem = layoutItem;
    this.progressbarItem = progressbarItem;
    this.txtCopyIndexInLend = txtCopyIndexInLend;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached item. The root has no container LayoutParams until the caller adds it to a
   * parent.
   */
  @NonNull
  public static ItemBookInLendListForGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInLendListForGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the new root instead of parent, so bind receives the item's own
    // tree. parent, when non-null, only supplies LayoutParams at this step.
    View root = inflater.inflate(R.layout.item_book_in_lend_list_for_grid_view, parent, false);
    // attachToParent set to true with a null parent fails at addView, so that combination needs a
    // real container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookInLendListForGridViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Each lookup writes its id before searching. On a miss the break leaves id holding the
      // value that failed.
      id = R.id.book_item_card_view;
      CardView bookItemCardView = ViewBindings.findChildViewById(rootView, id);
      if (bookItemCardView == null) {
        break missingId;
      }

      id = R.id.imgSelectedItem;
      ImageView imgSelectedItem = ViewBindings.findChildViewById(rootView, id);
      if (imgSelectedItem == null) {
        break missingId;
      }

      id = R.id.item_author;
      TextView itemAuthor = ViewBindings.findChildViewById(rootView, id);
      if (itemAuthor == null) {
        break missingId;
      }

      id = R.id.item_bookImage;
      ImageView itemBookImage = ViewBindings.findChildViewById(rootView, id);
      if (itemBookImage == null) {
        break missingId;
      }

      id = R.id.item_due_date;
      TextView itemDueDate = ViewBindings.findChildViewById(rootView, id);
      if (itemDueDate == null) {
        break missingId;
      }

      id = R.id.item_person;
      TextView itemPerson = ViewBindings.findChildViewById(rootView, id);
      if (itemPerson == null) {
        break missingId;
      }

      id = R.id.item_reminder_time;
      LinearLayout itemReminderTime = ViewBindings.findChildViewById(rootView, id);
      if (itemReminderTime == null) {
        break missingId;
      }

      id = R.id.item_start_date;
      TextView itemStartDate = ViewBindings.findChildViewById(rootView, id);
      if (itemStartDate == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = R.id.layoutCopyIndexInLend;
      RelativeLayout layoutCopyIndexInLend = ViewBindings.findChildViewById(rootView, id);
      if (layoutCopyIndexInLend == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      LinearLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.progressbarItem;
      ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
      if (progressbarItem == null) {
        break missingId;
      }

      id = R.id.txtCopyIndexInLend;
      TextView txtCopyIndexInLend = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyIndexInLend == null) {
        break missingId;
      }

      // The cast runs only after every child is found. A root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      return new ItemBookInLendListForGridViewBinding((RelativeLayout) rootView, bookItemCardView,
          imgSelectedItem, itemAuthor, itemBookImage, itemDueDate, itemPerson, itemReminderTime,
          itemStartDate, itemTitle, layoutCopyIndexInLend, layoutItem, progressbarItem,
          txtCopyIndexInLend);
    }
    // Turns the integer id into its full resource name, package and type included, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException whose text starts with the fixed prefix, and
    // no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
