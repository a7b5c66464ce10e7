/*
 * Binds the views of the dialog_select_a_field_to_edit layout to typed, non-null fields. The
 * layout holds eighteen buttons plus two text views and three containers. inflate creates the tree
 * and passes its root to bind. bind looks up all 23 child views by id, in the order the fields are
 * declared, and builds the binding through the private constructor. If any lookup returns null,
 * bind stops and throws a NullPointerException that names the first absent id, so callers receive
 * either a complete binding or the exception. Callers then attach listeners or change state
 * through the public fields and show getRoot().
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
 * The private constructor means instances come only from bind, inflate's path included.
 */
public final class DialogSelectAFieldToEditBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot. bind requires it to be a ConstraintLayout, and any other
   * root class raises a ClassCastException in the cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Sixteen of the button fields are MaterialButton, so code may use that class's API on them. The
   * exceptions are btnCancel and btnNone.
   */
  @NonNull
  public final MaterialButton btnAuthors;

  /**
   * btnCancel is a plain Button, so only the Button API is available without a cast, unlike the
   * MaterialButton fields around it.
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

  /**
   * btnNone, like btnCancel, is a plain Button. Changing its layout entry to another class breaks
   * bind with a ClassCastException.
   */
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
  public final MaterialButton btnTitle;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final TextView dialogTitle;

  /**
   * This container is a plain LinearLayout, whereas radioGroup below is a LinearLayoutCompat. Each
   * field exposes only its own declared type.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * The field is named radioGroup but is held as a LinearLayoutCompat. Callers get that type's
   * API, and bind casts the found view to it.
   */
  @NonNull
  public final LinearLayoutCompat radioGroup;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The constructor takes the root plus 23 views in the exact order bind passes them. Sixteen
   * parameters share the MaterialButton type, so swapping two of them in the call would still
   * compile and put the wrong button in a field.
   */
  private DialogSelectAFieldToEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAuthors, @NonNull Button btnCancel,
      @NonNull MaterialButton btnDateAdded, @NonNull MaterialButton btnFavorite,
      @NonNull MaterialButton btnFormat, @NonNull MaterialButton btnGenre,
      @NonNull MaterialButton btnIsbn, @NonNull MaterialButton btnLanguage,
      @NonNull MaterialButton btnLendOrBorrow, @NonNull Button btnNone,
      @NonNull MaterialButton btnPages, @NonNull MaterialButton btnPrice,
      @NonNull MaterialButton btnPublishedDate, @NonNull MaterialButton btnPublisher,
      @NonNull MaterialButton btnRating, @NonNull MaterialButton btnSeries,
      @NonNull MaterialButton btnSummary, @NonNull MaterialButton btnTitle,
      @NonNull TextView dialogMessage, @NonNull TextView dialogTitle,
      @NonNull LinearLayout layoutButtons, @NonNull LinearLayoutCompat radioGroup,
      @NonNull ScrollView scrollView) {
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
    this.btnNone = btnNone;
    this.btnPages = btnPages;
    this.btnPrice = btnPrice;
    this.btnPublishedDate = btnPublishedDate;
    this.btnPublisher = btnPublisher;
    this.btnRating = btnRating;
    this.btnSeries = btnSeries;
    this.btnSummary = btnSummary;
    this.btnTitle = btnTitle;
    this.dialogMessage = dialogMessage;
    this.dialogTitle = dialogTitle;
    this.layoutButtons = layoutButtons;
    this.radioGroup = radioGroup;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAFieldToEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root's layout_ attributes are not applied, and the
    // caller adds getRoot() wherever it is displayed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAFieldToEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called with attach false so that it returns the layout root that bind expects.
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_select_a_field_to_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAFieldToEditBinding bind(@NonNull View rootView) {
    // The first missing child view ends the lookup; its id is reported below.
    int id;
    missingId: {
      id = R.id.btnAuthors;
      // findChildViewById searches the views below rootView, not rootView itself. Its result type
      // is inferred, so a view with this id but of another class throws a ClassCastException on
      // assignment.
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

      // This is the tenth of 23 lookups. The nine views already found are discarded if this one is
      // absent.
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

      id = R.id.radioGroup;
      LinearLayoutCompat radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The last lookup; once it succeeds, no null view can reach the constructor.
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // All 23 checks have passed at this point. Example: with every view present except btnNone,
      // the first nine lookups succeed, the tenth breaks with id = R.id.btnNone, and the exception
      // below names that id.
      return new DialogSelectAFieldToEditBinding((ConstraintLayout) rootView, btnAuthors, btnCancel,
          btnDateAdded, btnFavorite, btnFormat, btnGenre, btnIsbn, btnLanguage, btnLendOrBorrow,
          btnNone, btnPages, btnPrice, btnPublishedDate, btnPublisher, btnRating, btnSeries,
          btnSummary, btnTitle, dialogMessage, dialogTitle, layoutButtons, radioGroup, scrollView);
    }
    // This converts the numeric id to its name, for example com.quaravia.main:id/btnTitle, so
    // the message points at the layout entry to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
