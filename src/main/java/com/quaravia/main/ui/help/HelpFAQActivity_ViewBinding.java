/*
 * Finds the help screen's toolbar, bars, icons, search field and list by ID, and writes them into
 * HelpFAQActivity's package-visible fields; unbind clears them again. Every lookup is required, so
 * a layout that lacks any of these IDs fails at binding time instead of leaving a field null.
 */
package com.quaravia.main.ui.help;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravia.main.R;

public class HelpFAQActivity_ViewBinding implements Unbinder {
    private HelpFAQActivity target;

    @UiThread
    public HelpFAQActivity_ViewBinding(HelpFAQActivity target) {
        // With only the activity given, the search root is the window's decor view, so IDs are
        // looked up across the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpFAQActivity_ViewBinding(HelpFAQActivity target, View source) {
        this.target = target;

        // ButterKnife throws IllegalStateException if the ID is missing or the view has another
        // class, and the message names the field from the quoted description.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.help_toolbar, "field 'toolbar'", Toolbar.class);
        target.searchIcon = Utils.findRequiredViewAsType(source, R.id.help_search_icon, "field 'searchIcon'", ImageView.class);
        target.mainLayout = Utils.findRequiredViewAsType(source, R.id.help_main_toolbar, "field 'mainLayout'", RelativeLayout.class);
        target.mainBackIcon = Utils.findRequiredViewAsType(source, R.id.help_main_bar_back_icon, "field 'mainBackIcon'", ImageView.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.help_search_toolbar, "field 'searchLayout'", LinearLayout.class);
        target.searchBackIcon = Utils.findRequiredViewAsType(source, R.id.help_search_bar_back_icon, "field 'searchBackIcon'", ImageView.class);
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.help_search_edit_text, "field 'searchEditText'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.help_recycle_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpFAQActivity target = this.target;
        // A second unbind throws. target is set to null before the fields are cleared, so this
        // object holds no reference to the activity afterwards. @CallSuper requires any subclass
        // override to call this method.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.searchIcon = null;
        target.mainLayout = null;
        target.mainBackIcon = null;
        target.searchLayout = null;
        target.searchBackIcon = null;
        target.searchEditText = null;
        target.recyclerView = null;
    }
}
