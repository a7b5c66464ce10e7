package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * The type Custom toast binding.
 */
@SuppressWarnings("all")
public final class CustomToastBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * The Custom toast container.
     */
    @NonNull
    public final CardView customToastContainer;

    /**
     * The Toast text.
     */
    @NonNull
    public final TextView toastText;

    private CustomToastBinding(@NonNull CardView rootView, @NonNull CardView customToastContainer,
        @NonNull TextView toastText) {
        this.rootView = rootView;
        this.customToastContainer = customToastContainer;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    /**
     * Inflate custom toast binding.
     *
     * @param inflater the inflater
     * @return the custom toast binding
     */
    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate custom toast binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the custom toast binding
     */
    @NonNull
    public static CustomToastBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.custom_toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind custom toast binding.
     *
     * @param rootView the root view
     * @return the custom toast binding
     */
    @NonNull
    public static CustomToastBinding bind(@NonNull View rootView) {
        // A missing required child is reported by its id.
        CardView customToastContainer = (CardView) rootView;
        int id;
        missingId: {
            id = R.id.toast_text;
            TextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null) {
                break missingId;
            }

            return new CustomToastBinding((CardView) rootView, customToastContainer, toastText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
