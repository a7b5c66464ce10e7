/*
 * Puts the about screen's version text and its share, rate and mail buttons into fields of an
 * AboutActivity, found by resource id under a root view, and clears them again on unbind. The
 * one-argument constructor uses the window's decor view as that root. Each lookup is optional, so
 * a view absent from the layout leaves its field null.
 */
package com.quaravia.main.ui.about;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravia.main.R;

public final class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.txtVersionName = Utils.findOptionalViewAsType(source, R.id.txtVersionName, "field 'txtVersionName'", TextView.class);
    target.btnShare = Utils.findOptionalViewAsType(source, R.id.about_btn_share, "field 'btnShare'", Button.class);
    target.btnRate = Utils.findOptionalViewAsType(source, R.id.about_btn_rate, "field 'btnRate'", Button.class);
    target.btnMail = Utils.findOptionalViewAsType(source, R.id.about_btn_mail, "field 'btnMail'", Button.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtVersionName = null;
    target.btnShare = null;
    target.btnRate = null;
    target.btnMail = null;
  }
}
