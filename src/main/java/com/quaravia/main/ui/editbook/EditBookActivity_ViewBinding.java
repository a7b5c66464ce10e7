/*
 * Finds the edit-book screen's views by resource id and stores them in the fields of an
 * EditBookActivity, then sets those fields back to null when unbound. The one-argument constructor
 * passes the window's decor view as the root to the two-argument constructor, which runs every
 * lookup once, top to bottom. Each lookup is optional: an id not found under the root leaves its
 * field null instead of failing, so the activity must null-check any field whose view a layout may
 * leave out. The binding holds the activity from construction until the single allowed unbind
 * call.
 */
package com.quaravia.main.ui.editbook;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;
import com.quaravia.main.ui._customviews.MySeekBar;

/**
 * Implements ButterKnife's Unbinder, so the activity can keep this object as an Unbinder and call
 * unbind without knowing the concrete binding class.
 */
public final class EditBookActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, or null once unbind has run; unbind uses this null state to detect a
   * second call.
   */
  private EditBookActivity target;

  /**
   * Binds against the whole window, for use from the activity itself once its layout is in place.
   */
  @UiThread
  public EditBookActivity_ViewBinding(EditBookActivity target) {
    // The decor view is the root of the activity's window, so every view added with setContentView
    // lies beneath it. If the content view is not set yet, the ids are not found and every field
    // ends up null.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root view, so the same field assignments can run against any hierarchy that
   * holds these ids. Every assignment writes straight into the activity's fields, so those fields
   * must be visible from this package.
   */
  @UiThread
  public EditBookActivity_ViewBinding(EditBookActivity target, View source) {
    // Kept so unbind knows which activity's fields to clear.
    this.target = target;

    // Each call looks the id up under source and casts the result to the given class. A missing id
    // yields null. A view of the wrong class throws IllegalStateException, and the quoted field
    // description names the field in that error.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.edit_book_toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.saveIcon = Utils.findOptionalViewAsType(source, R.id.ic_save2, "field 'saveIcon'", ImageView.class);
    target.detailView = Utils.findOptionalViewAsType(source, R.id.ed_detail, "field 'detailView'", ScrollView.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.ed_title, "field 'titleView'", EditText.class);
    // The first author row binds its two name fields directly. The second and third rows each also
    // bind a containing LinearLayout and their own remove icon, so those rows can be handled as
    // whole units.
    target.lastNameView1 = Utils.findOptionalViewAsType(source, R.id.ed_author_last_name, "field 'lastNameView1'", AutoCompleteTextView.class);
    target.firstNameView1 = Utils.findOptionalViewAsType(source, R.id.ed_author_first_name, "field 'firstNameView1'", AutoCompleteTextView.class);
    target.addAuthorIcon = Utils.findOptionalViewAsType(source, R.id.ed_add_author_icon, "field 'addAuthorIcon'", ImageView.class);
    target.author2Layout = Utils.findOptionalViewAsType(source, R.id.ed_author2_layout, "field 'author2Layout'", LinearLayout.class);
    target.lastNameView2 = Utils.findOptionalViewAsType(source, R.id.ed_author_last_name_2, "field 'lastNameView2'", AutoCompleteTextView.class);
    target.firstNameView2 = Utils.findOptionalViewAsType(source, R.id.ed_author_first_name_2, "field 'firstNameView2'", AutoCompleteTextView.class);
    target.removeAuthorIcon2 = Utils.findOptionalViewAsType(source, R.id.ed_remove_author_icon_2, "field 'removeAuthorIcon2'", ImageView.class);
    target.author3Layout = Utils.findOptionalViewAsType(source, R.id.ed_author3_layout, "field 'author3Layout'", LinearLayout.class);
    target.lastNameView3 = Utils.findOptionalViewAsType(source, R.id.ed_author_last_name_3, "field 'lastNameView3'", AutoCompleteTextView.class);
    target.firstNameView3 = Utils.findOptionalViewAsType(source, R.id.ed_author_first_name_3, "field 'firstNameView3'", AutoCompleteTextView.class);
    target.removeAuthorIcon3 = Utils.findOptionalViewAsType(source, R.id.ed_remove_author_icon_3, "field 'removeAuthorIcon3'", ImageView.class);
    // The cover area binds the image itself and two separate controls next to it; the cover
    // actions at the end of the constructor are bound as plain TextViews.
    target.imageView = Utils.findOptionalViewAsType(source, R.id.ed_cover, "field 'imageView'", ImageView.class);
    target.cameraBtn = Utils.findOptionalViewAsType(source, R.id.ed_camera_btn, "field 'cameraBtn'", ImageButton.class);
    target.editCoverImg = Utils.findOptionalViewAsType(source, R.id.ed_edit_cover_img, "field 'editCoverImg'", ImageView.class);
    target.publisherView = Utils.findOptionalViewAsType(source, R.id.ed_publisher, "field 'publisherView'", AutoCompleteTextView.class);
    target.publishedDateLabel = Utils.findOptionalViewAsType(source, R.id.ed_published_date_label, "field 'publishedDateLabel'", TextView.class);
    target.publishedDateView = Utils.findOptionalViewAsType(source, R.id.ed_published_date, "field 'publishedDateView'", EditText.class);
    target.pageNumberLabel = Utils.findOptionalViewAsType(source, R.id.ed_number_of_pages_label, "field 'pageNumberLabel'", TextView.class);
    target.pageNumberView = Utils.findOptionalViewAsType(source, R.id.ed_number_of_pages, "field 'pageNumberView'", EditText.class);
    target.languageLabel = Utils.findOptionalViewAsType(source, R.id.ed_language_label, "field 'languageLabel'", TextView.class);
    target.languageView = Utils.findOptionalViewAsType(source, R.id.ed_language, "field 'languageView'", AutoCompleteTextView.class);
    target.isbnView = Utils.findOptionalViewAsType(source, R.id.ed_isbn, "field 'isbnView'", EditText.class);
    target.copyIndexLayout = Utils.findOptionalViewAsType(source, R.id.ed_copy_index_layout, "field 'copyIndexLayout'", LinearLayout.class);
    target.copyIndexEditText = Utils.findOptionalViewAsType(source, R.id.ed_txt_copy_index, "field 'copyIndexEditText'", EditText.class);
    // Format and the other labelled fields bind their label and their input as separate fields, so
    // each can be changed on its own.
    target.formatLayout = Utils.findOptionalViewAsType(source, R.id.edFormatLayout, "field 'formatLayout'", LinearLayout.class);
    target.formatLabel = Utils.findOptionalViewAsType(source, R.id.edFormatLabel, "field 'formatLabel'", TextView.class);
    target.formatSpinner = Utils.findOptionalViewAsType(source, R.id.edSpinnerFormat, "field 'formatSpinner'", Spinner.class);
    target.seriesLabel = Utils.findOptionalViewAsType(source, R.id.ed_series_label, "field 'seriesLabel'", TextView.class);
    target.seriesView = Utils.findOptionalViewAsType(source, R.id.ed_series, "field 'seriesView'", AutoCompleteTextView.class);
    target.volumeView = Utils.findOptionalViewAsType(source, R.id.ed_volume, "field 'volumeView'", EditText.class);
    target.priceLabel = Utils.findOptionalViewAsType(source, R.id.ed_price_label, "field 'priceLabel'", TextView.class);
    target.priceView = Utils.findOptionalViewAsType(source, R.id.ed_price, "field 'priceView'", EditText.class);
    target.currencyView = Utils.findOptionalViewAsType(source, R.id.ed_currency, "field 'currencyView'", TextView.class);
    target.genresLayout = Utils.findOptionalViewAsType(source, R.id.ed_genre_list_layout, "field 'genresLayout'", LinearLayout.class);
    target.summaryView = Utils.findOptionalViewAsType(source, R.id.ed_summary, "field 'summaryView'", EditText.class);
    target.ratingBar = Utils.findOptionalViewAsType(source, R.id.ed_rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.ratingView = Utils.findOptionalViewAsType(source, R.id.ed_rating_text_view, "field 'ratingView'", TextView.class);
    target.noteView = Utils.findOptionalViewAsType(source, R.id.ed_notes_view, "field 'noteView'", ScrollView.class);
    target.favorToggleIcon = Utils.findOptionalViewAsType(source, R.id.ed_ic_favorite_toggle, "field 'favorToggleIcon'", ImageView.class);
    target.favorToggleView = Utils.findOptionalViewAsType(source, R.id.ed_favor_toggle_view, "field 'favorToggleView'", LinearLayout.class);
    // Bound as a FrameLayout, so the field's declared type must accept a FrameLayout, and the view
    // at this id must be a FrameLayout or a subclass of it.
    target.numberPicker = Utils.findOptionalViewAsType(source, R.id.edNumberPicker, "field 'numberPicker'", FrameLayout.class);
    // The cast goes to the custom MySeekBar class, so a plain SeekBar at this id in the layout
    // would make the constructor throw.
    target.currentReadingPageBar = Utils.findOptionalViewAsType(source, R.id.edCurrentReadingPageBar, "field 'currentReadingPageBar'", MySeekBar.class);
    target.dateAddedLabel = Utils.findOptionalViewAsType(source, R.id.ed_date_added_label, "field 'dateAddedLabel'", TextView.class);
    target.dateAddedView = Utils.findOptionalViewAsType(source, R.id.ed_date_added, "field 'dateAddedView'", EditText.class);
    target.dateAddedPicker = Utils.findOptionalViewAsType(source, R.id.ed_date_added_picker, "field 'dateAddedPicker'", ImageView.class);
    target.bookshelfLabel = Utils.findOptionalViewAsType(source, R.id.ed_bookshelf_label, "field 'bookshelfLabel'", TextView.class);
    target.bookshelfSpinner = Utils.findOptionalViewAsType(source, R.id.ed_bookshelf_spinner, "field 'bookshelfSpinner'", Spinner.class);
    target.locationLabel = Utils.findOptionalViewAsType(source, R.id.ed_location_label, "field 'locationLabel'", TextView.class);
    target.locationView = Utils.findOptionalViewAsType(source, R.id.ed_location, "field 'locationView'", EditText.class);
    target.commentView = Utils.findOptionalViewAsType(source, R.id.ed_comment_text_view, "field 'commentView'", EditText.class);
    // The lend/borrow group runs from here to the reminder views. Each field is still found
    // independently under the same root, so none of them depends on another being present.
    target.lendBorrowSpinner = Utils.findOptionalViewAsType(source, R.id.ed_lend_borrow_spinner, "field 'lendBorrowSpinner'", Spinner.class);
    target.personView = Utils.findOptionalViewAsType(source, R.id.ed_person, "field 'personView'", AutoCompleteTextView.class);
    target.startDateLabel = Utils.findOptionalViewAsType(source, R.id.startDateLabel, "field 'startDateLabel'", TextView.class);
    target.dueDateLabel = Utils.findOptionalViewAsType(source, R.id.dueDateLabel, "field 'dueDateLabel'", TextView.class);
    // Start and due dates each bind an EditText and a separate ImageView; the two are not linked
    // here, and any wiring between them is left to the activity.
    target.startDateView = Utils.findOptionalViewAsType(source, R.id.ad_start_date, "field 'startDateView'", EditText.class);
    target.startDatePicker = Utils.findOptionalViewAsType(source, R.id.ad_start_date_picker, "field 'startDatePicker'", ImageView.class);
    target.dueDateView = Utils.findOptionalViewAsType(source, R.id.ad_due_date, "field 'dueDateView'", EditText.class);
    target.dueDatePicker = Utils.findOptionalViewAsType(source, R.id.ad_due_date_picker, "field 'dueDatePicker'", ImageView.class);
    target.reminderLayout = Utils.findOptionalViewAsType(source, R.id.reminder_layout, "field 'reminderLayout'", LinearLayout.class);
    target.reminderTextView = Utils.findOptionalViewAsType(source, R.id.time_reminder_text_view, "field 'reminderTextView'", TextView.class);
    target.addReminderBtn = Utils.findOptionalViewAsType(source, R.id.add_reminder_btn, "field 'addReminderBtn'", ImageView.class);
    // Bound as AppCompat's LinearLayoutCompat rather than android.widget.LinearLayout, so the
    // layout must use that class or a subclass at this id.
    target.bottomSaveButton = Utils.findOptionalViewAsType(source, R.id.edButtonBottomSave, "field 'bottomSaveButton'", LinearLayoutCompat.class);
    target.takePhotoTextView = Utils.findOptionalViewAsType(source, R.id.txtTakePhoto, "field 'takePhotoTextView'", TextView.class);
    target.pickCoverTextView = Utils.findOptionalViewAsType(source, R.id.txtPickCover, "field 'pickCoverTextView'", TextView.class);
    target.searchImageOnlineTextView = Utils.findOptionalViewAsType(source, R.id.txtSearchImageOnline, "field 'searchImageOnlineTextView'", TextView.class);
    // Last of the lookups. Any view added to the screen later needs a matching assignment here and
    // a matching null assignment in unbind.
    target.deleteCoverTextView = Utils.findOptionalViewAsType(source, R.id.txtDeleteCover, "field 'deleteCoverTextView'", TextView.class);
  }

  /**
   * Releases the activity's view references. Call it once, after the constructor, typically when
   * the activity is torn down.
   */
  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared before the per-view fields are nulled.
    EditBookActivity target = this.target;
    // A second call finds target already null and fails here, so a double unbind shows up as an
    // exception instead of going unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so even if a later line threw, this binding would still count as unbound.
    this.target = null;

    // From here every bound field is set to null. After unbind, code in the activity that reads
    // these fields gets null and must not assume the views are still there.
    target.toolbar = null;
    target.tabLayout = null;
    target.saveIcon = null;
    target.detailView = null;
    target.titleView = null;
    target.lastNameView1 = null;
    target.firstNameView1 = null;
    target.addAuthorIcon = null;
    target.author2Layout = null;
    target.lastNameView2 = null;
    target.firstNameView2 = null;
    target.removeAuthorIcon2 = null;
    target.author3Layout = null;
    target.lastNameView3 = null;
    target.firstNameView3 = null;
    target.removeAuthorIcon3 = null;
    target.imageView = null;
    target.cameraBtn = null;
    target.editCoverImg = null;
    target.publisherView = null;
    target.publishedDateLabel = null;
    target.publishedDateView = null;
    target.pageNumberLabel = null;
    target.pageNumberView = null;
    target.languageLabel = null;
    target.languageView = null;
    target.isbnView = null;
    target.copyIndexLayout = null;
    target.copyIndexEditText = null;
    target.formatLayout = null;
    target.formatLabel = null;
    target.formatSpinner = null;
    target.seriesLabel = null;
    target.seriesView = null;
    target.volumeView = null;
    target.priceLabel = null;
    target.priceView = null;
    target.currencyView = null;
    target.genresLayout = null;
    target.summaryView = null;
    target.ratingBar = null;
    target.ratingView = null;
    target.noteView = null;
    target.favorToggleIcon = null;
    target.favorToggleView = null;
    target.numberPicker = null;
    target.currentReadingPageBar = null;
    target.dateAddedLabel = null;
    target.dateAddedView = null;
    target.dateAddedPicker = null;
    target.bookshelfLabel = null;
    target.bookshelfSpinner = null;
    target.locationLabel = null;
    target.locationView = null;
    target.commentView = null;
    target.lendBorrowSpinner = null;
    target.personView = null;
    target.startDateLabel = null;
    target.dueDateLabel = null;
    target.startDateView = null;
    target.startDatePicker = null;
    target.dueDateView = null;
    target.dueDatePicker = null;
    target.reminderLayout = null;
    target.reminderTextView = null;
    target.addReminderBtn = null;
    target.bottomSaveButton = null;
    target.takePhotoTextView = null;
    target.pickCoverTextView = null;
    target.searchImageOnlineTextView = null;
    // This list mirrors the constructor's assignments one for one. A field bound above but left
    // out here keeps its view referenced from the activity after unbind.
    target.deleteCoverTextView = null;
  }
}
