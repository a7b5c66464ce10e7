/*
 * Inflates or wraps the dialog_case_same_isbn_multi_options layout and gives typed access to its
 * root LinearLayout and five child LinearLayouts. Both inflate methods end in bind, which can also
 * be called on a view tree that already exists. bind builds an instance only after every child has
 * been found by id, so each public field is non-null once constructed. The fields are final and no
 * other state is kept.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class DialogCaseSameIsbnMultiOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout addACopy;

    @NonNull
    public final LinearLayout lendOrBorrow;

    @NonNull
    public final LinearLayout txtChangeBookshelf;

    @NonNull
    public final LinearLayout txtDeleteBook;

    @NonNull
    public final LinearLayout viewBook;

    /**
     * Private, so instances come only from bind, which has already checked each argument for null.
     */
    private DialogCaseSameIsbnMultiOptionsBinding(@NonNull LinearLayout rootView,
        @NonNull LinearLayout addACopy, @NonNull LinearLayout lendOrBorrow,
        @NonNull LinearLayout txtChangeBookshelf, @NonNull LinearLayout txtDeleteBook,
        @NonNull LinearLayout viewBook) {
        this.rootView = rootView;
        this.addACopy = addACopy;
        this.lendOrBorrow = lendOrBorrow;
        this.txtChangeBookshelf = txtChangeBookshelf;
        this.txtDeleteBook = txtDeleteBook;
        this.viewBook = viewBook;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCaseSameIsbnMultiOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root gets no layout params from a container and stays detached, so
        // the caller must add it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCaseSameIsbnMultiOptionsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can make matching layout params; attaching is
        // done by addView below. With attachToParent true the parent must be non-null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_case_same_isbn_multi_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCaseSameIsbnMultiOptionsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in field order, so when several views are absent the one reported is the
        // earliest. For example, if lend_or_borrow and view_book are both missing, the exception
        // names lend_or_borrow.
        missingId: {
            id = R.id.add_a_copy;
            LinearLayout addACopy = rootView.findViewById(id);
            if (addACopy == null) {
                break missingId;
            }

            id = R.id.lend_or_borrow;
            LinearLayout lendOrBorrow = rootView.findViewById(id);
            if (lendOrBorrow == null) {
                break missingId;
            }

            id = R.id.txtChangeBookshelf;
            LinearLayout txtChangeBookshelf = rootView.findViewById(id);
            if (txtChangeBookshelf == null) {
                break missingId;
            }

            id = R.id.txtDeleteBook;
            LinearLayout txtDeleteBook = rootView.findViewById(id);
            if (txtDeleteBook == null) {
                break missingId;
            }

            id = R.id.view_book;
            LinearLayout viewBook = rootView.findViewById(id);
            if (viewBook == null) {
                break missingId;
            }

            // Throws ClassCastException if the tree's root is not a LinearLayout, even when all
            // five children were found.
            return new DialogCaseSameIsbnMultiOptionsBinding((LinearLayout) rootView, addACopy,
                lendOrBorrow, txtChangeBookshelf, txtDeleteBook, viewBook);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
