package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * The type Component cover of book item binding.
 */
@SuppressWarnings("all")
public final class ComponentCoverOfBookItemBinding implements ViewBinding {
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
     * The Img selected item.
     */
    @NonNull
    public final ImageView imgSelectedItem;

    /**
     * The Layout volume.
     */
    @NonNull
    public final RelativeLayout layoutVolume;

    /**
     * The Progressbar item.
     */
    @NonNull
    public final ProgressBar progressbarItem;

    /**
     * The Txt volume.
     */
    @NonNull
    public final TextView txtVolume;

    private ComponentCoverOfBookItemBinding(@NonNull FrameLayout rootView,
        @NonNull ImageView imgCoverOfBookItem, @NonNull ImageView imgSelectedItem,
        @NonNull RelativeLayout layoutVolume, @NonNull ProgressBar progressbarItem,
        @NonNull TextView txtVolume) {
        this.rootView = rootView;
        this.imgCoverOfBookItem = imgCoverOfBookItem;
        this.imgSelectedItem = imgSelectedItem;
        this.layoutVolume = layoutVolume;
        this.progressbarItem = progressbarItem;
        this.txtVolume = txtVolume;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate component cover of book item binding.
     *
     * @param inflater the inflater
     * @return the component cover of book item binding
     */
    @NonNull
    public static ComponentCoverOfBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate component cover of book item binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the component cover of book item binding
     */
    @NonNull
    public static ComponentCoverOfBookItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_cover_of_book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind component cover of book item binding.
     *
     * @param rootView the root view
     * @return the component cover of book item binding
     */
    @NonNull
    public static ComponentCoverOfBookItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by id.
        int id;
        missingId: {
            id = R.id.imgCoverOfBookItem;
            ImageView imgCoverOfBookItem = ViewBindings.findChildViewById(rootView, id);
            if (imgCoverOfBookItem == null) {
                break missingId;
            }

            id = R.id.imgSelectedItem;
            ImageView imgSelectedItem = ViewBindings.findChildViewById(rootView, id);
            if (imgSelectedItem == null) {
                break missingId;
            }

            id = R.id.layoutVolume;
            RelativeLayout layoutVolume = ViewBindings.findChildViewById(rootView, id);
            if (layoutVolume == null) {
                break missingId;
            }

            id = R.id.progressbarItem;
            ProgressBar progressbarItem = ViewBindings.findChildViewById(rootView, id);
            if (progressbarItem == null) {
                break missingId;
            }

            id = R.id.txtVolume;
            TextView txtVolume = ViewBindings.findChildViewById(rootView, id);
            if (txtVolume == null) {
                break missingId;
            }

            return new ComponentCoverOfBookItemBinding((FrameLayout) rootView, imgCoverOfBookItem,
                imgSelectedItem, layoutVolume, progressbarItem, txtVolume);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
