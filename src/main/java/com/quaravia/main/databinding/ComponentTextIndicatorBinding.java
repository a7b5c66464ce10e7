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
 * The type Component text indicator binding.
 */
@SuppressWarnings("all")
public final class ComponentTextIndicatorBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final TextView rootView;

    /**
     * The Txt indicator.
     */
    @NonNull
    public final TextView txtIndicator;

    private ComponentTextIndicatorBinding(@NonNull TextView rootView,
        @NonNull TextView txtIndicator) {
        this.rootView = rootView;
        this.txtIndicator = txtIndicator;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Bind component text indicator binding.
     *
     * @param rootView the root view
     * @return the component text indicator binding
     */
    @NonNull
    public static ComponentTextIndicatorBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        
        TextView txtIndicator = (TextView) rootView;

        return new ComponentTextIndicatorBinding((TextView) rootView, txtIndicator);
    }

    /**
     * Inflate component text indicator binding.
     *
     * @param inflater the inflater
     * @return the component text indicator binding
     */
    @NonNull
    public static ComponentTextIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate component text indicator binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the component text indicator binding
     */
    @NonNull
    public static ComponentTextIndicatorBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_text_indicator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
