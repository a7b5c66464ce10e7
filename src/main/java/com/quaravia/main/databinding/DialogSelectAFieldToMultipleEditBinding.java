/*
 * Binds the field-picker dialog layout, R.layout.dialog_select_a_field_to_multiple_edit, to
 * twenty-five typed references: eighteen MaterialButtons, btnCancel and btnNone as plain Buttons,
 * the title and message texts, a button row, a container and a scroll view. inflate inflates that
 * layout and passes it to bind, and bind can also be called on a tree the caller already has. bind
 * looks up each id once, in alphabetical order of name. It either returns a binding with every
 * field set or throws, so no holder of a binding ever sees a null field.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.quaravia.main.R;

/**
 * Immutable after construction. Each public field points into the tree returned by getRoot, so the
 * references stay valid only as long as that tree does.
 */
public final class DialogSelectAFieldToMultipleEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAuthors;

  /**
   * Typed as plain Button, as is btnNone, so only the Button API is visible on it without a cast.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final MaterialButton btnDateAdded;

  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnFormat;

  @NonNull
  public final MaterialButton btnGenre;

  @NonNull
  public final MaterialButton btnIsbn;

  @NonNull
  public final MaterialButton btnLanguage;

  @NonNull
  public final MaterialButton btnLendOrBorrow;

  @NonNull
  public final MaterialButton btnLocation;

  @NonNull
  public final Button btnNone;

  @NonNull
  public final MaterialButton btnPages;

  @NonNull
  public final MaterialButton btnPrice;

  @NonNull
  public final MaterialButton btnPublishedDate;

  @NonNull
  public final MaterialButton btnPublisher;

  @NonNull
  public final MaterialButton btnRating;

  @NonNull
  public final MaterialButton btnSeries;

  @NonNull
  public final MaterialButton btnSummary;

  @NonNull
  public final MaterialButton btnTags;

  @NonNull
  public final MaterialButton btnTitle;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * Declared as LinearLayoutCompat rather than RadioGroup, so it has none of RadioGroup's
   * checked-state methods despite its name.
   */
  @NonNull
  public final LinearLayoutCompat radioGroup;

  @NonNull
  public final ScrollView scrollView;

  private DialogSelectAFieldToMultipleEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAuthors, @NonNull Button btnCancel,
      @NonNull MaterialButton btnDateAdded, @NonNull MaterialButton btnFavorite,
      @NonNull MaterialButton btnFormat, @NonNull MaterialButton btnGenre,
      @NonNull MaterialButton btnIsbn, @NonNull MaterialButton btnLanguage,
      @NonNull MaterialButton btnLendOrBorrow, @NonNull MaterialButton btnLocation,
      @NonNull Button btnNone, @NonNull MaterialButton btnPages, @NonNull MaterialButton btnPrice,
      @NonNull MaterialButton btnPublishedDate, @NonNull MaterialButton btnPublisher,
      @NonNull MaterialButton btnRating, @NonNull MaterialButton btnSeries,
      @NonNull MaterialButton btnSummary, @NonNull MaterialButton btnTags,
      @NonNull MaterialButton btnTitle, @NonNull TextView dialogMessage,
      @NonNull TextView dialogTitle, @NonNull LinearLayout layoutButtons,
      @NonNull LinearLayoutCompat radioGroup, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btnAuthors = btnAuthors;
    this.btnCancel = btnCancel;
    this.btnDateAdded = btnDateAdded;
    this.btnFavorite = btnFavorite;
    this.btnFormat = btnFormat;
    this.btnGenre = btnGenre;
    this.btnIsbn = btnIsbn;
    this.btnLanguage = btnLanguage;
    this.btnLendOrBorrow = btnLendOrBorrow;
    this.btnLocation = btnLocation;
    this.btnNone = btnNone;
    this.btnPages = btnPages;
    this.btnPrice = btnPrice;
    this.btnPublishedDate = btnPublishedDate;
    this.btnPublisher = btnPublisher;
    this.btnRating = btnRating;
    this.btnSeries = btnSeries;
    this.btnSummary = btnSummary;
    this.btnTags = btnTags;
    this.btnTitle = btnTitle;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.layoutButtons = layoutButtons;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
  }

  /**
   * This root is the view to hand to a dialog or parent, since every field reference points
   * somewhere inside it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until something
   * adds it.
   */
  @NonNull
  public static DialogSelectAFieldToMultipleEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAFieldToMultipleEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching happens through addView below; the parent
    // is still passed so the root gets layout params that suit it.
    View root = inflater.inflate(R.layout.dialog_select_a_field_to_multiple_edit, parent, false);
    // With attachToParent true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so they share bind's all-or-nothing check.
    return bind(root);
  }

  /**
   * Can bind a tree inflated elsewhere, as long as it holds every id looked up below and its root
   * is a ConstraintLayout.
   */
  @NonNull
  public static DialogSelectAFieldToMultipleEditBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so that after a break it names the view that failed, not the
    // last one found.
    int id;
    // Lookups run in alphabetical order of id name and stop at the first miss. If btnPages and
    // btnTags are both absent, only btnPages is reported, because the break at btnPages skips
    // every later lookup.
    missingId: {
      id = R.id.btnAuthors;
      MaterialButton btnAuthors = ViewBindings.findChildViewById(rootView, id);
      if (btnAuthors == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDateAdded;
      MaterialButton btnDateAdded = ViewBindings.findChildViewById(rootView, id);
      if (btnDateAdded == null) {
        break missingId;
      }

      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnFormat;
      MaterialButton btnFormat = ViewBindings.findChildViewById(rootView, id);
      if (btnFormat == null) {
        break missingId;
      }

      id = R.id.btnGenre;
      MaterialButton btnGenre = ViewBindings.findChildViewById(rootView, id);
      if (btnGenre == null) {
        break missingId;
      }

      id = R.id.btnIsbn;
      MaterialButton btnIsbn = ViewBindings.findChildViewById(rootView, id);
      if (btnIsbn == null) {
        break missingId;
      }

      id = R.id.btnLanguage;
      MaterialButton btnLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnLanguage == null) {
        break missingId;
      }

      id = R.id.btnLendOrBorrow;
      MaterialButton btnLendOrBorrow = ViewBindings.findChildViewById(rootView, id);
      if (btnLendOrBorrow == null) {
        break missingId;
      }

      id = R.id.btnLocation;
      MaterialButton btnLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnLocation == null) {
        break missingId;
      }

      id = R.id.btnNone;
      Button btnNone = ViewBindings.findChildViewById(rootView, id);
      if (btnNone == null) {
        break missingId;
      }

      id = R.id.btnPages;
      MaterialButton btnPages = ViewBindings.findChildViewById(rootView, id);
      if (btnPages == null) {
        break missingId;
      }

      id = R.id.btnPrice;
      MaterialButton btnPrice = ViewBindings.findChildViewById(rootView, id);
      if (btnPrice == null) {
        break missingId;
      }

      id = R.id.btnPublishedDate;
      MaterialButton btnPublishedDate = ViewBindings.findChildViewById(rootView, id);
      if (btnPublishedDate == null) {
        break missingId;
      }

      id = R.id.btnPublisher;
      MaterialButton btnPublisher = ViewBindings.findChildViewById(rootView, id);
      if (btnPublisher == null) {
        break missingId;
      }

      id = R.id.btnRating;
      MaterialButton btnRating = ViewBindings.findChildViewById(rootView, id);
      if (btnRating == null) {
        break missingId;
      }

      id = R.id.btnSeries;
      MaterialButton btnSeries = ViewBindings.findChildViewById(rootView, id);
      if (btnSeries == null) {
        break missingId;
      }

      id = R.id.btnSummary;
      MaterialButton btnSummary = ViewBindings.findChildViewById(rootView, id);
      if (btnSummary == null) {
        break missingId;
      }

      id = R.id.btnTags;
      MaterialButton btnTags = ViewBindings.findChildViewById(rootView, id);
      if (btnTags == null) {
        break missingId;
      }

      id = R.id.btnTitle;
      MaterialButton btnTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnTitle == null) {
        break missingId;
      }

      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      // Uses the same R.id.radioGroup id as DialogScanSettingsBinding, but here the result is
      // assigned to a LinearLayoutCompat. Since findChildViewById returns a generic type, a view
      // of another class under this id fails with ClassCastException at this assignment rather
      // than reaching the null check.
      id = R.id.radioGroup;
      LinearLayoutCompat radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // If every lookup succeeds but rootView is not a ConstraintLayout, this cast throws
      // ClassCastException rather than the missing-view message.
      return new DialogSelectAFieldToMultipleEditBinding((ConstraintLayout) rootView, btnAuthors,
          btnCancel, btnDateAdded, btnFavorite, btnFormat, btnGenre, btnIsbn, btnLanguage,
          btnLendOrBorrow, btnLocation, btnNone, btnPages, btnPrice, btnPublishedDate, btnPublisher,
          btnRating, btnSeries, btnSummary, btnTags, btnTitle, dialogMessage, dialogTitle,
          layoutButtons, radioGroup, scrollView);
    }
    // Reached only through a break. It turns the numeric id into its full resource name, for
    // example "com.quaravia.main:id/btnTags", so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
