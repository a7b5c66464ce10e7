/*
 * Gives typed access to the views of the online cover-search layout, fifteen in all, through final
 * fields. inflate builds the view tree from the layout resource, optionally adds it to a parent,
 * and passes the root to bind. bind resolves each view by ID in a fixed sequence. The private
 * constructor is called only when every lookup found a view. The first absent view leads to a
 * NullPointerException that names its resource, and a root of any class other than
 * ConstraintLayout fails at the cast.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class FragmentSearchCoverOnlineBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the exact view handed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnDone and btnMore are typed as TextView, so only TextView and View methods are available on
   * them through this binding.
   */
  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final RecyclerView imageListView;

  @NonNull
  public final EditText keywordEdText;

  @NonNull
  public final RelativeLayout layoutButtons;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView noImagesFoundText;

  /**
   * progressbar and searchProgressbar are two separate views with separate IDs; they are looked up
   * and assigned independently.
   */
  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final Toolbar searchCoverToolbar;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final ProgressBar searchProgressbar;

  @NonNull
  public final TextView txtNoInternet;

  @NonNull
  public final TextView txtNumberOfAvailableRequests;

  private FragmentSearchCoverOnlineBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnDone, @NonNull TextView btnMore, @NonNull ImageView clearIcon,
      @NonNull RecyclerView imageListView, @NonNull EditText keywordEdText,
      @NonNull RelativeLayout layoutButtons, @NonNull LinearLayout linearLayout,
      @NonNull TextView noImagesFoundText, @NonNull ProgressBar progressbar,
      @NonNull Toolbar searchCoverToolbar, @NonNull ImageView searchIcon,
      @NonNull LinearLayout searchLayout, @NonNull ProgressBar searchProgressbar,
      @NonNull TextView txtNoInternet, @NonNull TextView txtNumberOfAvailableRequests) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.btnMore = btnMore;
    this.clearIcon = clearIcon;
    this.imageListView = imageListView;
    this.keywordEdText = keywordEdText;
    this.layoutButtons = layoutButtons;
    this.linearLayout = linearLayout;
    this.noImagesFoundText = noImagesFoundText;
    this.progressbar = progressbar;
    this.searchCoverToolbar = searchCoverToolbar;
    this.searchIcon = searchIcon;
    this.searchLayout = searchLayout;
    this.searchProgressbar = searchProgressbar;
    this.txtNoInternet = txtNoInternet;
    this.txtNumberOfAvailableRequests = txtNumberOfAvailableRequests;
  }

  /**
   * Hands back the root object bind received, with no new lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root's XML layout parameters are dropped by LayoutInflater and nothing
   * is attached; the caller adds the root to a hierarchy.
   */
  @NonNull
  public static FragmentSearchCoverOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchCoverOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so LayoutInflater returns the layout root itself. The parent still
    // lets it build matching layout parameters.
    View root = inflater.inflate(R.layout.fragment_search_cover_online, parent, false);
    // Manual attachment needs a non-null parent when attachToParent is true, or this dereference
    // fails.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is already attached when bind runs, so a missing view leaves it in the parent
    // despite the exception.
    return bind(root);
  }

  @NonNull
  public static FragmentSearchCoverOnlineBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block to report its ID below.
    int id;
    // Checks follow a fixed order and stop at the first failure. If btnMore and progressbar are
    // both absent, btnMore's ID is the one reported.
    missingId: {
      id = R.id.btnDone;
      // A view with this ID but of an incompatible class fails here with ClassCastException,
      // because the generic lookup result is checked on assignment.
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.clearIcon;
      ImageView clearIcon = ViewBindings.findChildViewById(rootView, id);
      if (clearIcon == null) {
        break missingId;
      }

      id = R.id.image_list_view;
      RecyclerView imageListView = ViewBindings.findChildViewById(rootView, id);
      if (imageListView == null) {
        break missingId;
      }

      id = R.id.keywordEdText;
      EditText keywordEdText = ViewBindings.findChildViewById(rootView, id);
      if (keywordEdText == null) {
        break missingId;
      }

      id = R.id.layoutButtons;
      RelativeLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.no_images_found_text;
      TextView noImagesFoundText = ViewBindings.findChildViewById(rootView, id);
      if (noImagesFoundText == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.search_cover_toolbar;
      Toolbar searchCoverToolbar = ViewBindings.findChildViewById(rootView, id);
      if (searchCoverToolbar == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      LinearLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.search_progressbar;
      ProgressBar searchProgressbar = ViewBindings.findChildViewById(rootView, id);
      if (searchProgressbar == null) {
        break missingId;
      }

      id = R.id.txtNoInternet;
      TextView txtNoInternet = ViewBindings.findChildViewById(rootView, id);
      if (txtNoInternet == null) {
        break missingId;
      }

      id = R.id.txtNumberOfAvailableRequests;
      TextView txtNumberOfAvailableRequests = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberOfAvailableRequests == null) {
        break missingId;
      }

      // The cast comes only after every lookup has succeeded, so a missing view is always reported
      // before a wrong root type.
      return new FragmentSearchCoverOnlineBinding((ConstraintLayout) rootView, btnDone, btnMore,
          clearIcon, imageListView, keywordEdText, layoutButtons, linearLayout, noImagesFoundText,
          progressbar, searchCoverToolbar, searchIcon, searchLayout, searchProgressbar,
          txtNoInternet, txtNumberOfAvailableRequests);
    }
    // Only reachable through a break, so id is the first missing view's ID. The full resource
    // name, such as "com.quaravia.main:id/btnDone", identifies the missing view in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially built binding can escape; the method either returns a complete object or
    // throws.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
