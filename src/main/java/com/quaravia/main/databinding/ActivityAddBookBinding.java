/*
 * Holds typed references to the views of the activity_add_book layout, so callers reach each
 * widget through a field instead of calling findViewById again and again. A caller can pass an
 * existing view tree to bind. It can also call one of the inflate methods, which inflate
 * R.layout.activity_add_book and pass the new root to bind. bind looks up the 66 widget ids in a
 * fixed order and casts each view to its declared type. Only when every lookup succeeds does it
 * build the object through the private constructor; if an id is not found, a NullPointerException
 * names the first missing one. The resulting object never changes: every field is final, and
 * getRoot returns the root CoordinatorLayout.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quaravia.main.R;
import com.quaravia.main.ui._customviews.MySeekBar;

/**
 * Implements ViewBinding, so code written for any binding can get the root through getRoot. The
 * layout's root must be a CoordinatorLayout, because bind casts the root to that type when it
 * builds the object.
 */
public final class ActivityAddBookBinding implements ViewBinding {
    /**
     * Root of the inflated tree, returned by getRoot. It is private, unlike the widget fields, so
     * outside code reaches it only through that method, already typed as a CoordinatorLayout.
     */
    @androidx.annotation.NonNull
    private final CoordinatorLayout rootView;

    /**
     * Each widget field below is final and is set once by the constructor from the matching lookup
     * in bind. The NonNull marks hold because bind throws before construction whenever a lookup
     * returns null. A field's declared type is also the type bind casts to, so changing a widget's
     * class in the layout requires the same change here, in the constructor parameter and in bind.
     */
    @androidx.annotation.NonNull
    public final ImageView adAddAuthorIcon;

    @androidx.annotation.NonNull
    public final ImageView adAddCoverImg;

    @androidx.annotation.NonNull
    public final RelativeLayout adAddCoverView;

    /**
     * Only the second and third author rows have container fields; the first author is reached
     * only through its name fields adAuthorFirstName1 and adAuthorLastName1.
     */
    @androidx.annotation.NonNull
    public final LinearLayout adAuthor2Layout;

    @androidx.annotation.NonNull
    public final LinearLayout adAuthor3Layout;

    /**
     * Author names are split into first-name and last-name fields numbered 1 to 3, and no fourth
     * set exists. Each is an AutoCompleteTextView, so a caller can attach a suggestion adapter to
     * any of them.
     */
    @androidx.annotation.NonNull
    public final AutoCompleteTextView adAuthorFirstName1;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adAuthorFirstName2;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adAuthorFirstName3;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adAuthorLastName1;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adAuthorLastName2;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adAuthorLastName3;

    @androidx.annotation.NonNull
    public final ImageView adBookImage;

    @androidx.annotation.NonNull
    public final EditText adBookIsbn;

    /**
     * A LinearLayoutCompat from AppCompat, unlike every other linear container in this binding,
     * which is a plain LinearLayout. bind casts to this exact class, so the layout must declare it
     * for this id.
     */
    @androidx.annotation.NonNull
    public final LinearLayoutCompat adButtonBottomSave;

    /**
     * The only ImageButton in the binding. Other icons, such as adAddAuthorIcon and
     * adRemoveAuthorIcon2, are plain ImageViews, so swapping one kind for the other in the layout
     * requires changing the type here.
     */
    @androidx.annotation.NonNull
    public final ImageButton adCamera;

    @androidx.annotation.NonNull
    public final EditText adCommentEditText;

    @androidx.annotation.NonNull
    public final ProgressBar adCoverProgressbar;

    @androidx.annotation.NonNull
    public final TextView adCurrency;

    /**
     * Declared as the app's own MySeekBar type, so bind casts to it. A view with this id that is
     * not a MySeekBar fails that cast.
     */
    @androidx.annotation.NonNull
    public final MySeekBar adCurrentReadingPageBar;

    @androidx.annotation.NonNull
    public final EditText adDateAdded;

    @androidx.annotation.NonNull
    public final TextView adDateAddedLabel;

    @androidx.annotation.NonNull
    public final ImageView adDateAddedPicker;

    /**
     * adDetailView and adNotesView are two separate ScrollViews in the same layout. Both are
     * looked up whether or not they are shown, because findViewById also finds views that are
     * hidden, so both ids must exist in the layout.
     */
    @androidx.annotation.NonNull
    public final ScrollView adDetailView;

    @androidx.annotation.NonNull
    public final LinearLayout adFavorToggleView;

    @androidx.annotation.NonNull
    public final TextView adFormatLabel;

    @androidx.annotation.NonNull
    public final LinearLayout adFormatLayout;

    @androidx.annotation.NonNull
    public final LinearLayout adGenreListLayout;

    @androidx.annotation.NonNull
    public final ImageView adIcFavoriteToggle;

    @androidx.annotation.NonNull
    public final ImageView adIcSave;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adLanguage;

    @androidx.annotation.NonNull
    public final TextView adLanguageLabel;

    /**
     * Spinner fields expose only the widget. Adapters and selection listeners for this one and
     * adSpinnerFormat are not set by the binding and must be attached by the caller.
     */
    @androidx.annotation.NonNull
    public final Spinner adLendBorrowSpinner;

    @androidx.annotation.NonNull
    public final EditText adLocation;

    @androidx.annotation.NonNull
    public final TextView adLocationLabel;

    @androidx.annotation.NonNull
    public final ScrollView adNotesView;

    @androidx.annotation.NonNull
    public final EditText adNumberOfPages;

    @androidx.annotation.NonNull
    public final TextView adNumberOfPagesLabel;

    /**
     * Held as a FrameLayout, so only FrameLayout methods are available through this field. The
     * binding fixes the container type only, not what the container holds.
     */
    @androidx.annotation.NonNull
    public final FrameLayout adNumberPicker;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adPerson;

    @androidx.annotation.NonNull
    public final EditText adPrice;

    @androidx.annotation.NonNull
    public final TextView adPriceLabel;

    @androidx.annotation.NonNull
    public final LinearLayout adPriceLayout;

    @androidx.annotation.NonNull
    public final EditText adPublishedDate;

    @androidx.annotation.NonNull
    public final TextView adPublishedDateLabel;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adPublisher;

    @androidx.annotation.NonNull
    public final EditText adQuantityEditText;

    @androidx.annotation.NonNull
    public final TextView adQuantityLabel;

    @androidx.annotation.NonNull
    public final LinearLayout adQuantityLayout;

    /**
     * The AppCompat variant of RatingBar. The cast in bind needs the layout's view with this id to
     * be that class or a subclass of it.
     */
    @androidx.annotation.NonNull
    public final AppCompatRatingBar adRatingBar;

    @androidx.annotation.NonNull
    public final LinearLayout adRatingLayout;

    @androidx.annotation.NonNull
    public final TextView adRatingTextView;

    @androidx.annotation.NonNull
    public final ImageView adRemoveAuthorIcon2;

    @androidx.annotation.NonNull
    public final ImageView adRemoveAuthorIcon3;

    @androidx.annotation.NonNull
    public final ImageView adSaveTextImage;

    @androidx.annotation.NonNull
    public final TextView adSaveTextView;

    @androidx.annotation.NonNull
    public final AutoCompleteTextView adSeries;

    @androidx.annotation.NonNull
    public final TextView adSeriesLabel;

    @androidx.annotation.NonNull
    public final Spinner adSpinnerFormat;

    @androidx.annotation.NonNull
    public final EditText adSummary;

    /**
     * Despite its Label suffix, this field is a LinearLayout and has no setText. Every other field
     * ending in Label is a TextView.
     */
    @androidx.annotation.NonNull
    public final LinearLayout adSummaryLabel;

    /**
     * A Material Components TabLayout. The binding supplies only the view, so tabs and tab
     * listeners are added by whoever uses it.
     */
    @androidx.annotation.NonNull
    public final TabLayout adTabLayout;

    @androidx.annotation.NonNull
    public final EditText adTitle;

    @androidx.annotation.NonNull
    public final EditText adVolume;

    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar. The import decides which
     * class bind casts to, so the layout must use the AppCompat class under this id.
     */
    @androidx.annotation.NonNull
    public final Toolbar addBookToolbar;

    @androidx.annotation.NonNull
    public final AppBarLayout appbarLayout;

    /**
     * Field names are the ids in camel case. txtPageRead comes from the id txtPageRead, while
     * adAddAuthorIcon comes from ad_add_author_icon, so ids in either style produce the same kind
     * of field name.
     */
    @androidx.annotation.NonNull
    public final TextView txtPageRead;

    /**
     * Private, so an instance exists only after bind has found every view. The parameters follow
     * the field order, and bind passes its arguments by position. Reordering or adding a parameter
     * therefore means editing that call to match, or views of the same type, such as the many
     * EditTexts, would silently swap.
     */
    private ActivityAddBookBinding(@androidx.annotation.NonNull CoordinatorLayout rootView,
            @androidx.annotation.NonNull ImageView adAddAuthorIcon,
            @androidx.annotation.NonNull ImageView adAddCoverImg,
            @androidx.annotation.NonNull RelativeLayout adAddCoverView,
            @androidx.annotation.NonNull LinearLayout adAuthor2Layout,
            @androidx.annotation.NonNull LinearLayout adAuthor3Layout,
            @androidx.annotation.NonNull AutoCompleteTextView adAuthorFirstName1,
            @androidx.annotation.NonNull AutoCompleteTextView adAuthorFirstName2,
            @androidx.annotation.NonNull AutoCompleteTextView adAuthorFirstName3,
            @androidx.annotation.NonNull AutoCompleteTextView adAuthorLastName1,
            @androidx.annotation.NonNull AutoCompleteTextView adAuthorLastName2,
            @androidx.annotation.NonNull AutoCompleteTextView adAuthorLastName3,
            @androidx.annotation.NonNull ImageView adBookImage,
            @androidx.annotation.NonNull EditText adBookIsbn,
            @androidx.annotation.NonNull LinearLayoutCompat adButtonBottomSave,
            @androidx.annotation.NonNull ImageButton adCamera,
            @androidx.annotation.NonNull EditText adCommentEditText,
            @androidx.annotation.NonNull ProgressBar adCoverProgressbar,
            @androidx.annotation.NonNull TextView adCurrency,
            @androidx.annotation.NonNull MySeekBar adCurrentReadingPageBar,
            @androidx.annotation.NonNull EditText adDateAdded,
            @androidx.annotation.NonNull TextView adDateAddedLabel,
            @androidx.annotation.NonNull ImageView adDateAddedPicker,
            @androidx.annotation.NonNull ScrollView adDetailView,
            @androidx.annotation.NonNull LinearLayout adFavorToggleView,
            @androidx.annotation.NonNull TextView adFormatLabel,
            @androidx.annotation.NonNull LinearLayout adFormatLayout,
            @androidx.annotation.NonNull LinearLayout adGenreListLayout,
            @androidx.annotation.NonNull ImageView adIcFavoriteToggle,
            @androidx.annotation.NonNull ImageView adIcSave,
            @androidx.annotation.NonNull AutoCompleteTextView adLanguage,
            @androidx.annotation.NonNull TextView adLanguageLabel,
            @androidx.annotation.NonNull Spinner adLendBorrowSpinner,
            @androidx.annotation.NonNull EditText adLocation,
            @androidx.annotation.NonNull TextView adLocationLabel,
            @androidx.annotation.NonNull ScrollView adNotesView,
            @androidx.annotation.NonNull EditText adNumberOfPages,
            @androidx.annotation.NonNull TextView adNumberOfPagesLabel,
            @androidx.annotation.NonNull FrameLayout adNumberPicker,
            @androidx.annotation.NonNull AutoCompleteTextView adPerson,
            @androidx.annotation.NonNull EditText adPrice,
            @androidx.annotation.NonNull TextView adPriceLabel,
            @androidx.annotation.NonNull LinearLayout adPriceLayout,
            @androidx.annotation.NonNull EditText adPublishedDate,
            @androidx.annotation.NonNull TextView adPublishedDateLabel,
            @androidx.annotation.NonNull AutoCompleteTextView adPublisher,
            @androidx.annotation.NonNull EditText adQuantityEditText,
            @androidx.annotation.NonNull TextView adQuantityLabel,
            @androidx.annotation.NonNull LinearLayout adQuantityLayout,
            @androidx.annotation.NonNull AppCompatRatingBar adRatingBar,
            @androidx.annotation.NonNull LinearLayout adRatingLayout,
            @androidx.annotation.NonNull TextView adRatingTextView,
            @androidx.annotation.NonNull ImageView adRemoveAuthorIcon2,
            @androidx.annotation.NonNull ImageView adRemoveAuthorIcon3,
            @androidx.annotation.NonNull ImageView adSaveTextImage,
            @androidx.annotation.NonNull TextView adSaveTextView,
            @androidx.annotation.NonNull AutoCompleteTextView adSeries,
            @androidx.annotation.NonNull TextView adSeriesLabel,
            @androidx.annotation.NonNull Spinner adSpinnerFormat,
            @androidx.annotation.NonNull EditText adSummary,
            @androidx.annotation.NonNull LinearLayout adSummaryLabel,
            @androidx.annotation.NonNull TabLayout adTabLayout,
            @androidx.annotation.NonNull EditText adTitle,
            @androidx.annotation.NonNull EditText adVolume,
            @androidx.annotation.NonNull Toolbar addBookToolbar,
            @androidx.annotation.NonNull AppBarLayout appbarLayout,
            @androidx.annotation.NonNull TextView txtPageRead) {
        // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
        // checked every lookup first.
        this.rootView = rootView;
        this.adAddAuthorIcon = adAddAuthorIcon;
        this.adAddCoverImg = adAddCoverImg;
        this.adAddCoverView = adAddCoverView;
        this.adAuthor2Layout = adAuthor2Layout;
        this.adAuthor3Layout = adAuthor3Layout;
        this.adAuthorFirstName1 = adAuthorFirstName1;
        this.adAuthorFirstName2 = adAuthorFirstName2;
        this.adAuthorFirstName3 = adAuthorFirstName3;
        this.adAuthorLastName1 = adAuthorLastName1;
        this.adAuthorLastName2 = adAuthorLastName2;
        this.adAuthorLastName3 = adAuthorLastName3;
        this.adBookImage = adBookImage;
        this.adBookIsbn = adBookIsbn;
        this.adButtonBottomSave = adButtonBottomSave;
        this.adCamera = adCamera;
        this.adCommentEditText = adCommentEditText;
        this.adCoverProgressbar = adCoverProgressbar;
        this.adCurrency = adCurrency;
        this.adCurrentReadingPageBar = adCurrentReadingPageBar;
        this.adDateAdded = adDateAdded;
        this.adDateAddedLabel = adDateAddedLabel;
        this.adDateAddedPicker = adDateAddedPicker;
        this.adDetailView = adDetailView;
        this.adFavorToggleView = adFavorToggleView;
        this.adFormatLabel = adFormatLabel;
        this.adFormatLayout = adFormatLayout;
        this.adGenreListLayout = adGenreListLayout;
        this.adIcFavoriteToggle = adIcFavoriteToggle;
        this.adIcSave = adIcSave;
        this.adLanguage = adLanguage;
        this.adLanguageLabel = adLanguageLabel;
        this.adLendBorrowSpinner = adLendBorrowSpinner;
        this.adLocation = adLocation;
        this.adLocationLabel = adLocationLabel;
        this.adNotesView = adNotesView;
        this.adNumberOfPages = adNumberOfPages;
        this.adNumberOfPagesLabel = adNumberOfPagesLabel;
        this.adNumberPicker = adNumberPicker;
        this.adPerson = adPerson;
        this.adPrice = adPrice;
        this.adPriceLabel = adPriceLabel;
        this.adPriceLayout = adPriceLayout;
        this.adPublishedDate = adPublishedDate;
        this.adPublishedDateLabel = adPublishedDateLabel;
        this.adPublisher = adPublisher;
        this.adQuantityEditText = adQuantityEditText;
        this.adQuantityLabel = adQuantityLabel;
        this.adQuantityLayout = adQuantityLayout;
        this.adRatingBar = adRatingBar;
        this.adRatingLayout = adRatingLayout;
        this.adRatingTextView = adRatingTextView;
        this.adRemoveAuthorIcon2 = adRemoveAuthorIcon2;
        this.adRemoveAuthorIcon3 = adRemoveAuthorIcon3;
        this.adSaveTextImage = adSaveTextImage;
        this.adSaveTextView = adSaveTextView;
        this.adSeries = adSeries;
        this.adSeriesLabel = adSeriesLabel;
        this.adSpinnerFormat = adSpinnerFormat;
        this.adSummary = adSummary;
        this.adSummaryLabel = adSummaryLabel;
        this.adTabLayout = adTabLayout;
        this.adTitle = adTitle;
        this.adVolume = adVolume;
        this.addBookToolbar = addBookToolbar;
        this.appbarLayout = appbarLayout;
        this.txtPageRead = txtPageRead;
    }

    /**
     * Narrows the ViewBinding return type from View to CoordinatorLayout, so callers get the
     * concrete root type without a cast.
     */
    @Override
    @androidx.annotation.NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand that passes a null parent and false. The root is not attached anywhere, and with
     * no parent the inflater creates no layout params for it from the layout's own layout
     * attributes.
     */
    @androidx.annotation.NonNull
    public static ActivityAddBookBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it
     * directly. When it is false, parent may be null and is used only while inflating.
     */
    @androidx.annotation.NonNull
    public static ActivityAddBookBinding inflate(
            @androidx.annotation.NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot set to false, even when attaching. With true,
        // LayoutInflater.inflate returns the parent rather than the layout root, and bind needs
        // the layout root. Passing parent still lets the inflater build layout params of the
        // parent's type from the root's layout attributes.
        View root = inflater.inflate(R.layout.activity_add_book, parent, false);
        if (attachToParent) {
            // Attaching after inflation gives the same tree as attachToRoot true, while root keeps
            // pointing at the inflated layout root.
            parent.addView(root);
        }
        // Hands the new tree to bind, so inflate fails the same way bind does when the layout
        // lacks any required id.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one built by inflate. For example, an activity that has
     * already set activity_add_book as its content can pass that root here. rootView must be a
     * CoordinatorLayout, since it is cast to one when the binding is built, and each of the ids
     * below must be found under it.
     */
    @androidx.annotation.NonNull
    public static ActivityAddBookBinding bind(@androidx.annotation.NonNull View rootView) {
        // The id of the view being looked up is kept so a missing view can be reported by name.
        int id;
        // The labeled block gives one exit for every failed lookup. Each null check breaks out of
        // the block, which skips the return and falls through to the error code, with id still
        // holding the id that failed.
        missingId: {
            // Each step stores the id before looking it up, so that when the check below breaks
            // out, id names this view and not the previous one. findViewById searches rootView and
            // all its descendants, so the view may sit at any depth; if the layout repeats an id,
            // only one of those views is returned.
            id = R.id.ad_add_author_icon;
            // The cast checks the class. A view with this id but another type throws
            // ClassCastException here instead of a missing-view error, while null passes the cast
            // unchanged, so the null check still runs.
            ImageView adAddAuthorIcon = (ImageView) rootView.findViewById(id);
            // A missing view stops the whole bind and the later lookups never run. If several ids
            // are missing, only the first in this order is reported; for example, with ad_camera
            // and ad_title both absent, the error names ad_camera.
            if (adAddAuthorIcon == null) {
                break missingId;
            }

            id = R.id.ad_add_cover_img;
            ImageView adAddCoverImg = (ImageView) rootView.findViewById(id);
            if (adAddCoverImg == null) {
                break missingId;
            }

            id = R.id.ad_add_cover_view;
            RelativeLayout adAddCoverView = (RelativeLayout) rootView.findViewById(id);
            if (adAddCoverView == null) {
                break missingId;
            }

            id = R.id.ad_author2_layout;
            LinearLayout adAuthor2Layout = (LinearLayout) rootView.findViewById(id);
            if (adAuthor2Layout == null) {
                break missingId;
            }

            id = R.id.ad_author3_layout;
            LinearLayout adAuthor3Layout = (LinearLayout) rootView.findViewById(id);
            if (adAuthor3Layout == null) {
                break missingId;
            }

            id = R.id.ad_author_first_name_1;
            AutoCompleteTextView adAuthorFirstName1 = (AutoCompleteTextView) rootView.findViewById(id);
            if (adAuthorFirstName1 == null) {
                break missingId;
            }

            id = R.id.ad_author_first_name_2;
            AutoCompleteTextView adAuthorFirstName2 = (AutoCompleteTextView) rootView.findViewById(id);
            if (adAuthorFirstName2 == null) {
                break missingId;
            }

            id = R.id.ad_author_first_name_3;
            AutoCompleteTextView adAuthorFirstName3 = (AutoCompleteTextView) rootView.findViewById(id);
            if (adAuthorFirstName3 == null) {
                break missingId;
            }

            id = R.id.ad_author_last_name_1;
            AutoCompleteTextView adAuthorLastName1 = (AutoCompleteTextView) rootView.findViewById(id);
            if (adAuthorLastName1 == null) {
                break missingId;
            }

            id = R.id.ad_author_last_name_2;
            AutoCompleteTextView adAuthorLastName2 = (AutoCompleteTextView) rootView.findViewById(id);
            if (adAuthorLastName2 == null) {
                break missingId;
            }

            id = R.id.ad_author_last_name_3;
            AutoCompleteTextView adAuthorLastName3 = (AutoCompleteTextView) rootView.findViewById(id);
            if (adAuthorLastName3 == null) {
                break missingId;
            }

            id = R.id.ad_book_image;
            ImageView adBookImage = (ImageView) rootView.findViewById(id);
            if (adBookImage == null) {
                break missingId;
            }

            id = R.id.ad_book_isbn;
            EditText adBookIsbn = (EditText) rootView.findViewById(id);
            if (adBookIsbn == null) {
                break missingId;
            }

            // This id is written in camel case in the layout, unlike the snake_case ids around it.
            // Renaming it in the layout changes the R.id constant used here as well as the field
            // name.
            id = R.id.adButtonBottomSave;
            LinearLayoutCompat adButtonBottomSave = (LinearLayoutCompat) rootView.findViewById(id);
            if (adButtonBottomSave == null) {
                break missingId;
            }

            id = R.id.ad_camera;
            ImageButton adCamera = (ImageButton) rootView.findViewById(id);
            if (adCamera == null) {
                break missingId;
            }

            id = R.id.ad_comment_edit_text;
            EditText adCommentEditText = (EditText) rootView.findViewById(id);
            if (adCommentEditText == null) {
                break missingId;
            }

            id = R.id.ad_cover_progressbar;
            ProgressBar adCoverProgressbar = (ProgressBar) rootView.findViewById(id);
            if (adCoverProgressbar == null) {
                break missingId;
            }

            id = R.id.ad_currency;
            TextView adCurrency = (TextView) rootView.findViewById(id);
            if (adCurrency == null) {
                break missingId;
            }

            // The cast target is MySeekBar from the app's ui._customviews package. The layout must
            // declare that class, or a subclass of it, for this id.
            id = R.id.adCurrentReadingPageBar;
            MySeekBar adCurrentReadingPageBar = (MySeekBar) rootView.findViewById(id);
            if (adCurrentReadingPageBar == null) {
                break missingId;
            }

            id = R.id.ad_date_added;
            EditText adDateAdded = (EditText) rootView.findViewById(id);
            if (adDateAdded == null) {
                break missingId;
            }

            id = R.id.ad_date_added_label;
            TextView adDateAddedLabel = (TextView) rootView.findViewById(id);
            if (adDateAddedLabel == null) {
                break missingId;
            }

            id = R.id.ad_date_added_picker;
            ImageView adDateAddedPicker = (ImageView) rootView.findViewById(id);
            if (adDateAddedPicker == null) {
                break missingId;
            }

            id = R.id.ad_detail_view;
            ScrollView adDetailView = (ScrollView) rootView.findViewById(id);
            if (adDetailView == null) {
                break missingId;
            }

            id = R.id.ad_favor_toggle_view;
            LinearLayout adFavorToggleView = (LinearLayout) rootView.findViewById(id);
            if (adFavorToggleView == null) {
                break missingId;
            }

            id = R.id.adFormatLabel;
            TextView adFormatLabel = (TextView) rootView.findViewById(id);
            if (adFormatLabel == null) {
                break missingId;
            }

            id = R.id.adFormatLayout;
            LinearLayout adFormatLayout = (LinearLayout) rootView.findViewById(id);
            if (adFormatLayout == null) {
                break missingId;
            }

            id = R.id.ad_genre_list_layout;
            LinearLayout adGenreListLayout = (LinearLayout) rootView.findViewById(id);
            if (adGenreListLayout == null) {
                break missingId;
            }

            id = R.id.ad_ic_favorite_toggle;
            ImageView adIcFavoriteToggle = (ImageView) rootView.findViewById(id);
            if (adIcFavoriteToggle == null) {
                break missingId;
            }

            id = R.id.ad_ic_save;
            ImageView adIcSave = (ImageView) rootView.findViewById(id);
            if (adIcSave == null) {
                break missingId;
            }

            id = R.id.ad_language;
            AutoCompleteTextView adLanguage = (AutoCompleteTextView) rootView.findViewById(id);
            if (adLanguage == null) {
                break missingId;
            }

            id = R.id.ad_language_label;
            TextView adLanguageLabel = (TextView) rootView.findViewById(id);
            if (adLanguageLabel == null) {
                break missingId;
            }

            id = R.id.ad_lend_borrow_spinner;
            Spinner adLendBorrowSpinner = (Spinner) rootView.findViewById(id);
            if (adLendBorrowSpinner == null) {
                break missingId;
            }

            id = R.id.ad_location;
            EditText adLocation = (EditText) rootView.findViewById(id);
            if (adLocation == null) {
                break missingId;
            }

            id = R.id.ad_location_label;
            TextView adLocationLabel = (TextView) rootView.findViewById(id);
            if (adLocationLabel == null) {
                break missingId;
            }

            id = R.id.ad_notes_view;
            ScrollView adNotesView = (ScrollView) rootView.findViewById(id);
            if (adNotesView == null) {
                break missingId;
            }

            id = R.id.ad_number_of_pages;
            EditText adNumberOfPages = (EditText) rootView.findViewById(id);
            if (adNumberOfPages == null) {
                break missingId;
            }

            id = R.id.ad_number_of_pages_label;
            TextView adNumberOfPagesLabel = (TextView) rootView.findViewById(id);
            if (adNumberOfPagesLabel == null) {
                break missingId;
            }

            id = R.id.adNumberPicker;
            FrameLayout adNumberPicker = (FrameLayout) rootView.findViewById(id);
            if (adNumberPicker == null) {
                break missingId;
            }

            id = R.id.ad_person;
            AutoCompleteTextView adPerson = (AutoCompleteTextView) rootView.findViewById(id);
            if (adPerson == null) {
                break missingId;
            }

            id = R.id.ad_price;
            EditText adPrice = (EditText) rootView.findViewById(id);
            if (adPrice == null) {
                break missingId;
            }

            id = R.id.ad_price_label;
            TextView adPriceLabel = (TextView) rootView.findViewById(id);
            if (adPriceLabel == null) {
                break missingId;
            }

            id = R.id.ad_price_layout;
            LinearLayout adPriceLayout = (LinearLayout) rootView.findViewById(id);
            if (adPriceLayout == null) {
                break missingId;
            }

            id = R.id.ad_published_date;
            EditText adPublishedDate = (EditText) rootView.findViewById(id);
            if (adPublishedDate == null) {
                break missingId;
            }

            id = R.id.ad_published_date_label;
            TextView adPublishedDateLabel = (TextView) rootView.findViewById(id);
            if (adPublishedDateLabel == null) {
                break missingId;
            }

            id = R.id.ad_publisher;
            AutoCompleteTextView adPublisher = (AutoCompleteTextView) rootView.findViewById(id);
            if (adPublisher == null) {
                break missingId;
            }

            id = R.id.ad_quantity_edit_text;
            EditText adQuantityEditText = (EditText) rootView.findViewById(id);
            if (adQuantityEditText == null) {
                break missingId;
            }

            id = R.id.ad_quantity_label;
            TextView adQuantityLabel = (TextView) rootView.findViewById(id);
            if (adQuantityLabel == null) {
                break missingId;
            }

            id = R.id.ad_quantity_layout;
            LinearLayout adQuantityLayout = (LinearLayout) rootView.findViewById(id);
            if (adQuantityLayout == null) {
                break missingId;
            }

            id = R.id.ad_rating_bar;
            AppCompatRatingBar adRatingBar = (AppCompatRatingBar) rootView.findViewById(id);
            if (adRatingBar == null) {
                break missingId;
            }

            id = R.id.ad_rating_layout;
            LinearLayout adRatingLayout = (LinearLayout) rootView.findViewById(id);
            if (adRatingLayout == null) {
                break missingId;
            }

            id = R.id.ad_rating_text_view;
            TextView adRatingTextView = (TextView) rootView.findViewById(id);
            if (adRatingTextView == null) {
                break missingId;
            }

            id = R.id.ad_remove_author_icon_2;
            ImageView adRemoveAuthorIcon2 = (ImageView) rootView.findViewById(id);
            if (adRemoveAuthorIcon2 == null) {
                break missingId;
            }

            id = R.id.ad_remove_author_icon_3;
            ImageView adRemoveAuthorIcon3 = (ImageView) rootView.findViewById(id);
            if (adRemoveAuthorIcon3 == null) {
                break missingId;
            }

            id = R.id.adSaveTextImage;
            ImageView adSaveTextImage = (ImageView) rootView.findViewById(id);
            if (adSaveTextImage == null) {
                break missingId;
            }

            id = R.id.adSaveTextView;
            TextView adSaveTextView = (TextView) rootView.findViewById(id);
            if (adSaveTextView == null) {
                break missingId;
            }

            id = R.id.ad_series;
            AutoCompleteTextView adSeries = (AutoCompleteTextView) rootView.findViewById(id);
            if (adSeries == null) {
                break missingId;
            }

            id = R.id.ad_series_label;
            TextView adSeriesLabel = (TextView) rootView.findViewById(id);
            if (adSeriesLabel == null) {
                break missingId;
            }

            id = R.id.adSpinnerFormat;
            Spinner adSpinnerFormat = (Spinner) rootView.findViewById(id);
            if (adSpinnerFormat == null) {
                break missingId;
            }

            id = R.id.ad_summary;
            EditText adSummary = (EditText) rootView.findViewById(id);
            if (adSummary == null) {
                break missingId;
            }

            // Looked up as a LinearLayout. A TextView carrying this id in the layout would fail
            // this cast, even though the other label ids are TextViews.
            id = R.id.ad_summary_label;
            LinearLayout adSummaryLabel = (LinearLayout) rootView.findViewById(id);
            if (adSummaryLabel == null) {
                break missingId;
            }

            id = R.id.ad_tab_layout;
            TabLayout adTabLayout = (TabLayout) rootView.findViewById(id);
            if (adTabLayout == null) {
                break missingId;
            }

            id = R.id.ad_title;
            EditText adTitle = (EditText) rootView.findViewById(id);
            if (adTitle == null) {
                break missingId;
            }

            id = R.id.ad_volume;
            EditText adVolume = (EditText) rootView.findViewById(id);
            if (adVolume == null) {
                break missingId;
            }

            id = R.id.add_book_toolbar;
            Toolbar addBookToolbar = (Toolbar) rootView.findViewById(id);
            if (addBookToolbar == null) {
                break missingId;
            }

            id = R.id.appbarLayout;
            AppBarLayout appbarLayout = (AppBarLayout) rootView.findViewById(id);
            if (appbarLayout == null) {
                break missingId;
            }

            // Last lookup. Reaching the return below means all 66 widget ids were found under
            // rootView and each passed its cast.
            id = R.id.txtPageRead;
            TextView txtPageRead = (TextView) rootView.findViewById(id);
            if (txtPageRead == null) {
                break missingId;
            }

            // rootView is cast only here, after all lookups, so a root of the wrong type is
            // reported as a ClassCastException only once every child has been found. The arguments
            // are positional and must match the constructor's parameter order exactly.
            return new ActivityAddBookBinding((CoordinatorLayout) rootView, adAddAuthorIcon,
                    adAddCoverImg, adAddCoverView, adAuthor2Layout, adAuthor3Layout,
                    adAuthorFirstName1, adAuthorFirstName2, adAuthorFirstName3, adAuthorLastName1,
                    adAuthorLastName2, adAuthorLastName3, adBookImage, adBookIsbn, adButtonBottomSave,
                    adCamera, adCommentEditText, adCoverProgressbar, adCurrency, adCurrentReadingPageBar,
                    adDateAdded, adDateAddedLabel, adDateAddedPicker, adDetailView, adFavorToggleView,
                    adFormatLabel, adFormatLayout, adGenreListLayout, adIcFavoriteToggle, adIcSave,
                    adLanguage, adLanguageLabel, adLendBorrowSpinner, adLocation, adLocationLabel,
                    adNotesView, adNumberOfPages, adNumberOfPagesLabel, adNumberPicker, adPerson,
                    adPrice, adPriceLabel, adPriceLayout, adPublishedDate, adPublishedDateLabel,
                    adPublisher, adQuantityEditText, adQuantityLabel, adQuantityLayout, adRatingBar,
                    adRatingLayout, adRatingTextView, adRemoveAuthorIcon2, adRemoveAuthorIcon3, adSaveTextImage,
                    adSaveTextView, adSeries, adSeriesLabel, adSpinnerFormat, adSummary,
                    adSummaryLabel, adTabLayout, adTitle, adVolume, addBookToolbar,
                    appbarLayout, txtPageRead);
        }
        // Reached only through a break from the block above. getResourceName turns the numeric id
        // into its full resource name, of the form package:id/entry, so a layout lacking ad_camera
        // gives a message ending in id/ad_camera.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, so a caller never holds a binding with a missing view
        // and needs no null checks on its fields.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
