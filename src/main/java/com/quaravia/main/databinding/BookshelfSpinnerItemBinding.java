package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

/**
 * The type Bookshelf spinner item binding.
 */
@SuppressWarnings("all")
public final class BookshelfSpinnerItemBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final TextView rootView;

    private BookshelfSpinnerItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Bind bookshelf spinner item binding.
     *
     * @param rootView the root view
     * @return the bookshelf spinner item binding
     */
    @NonNull
    public static BookshelfSpinnerItemBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        
        return new BookshelfSpinnerItemBinding((TextView) rootView);
    }

    /**
     * Inflate bookshelf spinner item binding.
     *
     * @param inflater the inflater
     * @return the bookshelf spinner item binding
     */
    @NonNull
    public static BookshelfSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate bookshelf spinner item binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the bookshelf spinner item binding
     */
    @NonNull
    public static BookshelfSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bookshelf_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
