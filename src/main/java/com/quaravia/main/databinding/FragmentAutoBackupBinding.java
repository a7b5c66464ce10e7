/*
 * Binds the fragment_auto_backup layout, a ConstraintLayout root holding a schedule label, a radio
 * group, three radio buttons, a LinearLayout and two TextViews under button ids. Callers get an
 * instance from inflate, which inflates the layout and passes its root to bind, or they call bind
 * directly on a view tree that is already inflated. bind looks up each child and only then calls
 * the private constructor, so a returned binding has every field set. A layout missing any of
 * these ids produces a NullPointerException instead of a partial object.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class FragmentAutoBackupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView backupScheduleTxt;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnOk;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final RadioButton radioBtnDaily;

  @NonNull
  public final RadioButton radioBtnEvery3days;

  @NonNull
  public final RadioButton radioBtnEveryWeek;

  @NonNull
  public final RadioGroup radioGroupSchedule;

  @NonNull
  public final TextView textView3;

  /**
   * Reached only from bind once all nine lookups have succeeded; it stores the references without
   * further checks.
   */
  private FragmentAutoBackupBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView backupScheduleTxt, @NonNull TextView btnCancel, @NonNull TextView btnOk,
      @NonNull LinearLayout buttons, @NonNull RadioButton radioBtnDaily,
      @NonNull RadioButton radioBtnEvery3days, @NonNull RadioButton radioBtnEveryWeek,
      @NonNull RadioGroup radioGroupSchedule, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.backupScheduleTxt = backupScheduleTxt;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.buttons = buttons;
    this.radioBtnDaily = radioBtnDaily;
    this.radioBtnEvery3days = radioBtnEvery3days;
    this.radioBtnEveryWeek = radioBtnEveryWeek;
    this.radioGroupSchedule = radioGroupSchedule;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutoBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller is responsible for adding
    // getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutoBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching LayoutParams. Attachment is
    // done separately through addView, so bind receives the inflated root rather than the parent.
    // A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_auto_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutoBackupBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing is reported by its id.
    int id;
    missingId: {
      id = R.id.backupScheduleTxt;
      TextView backupScheduleTxt = rootView.findViewById(id);
      if (backupScheduleTxt == null) {
        break missingId;
      }

      // The XML ids here are snake_case (btn_cancel, btn_ok) while the fields are camelCase.
      // Renaming either id in the layout means updating the matching lookup.
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      TextView btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = rootView.findViewById(id);
      if (buttons == null) {
        break missingId;
      }

      // findViewById searches the root and all of its descendants, so the radio buttons are found
      // whether or not they are nested inside radioGroupSchedule.
      id = R.id.radioBtnDaily;
      RadioButton radioBtnDaily = rootView.findViewById(id);
      if (radioBtnDaily == null) {
        break missingId;
      }

      id = R.id.radioBtnEvery3days;
      RadioButton radioBtnEvery3days = rootView.findViewById(id);
      if (radioBtnEvery3days == null) {
        break missingId;
      }

      id = R.id.radioBtnEveryWeek;
      RadioButton radioBtnEveryWeek = rootView.findViewById(id);
      if (radioBtnEveryWeek == null) {
        break missingId;
      }

      id = R.id.radioGroupSchedule;
      RadioGroup radioGroupSchedule = rootView.findViewById(id);
      if (radioGroupSchedule == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = rootView.findViewById(id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentAutoBackupBinding((ConstraintLayout) rootView, backupScheduleTxt,
          btnCancel, btnOk, buttons, radioBtnDaily, radioBtnEvery3days, radioBtnEveryWeek,
          radioGroupSchedule, textView3);
    }
    // Example: if the layout lacks R.id.btn_ok, the two earlier lookups succeed and id is still
    // R.id.btn_ok when the break runs. The exception message then ends in id/btn_ok.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
