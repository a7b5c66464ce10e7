/*
 * Gives typed, final references to the views of the item_book_in_fragment_scan layout, one of
 * which is itself wrapped in a nested binding for an included cover component. The inflate
 * overloads build the layout and hand its root to bind. bind checks the cover first, then the
 * remaining nine children, and throws naming the first id it cannot resolve. The constructor only
 * stores the results, with getRoot exposing the LinearLayoutCompat root.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class ItemBookInFragmentScanBinding implements ViewBinding {
  /**
   * Root of the bound tree; getRoot returns it typed as LinearLayoutCompat, matching the cast in
   * bind.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * Typed as a binding, not a view, so the cover's own children are reached through this object
   * rather than by separate lookups here.
   */
  @NonNull
  public final ComponentCoverOfBookItemSmallBinding componentCover;

  @NonNull
  public final RelativeLayout layoutBtnRemove;

  @NonNull
  public final LinearLayoutCompat layoutItem;

  @NonNull
  public final LinearLayoutCompat layoutPagesAndPublishedDate;

  @NonNull
  public final LinearLayoutCompat layoutTitleAndAuthors;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvNumberOfPages;

  @NonNull
  public final TextView tvPublishedYear;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView txtCopyIndex;

  /**
   * Private, so the only path to an instance is bind, after every lookup and the nested bind have
   * succeeded.
   */
  private ItemBookInFragmentScanBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ComponentCoverOfBookItemSmallBinding componentCover,
      @NonNull RelativeLayout layoutBtnRemove, @NonNull LinearLayoutCompat layoutItem,
      @NonNull LinearLayoutCompat layoutPagesAndPublishedDate,
      @NonNull LinearLayoutCompat layoutTitleAndAuthors, @NonNull TextView tvAuthor,
      @NonNull TextView tvNumberOfPages, @NonNull TextView tvPublishedYear,
      @NonNull TextView tvTitle, @NonNull TextView txtCopyIndex) {
    this.rootView = rootView;
    this.componentCover = componentCover;
    this.layoutBtnRemove = layoutBtnRemove;
    this.layoutItem = layoutItem;
    this.layoutPagesAndPublishedDate = layoutPagesAndPublishedDate;
    this.layoutTitleAndAuthors = layoutTitleAndAuthors;
    this.tvAuthor = tvAuthor;
    this.tvNumberOfPages = tvNumberOfPages;
    this.tvPublishedYear = tvPublishedYear;
    this.tvTitle = tvTitle;
    this.txtCopyIndex = txtCopyIndex;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBookInFragmentScanBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false means no container layout params and no
    // attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBookInFragmentScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false leaves attaching to addView below; a true attachToParent with a null
    // parent cannot reach that call without one.
    View root = inflater.inflate(R.layout.item_book_in_fragment_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so the nested cover binding is also built from the freshly
    // inflated tree.
    return bind(root);
  }

  @NonNull
  public static ItemBookInFragmentScanBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out
    // of the block with its id, which is then reported in the exception.
    int id;
    missingId: {
      id = R.id.componentCover;
      // Found as a plain View, because only its id is checked here; its contents are checked by
      // the nested binding built next.
      View componentCover = ViewBindings.findChildViewById(rootView, id);
      if (componentCover == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // layoutBtnRemove and the later ids are checked.
      ComponentCoverOfBookItemSmallBinding binding_componentCover = ComponentCoverOfBookItemSmallBinding.bind(componentCover);

      id = R.id.layoutBtnRemove;
      RelativeLayout layoutBtnRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutBtnRemove == null) {
        break missingId;
      }

      id = R.id.layoutItem;
      LinearLayoutCompat layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layoutPagesAndPublishedDate;
      LinearLayoutCompat layoutPagesAndPublishedDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutPagesAndPublishedDate == null) {
        break missingId;
      }

      id = R.id.layoutTitleAndAuthors;
      LinearLayoutCompat layoutTitleAndAuthors = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleAndAuthors == null) {
        break missingId;
      }

      id = R.id.tvAuthor;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tvNumberOfPages;
      TextView tvNumberOfPages = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberOfPages == null) {
        break missingId;
      }

      id = R.id.tvPublishedYear;
      TextView tvPublishedYear = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishedYear == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.txtCopyIndex;
      TextView txtCopyIndex = ViewBindings.findChildViewById(rootView, id);
      if (txtCopyIndex == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayoutCompat; the nested binding is stored in
      // place of the raw cover view.
      return new ItemBookInFragmentScanBinding((LinearLayoutCompat) rootView, binding_componentCover,
          layoutBtnRemove, layoutItem, layoutPagesAndPublishedDate, layoutTitleAndAuthors, tvAuthor,
          tvNumberOfPages, tvPublishedYear, tvTitle, txtCopyIndex);
    }
    // If the cover and layoutBtnRemove are found but layoutItem is not, id holds R.id.layoutItem
    // here and its name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
