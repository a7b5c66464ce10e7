/*
 * Assigns three views of EditItemListActivity to its fields and later clears them. The
 * one-argument constructor searches the activity's decor view, the two-argument one any given
 * root. Each lookup throws, naming the field, if the id is missing or the view has the wrong type.
 * unbind may run only once.
 */
package com.quaravia.main.ui.edititems;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaravia.main.R;

public class EditItemListActivity_ViewBinding implements Unbinder {
    private EditItemListActivity target;

    @UiThread
    public EditItemListActivity_ViewBinding(EditItemListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditItemListActivity_ViewBinding(EditItemListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.category_recycle_view, "field 'recyclerView'", RecyclerView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.edit_item_list_title, "field 'titleView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_list_progressbar, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EditItemListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A null target marks the binding as cleared, which makes a second unbind throw.
        this.target = null;

        target.recyclerView = null;
        target.titleView = null;
        target.progressBar = null;
    }
}
