/*
 * Inflates or wraps the dialog_choose_shelf layout and gives typed access to its root
 * LinearLayout, one EditText and four TextViews. Callers either inflate, which inflates the layout
 * and passes the tree to bind, or call bind on an existing tree. bind looks up each child by id
 * inside that tree and throws on the first one missing, so a returned binding never holds a null
 * view. The class keeps no state beyond these final references.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class DialogChooseShelfBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnNewItemCancel;

    @NonNull
    public final TextView btnNewItemOk;

    @NonNull
    public final EditText dlgNewItemName;

    @NonNull
    public final TextView newItemDialogLabel;

    @NonNull
    public final TextView newItemDialogTitle;

    /**
     * Reached only from bind, after every lookup has succeeded.
     */
    private DialogChooseShelfBinding(@NonNull LinearLayout rootView,
        @NonNull TextView btnNewItemCancel, @NonNull TextView btnNewItemOk,
        @NonNull EditText dlgNewItemName, @NonNull TextView newItemDialogLabel,
        @NonNull TextView newItemDialogTitle) {
        this.rootView = rootView;
        this.btnNewItemCancel = btnNewItemCancel;
        this.btnNewItemOk = btnNewItemOk;
        this.dlgNewItemName = dlgNewItemName;
        this.newItemDialogLabel = newItemDialogLabel;
        this.newItemDialogTitle = newItemDialogTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseShelfBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseShelfBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by addView rather than by the inflater. Passing true with a
        // null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.dialog_choose_shelf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseShelfBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Checks follow field order. If both dlg_new_item_name and new_item_dialog_title are
        // absent, the message names dlg_new_item_name because that lookup runs first.
        missingId: {
            id = R.id.btn_new_item_cancel;
            TextView btnNewItemCancel = rootView.findViewById(id);
            if (btnNewItemCancel == null) {
                break missingId;
            }

            id = R.id.btn_new_item_ok;
            TextView btnNewItemOk = rootView.findViewById(id);
            if (btnNewItemOk == null) {
                break missingId;
            }

            id = R.id.dlg_new_item_name;
            // findViewById is generic, so this assignment casts. A view with this id that is not
            // an EditText causes a ClassCastException rather than the missing-view exception.
            EditText dlgNewItemName = rootView.findViewById(id);
            if (dlgNewItemName == null) {
                break missingId;
            }

            id = R.id.new_item_dialog_label;
            TextView newItemDialogLabel = rootView.findViewById(id);
            if (newItemDialogLabel == null) {
                break missingId;
            }

            id = R.id.new_item_dialog_title;
            TextView newItemDialogTitle = rootView.findViewById(id);
            if (newItemDialogTitle == null) {
                break missingId;
            }

            // The root itself must be a LinearLayout, or this cast throws ClassCastException.
            return new DialogChooseShelfBinding((LinearLayout) rootView, btnNewItemCancel,
                btnNewItemOk, dlgNewItemName, newItemDialogLabel, newItemDialogTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
