/*
 * Gives typed access to the four required children of the fragment_find_books_tips layout, whose
 * root is a LinearLayout. inflate builds the tree and calls bind, which either returns a new
 * binding or throws, naming the first absent id.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

public final class FragmentFindBooksTipsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Two distinct ids back btnCancel and btnCancel1. btnCancel is an ImageView under
   * R.id.btnCancel, while btnCancel1 is a TextView under R.id.btn_cancel, and the suffix keeps the
   * two Java names apart.
   */
  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final TextView btnCancel1;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout buttons;

  private FragmentFindBooksTipsBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnCancel,
      @NonNull TextView btnCancel1, @NonNull TextView btnOk, @NonNull LinearLayout buttons) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnCancel1 = btnCancel1;
    this.btnOk = btnOk;
    this.buttons = buttons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindBooksTipsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindBooksTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the filter binding, attachToRoot is false so bind receives the layout root. parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_find_books_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindBooksTipsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block
    // with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btnCancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // Looked up separately from R.id.btnCancel above, so either view can be absent on its own
      // and is reported by its own id.
      id = R.id.btn_cancel;
      TextView btnCancel1 = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel1 == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four lookups. A root of another type
      // therefore fails with ClassCastException rather than a missing-view error.
      return new FragmentFindBooksTipsBinding((LinearLayout) rootView, btnCancel, btnCancel1, btnOk,
          buttons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
