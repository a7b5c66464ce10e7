package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * The type Component cover of book item small binding.
 */
@SuppressWarnings("all")
public final class ComponentCoverOfBookItemSmallBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * The Img cover of book item.
     */
    @NonNull
    public final ImageView imgCoverOfBookItem;

    /**
     * The Progressbar item.
     */
    @NonNull
    public final ProgressBar progressbarItem;

    private ComponentCoverOfBookItemSmallBinding(@NonNull FrameLayout rootView,
        @NonNull ImageView imgCoverOfBookItem, @NonNull ProgressBar progressbarItem) {
        this.rootView = rootView;
        this.imgCoverOfBookItem = imgCoverOfBookItem;
        this.progressbarItem = progressbarItem;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate component cover of book item small binding.
     *
     * @param inflater the inflater
     * @return the component cover of book item small binding
     */
    @NonNull
    public static ComponentCoverOfBookItemSmallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate component cover of book item small binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the component cover of book item small binding
     */
    @NonNull
    public static ComponentCoverOfBookItemSmallBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_cover_of_book_item_small, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind component cover of book item small binding.
     *
     * @param rootView the root view
     * @return the component cover of book item small binding
     */
    @NonNull
    public static ComponentCoverOfBookItemSmallBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by id.
        int id;
        missingId: {
            id = R.id.imgCoverOfBookItem;
            ImageView imgCoverOfBookItem = ViewBindings.findChildViewById(rootView, id);
            if (imgCoverOfBookItem == null) {
                break missingId;
            }

            id = R.id.progressbarItem;
            ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
            if (progressbarItem == null) {
                break missingId;
            }

            return new ComponentCoverOfBookItemSmallBinding((FrameLayout) rootView,
                imgCoverOfBookItem, progressbarItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
