/*
 * Inflates or wraps the format_spinner_item layout, whose root is a single TextView, and holds
 * that TextView as the binding's only view. inflate passes the tree to bind, which checks only for
 * null and casts.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class FormatSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private FormatSpinnerItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static FormatSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FormatSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true a null parent makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.format_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FormatSpinnerItemBinding bind(@NonNull View rootView) {
        // No children are looked up, so the only failure reported here is a null root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is anything other than a TextView.
        return new FormatSpinnerItemBinding((TextView) rootView);
    }
}
