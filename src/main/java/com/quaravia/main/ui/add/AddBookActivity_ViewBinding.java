/*
 * Fills the views of an AddBookActivity into its fields and later clears them again. The
 * one-argument constructor searches under the activity window's decor view, while the two-argument
 * one accepts any root view. Each field comes from Utils.findOptionalViewAsType, which gives null
 * when the id is absent and throws when the found view is not of the requested class. After
 * unbind, every field assigned here is null, and a second unbind call throws.
 */
package com.quaravia.main.ui.add;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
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

public final class AddBookActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind sets it back to null, and that null is how a
   * repeated unbind is detected.
   */
  private AddBookActivity target;

  /**
   * Entry point for an activity: the window's decor view is the search root, so every view in the
   * activity's content can be reached. It has to run after the content view is set, otherwise the
   * lookups find nothing and the fields stay null.
   */
  @UiThread
  public AddBookActivity_ViewBinding(AddBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Stores the target first so that unbind can find it later, then assigns each field from the
   * views under source. Lookups go by id only, and a missing id yields null instead of an
   * exception, so any field whose view may be absent from the layout must be null-checked before
   * use.
   */
  @UiThread
  public AddBookActivity_ViewBinding(AddBookActivity target, View source) {
    this.target = target;

    // The third argument is only the label put into the exception text when the view exists but
    // has the wrong class; it should match the field name so that such an error points at the
    // right field.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.add_book_toolbar, "field 'toolbar'", Toolbar.class);
    target.saveIcon = Utils.findOptionalViewAsType(source, R.id.ad_ic_save, "field 'saveIcon'", ImageView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.ad_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.detailView = Utils.findOptionalViewAsType(source, R.id.ad_detail_view, "field 'detailView'", ScrollView.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.ad_title, "field 'titleView'", EditText.class);
    // Three author rows are bound, each a last and first name pair. Rows two and three also get a
    // container layout and a remove icon, while row one has only the add icon.
    target.lastNameView1 = Utils.findOptionalViewAsType(source, R.id.ad_author_last_name_1, "field 'lastNameView1'", AutoCompleteTextView.class);
    target.firstNameView1 = Utils.findOptionalViewAsType(source, R.id.ad_author_first_name_1, "field 'firstNameView1'", AutoCompleteTextView.class);
    target.addAuthorIcon = Utils.findOptionalViewAsType(source, R.id.ad_add_author_icon, "field 'addAuthorIcon'", ImageView.class);
    // Row two is bound in the same order as row three below: container layout, last name, first
    // name, remove icon.
    target.author2Layout = Utils.findOptionalViewAsType(source, R.id.ad_author2_layout, "field 'author2Layout'", LinearLayout.class);
    target.lastNameView2 = Utils.findOptionalViewAsType(source, R.id.ad_author_last_name_2, "field 'lastNameView2'", AutoCompleteTextView.class);
    target.firstNameView2 = Utils.findOptionalViewAsType(source, R.id.ad_author_first_name_2, "field 'firstNameView2'", AutoCompleteTextView.class);
    target.removeAuthorIcon2 = Utils.findOptionalViewAsType(source, R.id.ad_remove_author_icon_2, "field 'removeAuthorIcon2'", ImageView.class);
    target.author3Layout = Utils.findOptionalViewAsType(source, R.id.ad_author3_layout, "field 'author3Layout'", LinearLayout.class);
    target.lastNameView3 = Utils.findOptionalViewAsType(source, R.id.ad_author_last_name_3, "field 'lastNameView3'", AutoCompleteTextView.class);
    target.firstNameView3 = Utils.findOptionalViewAsType(source, R.id.ad_author_first_name_3, "field 'firstNameView3'", AutoCompleteTextView.class);
    target.removeAuthorIcon3 = Utils.findOptionalViewAsType(source, R.id.ad_remove_author_icon_3, "field 'removeAuthorIcon3'", ImageView.class);
    // The class given in each lookup must be the view's own class or a superclass of it. A
    // mismatch throws while the binding runs, so changing a tag in the layout means changing the
    // class here as well.
    target.imageView = Utils.findOptionalViewAsType(source, R.id.ad_book_image, "field 'imageView'", ImageView.class);
    target.coverProgressBar = Utils.findOptionalViewAsType(source, R.id.ad_cover_progressbar, "field 'coverProgressBar'", ProgressBar.class);
    target.cameraBtn = Utils.findOptionalViewAsType(source, R.id.ad_camera, "field 'cameraBtn'", ImageButton.class);
    target.addCoverImg = Utils.findOptionalViewAsType(source, R.id.ad_add_cover_img, "field 'addCoverImg'", ImageView.class);
    target.addCoverView = Utils.findOptionalViewAsType(source, R.id.ad_add_cover_view, "field 'addCoverView'", RelativeLayout.class);
    // Publication fields pair a TextView label with an input. The labels are bound as fields of
    // their own, apart from the inputs they describe.
    target.publisherView = Utils.findOptionalViewAsType(source, R.id.ad_publisher, "field 'publisherView'", AutoCompleteTextView.class);
    target.publishedDateLabel = Utils.findOptionalViewAsType(source, R.id.ad_published_date_label, "field 'publishedDateLabel'", TextView.class);
    target.publishedDateView = Utils.findOptionalViewAsType(source, R.id.ad_published_date, "field 'publishedDateView'", EditText.class);
    target.pageNumberLabel = Utils.findOptionalViewAsType(source, R.id.ad_number_of_pages_label, "field 'pageNumberLabel'", TextView.class);
    target.pageNumberView = Utils.findOptionalViewAsType(source, R.id.ad_number_of_pages, "field 'pageNumberView'", EditText.class);
    target.languageLabel = Utils.findOptionalViewAsType(source, R.id.ad_language_label, "field 'languageLabel'", TextView.class);
    target.languageView = Utils.findOptionalViewAsType(source, R.id.ad_language, "field 'languageView'", AutoCompleteTextView.class);
    target.isbnView = Utils.findOptionalViewAsType(source, R.id.ad_book_isbn, "field 'isbnView'", EditText.class);
    // These ids are camelCase, unlike the snake_case ids around them. R.id names must be copied
    // exactly when a field is added, because a wrong name that still exists binds the wrong view
    // without any error.
    target.formatLayout = Utils.findOptionalViewAsType(source, R.id.adFormatLayout, "field 'formatLayout'", LinearLayout.class);
    target.formatLabel = Utils.findOptionalViewAsType(source, R.id.adFormatLabel, "field 'formatLabel'", TextView.class);
    target.formatSpinner = Utils.findOptionalViewAsType(source, R.id.adSpinnerFormat, "field 'formatSpinner'", Spinner.class);
    target.seriesLabel = Utils.findOptionalViewAsType(source, R.id.ad_series_label, "field 'seriesLabel'", TextView.class);
    target.seriesView = Utils.findOptionalViewAsType(source, R.id.ad_series, "field 'seriesView'", AutoCompleteTextView.class);
    target.volumeView = Utils.findOptionalViewAsType(source, R.id.ad_volume, "field 'volumeView'", EditText.class);
    target.priceLabel = Utils.findOptionalViewAsType(source, R.id.ad_price_label, "field 'priceLabel'", TextView.class);
    target.priceView = Utils.findOptionalViewAsType(source, R.id.ad_price, "field 'priceView'", EditText.class);
    // currencyView is bound as a TextView, not an EditText, so the activity sees price as the only
    // editable field of the pair.
    target.currencyView = Utils.findOptionalViewAsType(source, R.id.ad_currency, "field 'currencyView'", TextView.class);
    target.genresLayout = Utils.findOptionalViewAsType(source, R.id.ad_genre_list_layout, "field 'genresLayout'", LinearLayout.class);
    target.quantityLayout = Utils.findOptionalViewAsType(source, R.id.ad_quantity_layout, "field 'quantityLayout'", LinearLayout.class);
    target.quantityLabel = Utils.findOptionalViewAsType(source, R.id.ad_quantity_label, "field 'quantityLabel'", TextView.class);
    target.quantityEditText = Utils.findOptionalViewAsType(source, R.id.ad_quantity_edit_text, "field 'quantityEditText'", EditText.class);
    target.summaryView = Utils.findOptionalViewAsType(source, R.id.ad_summary, "field 'summaryView'", EditText.class);
    // The rating bar and the text view beside it are bound as separate fields, so the activity has
    // to keep the two in step itself.
    target.ratingBar = Utils.findOptionalViewAsType(source, R.id.ad_rating_bar, "field 'ratingBar'", AppCompatRatingBar.class);
    target.ratingView = Utils.findOptionalViewAsType(source, R.id.ad_rating_text_view, "field 'ratingView'", TextView.class);
    target.noteView = Utils.findOptionalViewAsType(source, R.id.ad_notes_view, "field 'noteView'", ScrollView.class);
    target.favorBtn = Utils.findOptionalViewAsType(source, R.id.ad_ic_favorite_toggle, "field 'favorBtn'", ImageView.class);
    target.favorToggleView = Utils.findOptionalViewAsType(source, R.id.ad_favor_toggle_view, "field 'favorToggleView'", LinearLayout.class);
    // numberPicker is bound as a FrameLayout, so this field exposes only container methods.
    target.numberPicker = Utils.findOptionalViewAsType(source, R.id.adNumberPicker, "field 'numberPicker'", FrameLayout.class);
    // MySeekBar is a view class from the app's own _customviews package. The layout element must
    // be that class or a subclass of it for the type check to pass.
    target.currentReadingPageBar = Utils.findOptionalViewAsType(source, R.id.adCurrentReadingPageBar, "field 'currentReadingPageBar'", MySeekBar.class);
    target.dateAddedLabel = Utils.findOptionalViewAsType(source, R.id.ad_date_added_label, "field 'dateAddedLabel'", TextView.class);
    target.dateAddedView = Utils.findOptionalViewAsType(source, R.id.ad_date_added, "field 'dateAddedView'", EditText.class);
    target.dateAddedPicker = Utils.findOptionalViewAsType(source, R.id.ad_date_added_picker, "field 'dateAddedPicker'", ImageView.class);
    target.locationLabel = Utils.findOptionalViewAsType(source, R.id.ad_location_label, "field 'locationLabel'", TextView.class);
    target.locationView = Utils.findOptionalViewAsType(source, R.id.ad_location, "field 'locationView'", EditText.class);
    // The lending block is bound next: the spinner, the person field, and the start and due dates
    // with their labels and picker icons.
    target.lendBorrowSpinner = Utils.findOptionalViewAsType(source, R.id.ad_lend_borrow_spinner, "field 'lendBorrowSpinner'", Spinner.class);
    target.personView = Utils.findOptionalViewAsType(source, R.id.ad_person, "field 'personView'", AutoCompleteTextView.class);
    // These two ids lack the ad_ prefix that most ids here use, as do reminder_layout,
    // time_reminder_text_view and add_reminder_btn further down.
    target.startDateLabel = Utils.findOptionalViewAsType(source, R.id.startDateLabel, "field 'startDateLabel'", TextView.class);
    target.dueDateLabel = Utils.findOptionalViewAsType(source, R.id.dueDateLabel, "field 'dueDateLabel'", TextView.class);
    target.startDateView = Utils.findOptionalViewAsType(source, R.id.ad_start_date, "field 'startDateView'", EditText.class);
    target.startDatePicker = Utils.findOptionalViewAsType(source, R.id.ad_start_date_picker, "field 'startDatePicker'", ImageView.class);
    target.dueDateView = Utils.findOptionalViewAsType(source, R.id.ad_due_date, "field 'dueDateView'", EditText.class);
    target.dueDatePicker = Utils.findOptionalViewAsType(source, R.id.ad_due_date_picker, "field 'dueDatePicker'", ImageView.class);
    target.reminderLayout = Utils.findOptionalViewAsType(source, R.id.reminder_layout, "field 'reminderLayout'", LinearLayout.class);
    target.reminderTextView = Utils.findOptionalViewAsType(source, R.id.time_reminder_text_view, "field 'reminderTextView'", TextView.class);
    target.addReminderBtn = Utils.findOptionalViewAsType(source, R.id.add_reminder_btn, "field 'addReminderBtn'", ImageView.class);
    target.commentView = Utils.findOptionalViewAsType(source, R.id.ad_comment_edit_text, "field 'commentView'", EditText.class);
    // bottomSaveButton is a LinearLayoutCompat rather than a Button, so through this field it
    // offers layout methods only.
    target.bottomSaveButton = Utils.findOptionalViewAsType(source, R.id.adButtonBottomSave, "field 'bottomSaveButton'", LinearLayoutCompat.class);
    // The last four lookups are text actions for the cover. Like every field bound above, each has
    // a matching null assignment in unbind.
    target.takePhotoTextView = Utils.findOptionalViewAsType(source, R.id.txtTakePhoto, "field 'takePhotoTextView'", TextView.class);
    target.pickCoverTextView = Utils.findOptionalViewAsType(source, R.id.txtPickCover, "field 'pickCoverTextView'", TextView.class);
    target.searchImageOnlineTextView = Utils.findOptionalViewAsType(source, R.id.txtSearchImageOnline, "field 'searchImageOnlineTextView'", TextView.class);
    target.deleteCoverTextView = Utils.findOptionalViewAsType(source, R.id.txtDeleteCover, "field 'deleteCoverTextView'", TextView.class);
  }

  /**
   * Must be called at most once. The target is taken into a local and the field is cleared before
   * any view is released, so a second call sees null and throws.
   */
  @Override
  public void unbind() {
    // The local copy stays usable for the assignments below even after this.target is cleared on
    // the next lines.
    AddBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the field before releasing the views means a failure partway through still leaves
    // the binding marked as released.
    this.target = null;

    // Fields are cleared in the same order they were bound. Any field added to the constructor
    // needs a line here too, otherwise the activity keeps holding that view after unbind.
    target.toolbar = null;
    target.saveIcon = null;
    target.tabLayout = null;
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
    target.coverProgressBar = null;
    target.cameraBtn = null;
    target.addCoverImg = null;
    target.addCoverView = null;
    target.publisherView = null;
    target.publishedDateLabel = null;
    target.publishedDateView = null;
    target.pageNumberLabel = null;
    target.pageNumberView = null;
    target.languageLabel = null;
    target.languageView = null;
    target.isbnView = null;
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
    target.quantityLayout = null;
    target.quantityLabel = null;
    target.quantityEditText = null;
    target.summaryView = null;
    target.ratingBar = null;
    target.ratingView = null;
    target.noteView = null;
    target.favorBtn = null;
    target.favorToggleView = null;
    target.numberPicker = null;
    target.currentReadingPageBar = null;
    target.dateAddedLabel = null;
    target.dateAddedView = null;
    target.dateAddedPicker = null;
    target.locationLabel = null;
    target.locationView = null;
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
    target.commentView = null;
    target.bottomSaveButton = null;
    target.takePhotoTextView = null;
    target.pickCoverTextView = null;
    target.searchImageOnlineTextView = null;
    // From here on, every field set in the constructor is null again, so activity code that runs
    // after unbind must not touch them.
    target.deleteCoverTextView = null;
  }
}
