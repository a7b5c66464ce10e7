package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * The type Component add triangle binding.
 */
@SuppressWarnings("all")
public final class ComponentAddTriangleBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The Img add icon.
     */
    @NonNull
    public final ImageView imgAddIcon;

    /**
     * The Layout add o.
     */
    @NonNull
    public final FrameLayout layoutAddO;

    private ComponentAddTriangleBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgAddIcon,
        @NonNull FrameLayout layoutAddO) {
        this.rootView = rootView;
        this.imgAddIcon = imgAddIcon;
        this.layoutAddO = layoutAddO;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate component add triangle binding.
     *
     * @param inflater the inflater
     * @return the component add triangle binding
     */
    @NonNull
    public static ComponentAddTriangleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate component add triangle binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the component add triangle binding
     */
    @NonNull
    public static ComponentAddTriangleBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_add_triangle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind component add triangle binding.
     *
     * @param rootView the root view
     * @return the component add triangle binding
     */
    @NonNull
    public static ComponentAddTriangleBinding bind(@NonNull View rootView) {
        // A missing required child is reported by its id.
        int id;
        missingId: {
            id = R.id.imgAddIcon;
            ImageView imgAddIcon = ViewBindings.findChildViewById(rootView, id);
            if (imgAddIcon == null) {
                break missingId;
            }

            FrameLayout layoutAddO = (FrameLayout) rootView;

            return new ComponentAddTriangleBinding((FrameLayout) rootView, imgAddIcon, layoutAddO);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
