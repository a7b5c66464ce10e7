/*
 * Inflates or wraps the dialog_same_isbn layout and gives typed access to its root LinearLayout
 * and two Buttons. Both inflate methods hand the new tree to bind, which finds each button by id
 * and throws on the first one absent. The returned instance holds only these final references.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class DialogSameIsbnBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button addACopy;

    @NonNull
    public final Button cancelAction;

    private DialogSameIsbnBinding(@NonNull LinearLayout rootView, @NonNull Button addACopy,
        @NonNull Button cancelAction) {
        this.rootView = rootView;
        this.addACopy = addACopy;
        this.cancelAction = cancelAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSameIsbnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSameIsbnBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, and the parent passed here only shapes layout
        // params. A null parent with attachToParent true throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_same_isbn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSameIsbnBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The add_a_copy id also appears in the multi-options dialog, where it is a
            // LinearLayout. The lookup searches only this tree, so here it must resolve to a
            // Button or the assignment throws ClassCastException.
            id = R.id.add_a_copy;
            Button addACopy = rootView.findViewById(id);
            if (addACopy == null) {
                break missingId;
            }

            id = R.id.cancel_action;
            Button cancelAction = rootView.findViewById(id);
            if (cancelAction == null) {
                break missingId;
            }

            // If both ids are missing, the exception names add_a_copy because it is checked first;
            // a root that is not a LinearLayout fails this cast.
            return new DialogSameIsbnBinding((LinearLayout) rootView, addACopy, cancelAction);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
