package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

/**
 * The type Component line break binding.
 */
@SuppressWarnings("all")
public final class ComponentLineBreakBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private ComponentLineBreakBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Bind component line break binding.
     *
     * @param rootView the root view
     * @return the component line break binding
     */
    @NonNull
    public static ComponentLineBreakBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        
        return new ComponentLineBreakBinding(rootView);
    }

    /**
     * Inflate component line break binding.
     *
     * @param inflater the inflater
     * @return the component line break binding
     */
    @NonNull
    public static ComponentLineBreakBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate component line break binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the component line break binding
     */
    @NonNull
    public static ComponentLineBreakBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_line_break, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
