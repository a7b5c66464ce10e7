/*
 * Inflates the item_book_in_lend_list layout and keeps typed references to its root LinearLayout
 * and fourteen child views, so callers use fields instead of repeated id lookups. Both inflate
 * overloads end in bind, which resolves every child id in a fixed order and only then calls the
 * private constructor. If any id is absent, bind throws instead of returning a partly filled
 * object. Every field is final, so each instance stays tied to the one view tree it was built
 * from.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * Instances come only from bind, because the constructor is private and bind is the only code that
 * calls it.
 */
public final class ItemBookInLendListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, as ViewBinding requires. Its type is LinearLayout
   * because bind casts the root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView itemReminderTextView;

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
  public final ImageView lendOrBorrowChevron;

  @NonNull
  public final ProgressBar progressbarItem;

  @NonNull
  public final TextView txtCopyIndexInLend;

  /**
   * Takes views that bind has already found and null-checked, and does no lookups or checks of its
   * own.
   */
  private ItemBookInLendListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgSelectedItem, @NonNull TextView itemAuthor,
      @NonNull ImageView itemBookImage, @NonNull TextView itemDueDate,
      @NonNull TextView itemPerson, @NonNull TextView itemReminderTextView,
      @NonNull LinearLayout itemReminderTime, @NonNull TextView itemStartDate,
      @NonNull TextView itemTitle, @NonNull RelativeLayout layoutCopyIndexInLend,
      @NonNull LinearLayout layoutItem, @NonNull ImageView lendOrBorrowChevron,
      @NonNull ProgressBar progressbarItem, @NonNull TextView txtCopyIndexInLend) {
    this.rootView = rootView;
    this.imgSelectedItem = imgSelectedItem;
    this.itemAuthor = itemAuthor;
    this.itemBookImage = itemBookImage;
    this.itemDueDate = itemDueDate;
    this.itemPerson = itemPerson;
    this.itemReminderTextView = itemReminderTextView;
    this.itemReminderTime = itemReminderTime;
    this.itemStartDate = itemStartDate;
    this.itemTitle = itemTitle;
    this.layoutCopyIndexInLend = layoutCopyIndexInLend;
    this.layoutItem = layoutItem;
    this.lendOrBorrowChevron = lendOrBorrowChevron;
    this.progressbarItem = progressbarItem;
    this.txtCopyIndexInLend = txtCopyIndexInLend;
  }

  /**
   * Returns the same LinearLayout object that bind received, not a new inflation.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root gets no LayoutParams from a container and stays
   * detached until the caller adds it somewhere.
   */
  @NonNull
  public static ItemBookInLendListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInLendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the inflated root itself rather than
    // parent, which is what bind needs. A non-null parent still supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.item_book_in_lend_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBookInLendListBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      // Lookups stop at the first miss. If item_author and item_title were both absent, id would
      // hold item_author's value and the message would name only that one.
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

      id = R.id.item_reminder_text_view;
      TextView itemReminderTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemReminderTextView == null) {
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

      id = R.id.lend_or_borrow_chevron;
      ImageView lendOrBorrowChevron = ViewBindings.findChildViewById(rootView, id);
      if (lendOrBorrowChevron == null) {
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

      // The cast expects the root to be a LinearLayout. Any other root type throws
      // ClassCastException here, after every child lookup has already succeeded.
      return new ItemBookInLendListBinding((LinearLayout) rootView, imgSelectedItem, itemAuthor,
          itemBookImage, itemDueDate, itemPerson, itemReminderTextView, itemReminderTime,
          itemStartDate, itemTitle, layoutCopyIndexInLend, layoutItem, lendOrBorrowChevron,
          progressbarItem, txtCopyIndexInLend);
    }
    // id still holds the lookup that failed. getResourceName turns it into a name such as
    // "com.quaravia.main:id/item_author" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers of bind and inflate never receive a binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
