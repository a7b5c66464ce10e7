/*
 * Fills a detail activity's view fields by looking up each one by resource ID under a root view,
 * and later sets them all back to null. A caller creates the binding once the activity's layout is
 * in place, keeps it as an Unbinder, and calls unbind when the views should be released. The
 * target reference is the only state, and it marks whether the bindings are still live. Each
 * lookup tolerates a missing view, so a layout that lacks some of these IDs leaves those fields
 * null instead of failing.
 */
package com.quaravia.main.ui.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;
import com.quaravia.main.ui._customviews.MySeekBar;

/**
 * Serves one activity for a single bind and unbind cycle, because a second unbind call throws
 * instead of clearing again.
 */
public final class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from the constructor until unbind runs, and unbind reads null here as the sign that
   * the fields were already cleared.
   */
  private BookDetailActivity target;

  /**
   * Binds against the whole window, since the decor view is the top of the activity's view tree
   * and any ID in the content layout lies under it. The layout must already be set on the
   * activity, or every lookup finds nothing and every field stays null.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the lookups can be confined to a subtree. All fields are assigned in
   * this one pass, and no assignment depends on another.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target, View source) {
    // Stored before any lookup so that unbind can later reach the same activity.
    this.target = target;

    // findOptionalViewAsType returns null when no view with the ID exists under source. If the
    // view it finds is not of the requested class, for example a TextView where a Toolbar is asked
    // for, it throws, and the quoted field description appears in that error message.
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.detail_book_toolbar, "field 'toolbar'", Toolbar.class);
    target.btnEdit = Utils.findOptionalViewAsType(source, R.id.dt_edit_icon, "field 'btnEdit'", ImageView.class);
    target.btnAdd = Utils.findOptionalViewAsType(source, R.id.dt_add_icon, "field 'btnAdd'", ImageView.class);
    target.btnShare = Utils.findOptionalViewAsType(source, R.id.dt_share_icon, "field 'btnShare'", ImageView.class);
    target.btnInfo = Utils.findOptionalViewAsType(source, R.id.dt_shop_icon, "field 'btnInfo'", ImageView.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.dt_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.detailView = Utils.findOptionalViewAsType(source, R.id.dt_detail_view, "field 'detailView'", ScrollView.class);
    target.titleView = Utils.findOptionalViewAsType(source, R.id.dt_title, "field 'titleView'", TextView.class);
    target.authorView = Utils.findOptionalViewAsType(source, R.id.dt_author, "field 'authorView'", TextView.class);
    target.imageView = Utils.findOptionalViewAsType(source, R.id.dt_book_image, "field 'imageView'", ImageView.class);
    target.coverProgressBar = Utils.findOptionalViewAsType(source, R.id.dt_book_image_progressbar, "field 'coverProgressBar'", ProgressBar.class);
    target.txtFormat = Utils.findOptionalViewAsType(source, R.id.dtTxtFormat, "field 'txtFormat'", TextView.class);
    target.publisherView = Utils.findOptionalViewAsType(source, R.id.dt_publisher, "field 'publisherView'", TextView.class);
    target.publishedDateView = Utils.findOptionalViewAsType(source, R.id.dt_published_date, "field 'publishedDateView'", TextView.class);
    target.publishedDateLabel = Utils.findOptionalViewAsType(source, R.id.dt_published_date_label, "field 'publishedDateLabel'", TextView.class);
    target.pageNumberView = Utils.findOptionalViewAsType(source, R.id.dt_number_of_pages, "field 'pageNumberView'", TextView.class);
    target.pageNumberLabel = Utils.findOptionalViewAsType(source, R.id.dt_number_of_pages_label, "field 'pageNumberLabel'", TextView.class);
    target.languageLayout = Utils.findOptionalViewAsType(source, R.id.dt_language_layout, "field 'languageLayout'", LinearLayout.class);
    target.languageLabel = Utils.findOptionalViewAsType(source, R.id.dt_language_label, "field 'languageLabel'", TextView.class);
    target.languageView = Utils.findOptionalViewAsType(source, R.id.dt_language, "field 'languageView'", TextView.class);
    target.isbnLayout = Utils.findOptionalViewAsType(source, R.id.dt_isbn_layout, "field 'isbnLayout'", LinearLayout.class);
    target.isbnView = Utils.findOptionalViewAsType(source, R.id.dt_isbn, "field 'isbnView'", TextView.class);
    target.copyIndexlayout = Utils.findOptionalViewAsType(source, R.id.dt_copy_index_layout, "field 'copyIndexlayout'", LinearLayout.class);
    target.copyIndexTextView = Utils.findOptionalViewAsType(source, R.id.dt_txt_copy_index, "field 'copyIndexTextView'", TextView.class);
    target.seriesLabel = Utils.findOptionalViewAsType(source, R.id.dt_series_label, "field 'seriesLabel'", TextView.class);
    target.seriesView = Utils.findOptionalViewAsType(source, R.id.dt_series, "field 'seriesView'", TextView.class);
    target.volumeView = Utils.findOptionalViewAsType(source, R.id.dt_volume, "field 'volumeView'", TextView.class);
    target.priceLabel = Utils.findOptionalViewAsType(source, R.id.dt_price_label, "field 'priceLabel'", TextView.class);
    target.priceView = Utils.findOptionalViewAsType(source, R.id.dt_price, "field 'priceView'", TextView.class);
    target.priceLayout = Utils.findOptionalViewAsType(source, R.id.dt_price_layout, "field 'priceLayout'", LinearLayout.class);
    target.currencyView = Utils.findOptionalViewAsType(source, R.id.dt_currency, "field 'currencyView'", TextView.class);
    target.genreLabel = Utils.findOptionalViewAsType(source, R.id.dt_genre_label, "field 'genreLabel'", TextView.class);
    target.genreView = Utils.findOptionalViewAsType(source, R.id.dt_genre, "field 'genreView'", TextView.class);
    // Requested as EditText, so the view under this ID must be an EditText or a subclass of it,
    // not a plain TextView. The same holds for commentView below.
    target.summaryView = Utils.findOptionalViewAsType(source, R.id.dt_summary, "field 'summaryView'", EditText.class);
    target.ratingLayout = Utils.findOptionalViewAsType(source, R.id.dt_rating_layout, "field 'ratingLayout'", LinearLayout.class);
    target.ratingView = Utils.findOptionalViewAsType(source, R.id.dt_rating, "field 'ratingView'", TextView.class);
    target.noteView = Utils.findOptionalViewAsType(source, R.id.dt_notes_view, "field 'noteView'", ScrollView.class);
    target.favorToggleView = Utils.findOptionalViewAsType(source, R.id.dt_favor_toggle_view, "field 'favorToggleView'", LinearLayout.class);
    target.favorToggleBtn = Utils.findOptionalViewAsType(source, R.id.dt_favor_btn, "field 'favorToggleBtn'", ImageView.class);
    // Typed as a plain FrameLayout, so code using this field sees only container behaviour.
    target.numberPicker = Utils.findOptionalViewAsType(source, R.id.dtNumberPicker, "field 'numberPicker'", FrameLayout.class);
    // Uses the app's own MySeekBar class, and the layout must declare that class or a subclass at
    // this ID for the cast to pass.
    target.currentReadingPageBar = Utils.findOptionalViewAsType(source, R.id.dtCurrentReadingPageBar, "field 'currentReadingPageBar'", MySeekBar.class);
    target.dateAddedLabel = Utils.findOptionalViewAsType(source, R.id.dt_date_added_label, "field 'dateAddedLabel'", TextView.class);
    target.dateAddedView = Utils.findOptionalViewAsType(source, R.id.dt_date_added, "field 'dateAddedView'", TextView.class);
    target.bookshelfLabel = Utils.findOptionalViewAsType(source, R.id.dt_bookshelf_label, "field 'bookshelfLabel'", TextView.class);
    target.bookshelfView = Utils.findOptionalViewAsType(source, R.id.dt_bookshelf, "field 'bookshelfView'", TextView.class);
    target.locationLabel = Utils.findOptionalViewAsType(source, R.id.dt_location_label, "field 'locationLabel'", TextView.class);
    target.locationView = Utils.findOptionalViewAsType(source, R.id.dt_location, "field 'locationView'", TextView.class);
    target.borrowTypeView = Utils.findOptionalViewAsType(source, R.id.dt_borrow_type, "field 'borrowTypeView'", TextView.class);
    // Typed as the AppCompat LinearLayoutCompat rather than the platform LinearLayout used by the
    // other layout fields, so a platform LinearLayout at this ID would fail the cast.
    target.startAndDueDateLayout = Utils.findOptionalViewAsType(source, R.id.startAndDueDateLayout, "field 'startAndDueDateLayout'", LinearLayoutCompat.class);
    target.personView = Utils.findOptionalViewAsType(source, R.id.dt_person, "field 'personView'", TextView.class);
    target.startDateView = Utils.findOptionalViewAsType(source, R.id.dt_start_date, "field 'startDateView'", TextView.class);
    target.dueDateView = Utils.findOptionalViewAsType(source, R.id.dt_due_date, "field 'dueDateView'", TextView.class);
    target.commentView = Utils.findOptionalViewAsType(source, R.id.dt_comment_text_view, "field 'commentView'", EditText.class);
    target.reminderLayout = Utils.findOptionalViewAsType(source, R.id.dt_reminder_layout, "field 'reminderLayout'", RelativeLayout.class);
    target.timeReminderTextView = Utils.findOptionalViewAsType(source, R.id.dt_time_reminder_text_view, "field 'timeReminderTextView'", TextView.class);
    target.timeReminderIcon = Utils.findOptionalViewAsType(source, R.id.dt_time_reminder_icon, "field 'timeReminderIcon'", ImageView.class);
    // After this line each field above holds either a view of the requested type or null. None
    // keeps a value from before, because every one is assigned.
    target.reminderLabel = Utils.findOptionalViewAsType(source, R.id.dt_reminder_label, "field 'reminderLabel'", TextView.class);
  }

  /**
   * Clears the activity's view fields so that the activity no longer references the views once it
   * is done with them.
   */
  @Override
  public void unbind() {
    // Copied into a local because the field itself is nulled before the view fields are cleared.
    BookDetailActivity target = this.target;
    // A second unbind call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Set before the fields are cleared, so from this point any further unbind call hits the check
    // above.
    this.target = null;

    // Fields are cleared in the same order the constructor assigned them, one line per binding. A
    // field added to the constructor needs a matching line here, or it keeps its view after
    // unbind.
    target.toolbar = null;
    target.btnEdit = null;
    target.btnAdd = null;
    target.btnShare = null;
    target.btnInfo = null;
    target.tabLayout = null;
    target.detailView = null;
    target.titleView = null;
    target.authorView = null;
    target.imageView = null;
    target.coverProgressBar = null;
    target.txtFormat = null;
    target.publisherView = null;
    target.publishedDateView = null;
    target.publishedDateLabel = null;
    target.pageNumberView = null;
    target.pageNumberLabel = null;
    target.languageLayout = null;
    target.languageLabel = null;
    target.languageView = null;
    target.isbnLayout = null;
    target.isbnView = null;
    target.copyIndexlayout = null;
    target.copyIndexTextView = null;
    target.seriesLabel = null;
    target.seriesView = null;
    target.volumeView = null;
    target.priceLabel = null;
    target.priceView = null;
    target.priceLayout = null;
    target.currencyView = null;
    target.genreLabel = null;
    target.genreView = null;
    target.summaryView = null;
    target.ratingLayout = null;
    target.ratingView = null;
    target.noteView = null;
    target.favorToggleView = null;
    target.favorToggleBtn = null;
    target.numberPicker = null;
    target.currentReadingPageBar = null;
    target.dateAddedLabel = null;
    target.dateAddedView = null;
    target.bookshelfLabel = null;
    target.bookshelfView = null;
    target.locationLabel = null;
    target.locationView = null;
    target.borrowTypeView = null;
    target.startAndDueDateLayout = null;
    target.personView = null;
    target.startDateView = null;
    target.dueDateView = null;
    target.commentView = null;
    target.reminderLayout = null;
    target.timeReminderTextView = null;
    target.timeReminderIcon = null;
    // Only the bound view fields are touched, so any other state on the activity keeps its value
    // after unbind.
    target.reminderLabel = null;
  }
}
