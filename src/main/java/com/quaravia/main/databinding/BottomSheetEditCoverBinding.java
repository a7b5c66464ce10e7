package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;

/**
 * The type Bottom sheet edit cover binding.
 */
@SuppressWarnings("all")
public final class BottomSheetEditCoverBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * The Bottom sheet edit cover.
     */
    @NonNull
    public final LinearLayoutCompat bottomSheetEditCover;

    /**
     * The Delete cover text view.
     */
    @NonNull
    public final RelativeLayout deleteCoverTextView;

    /**
     * The Edit image link text view.
     */
    @NonNull
    public final RelativeLayout editImageLinkTextView;

    /**
     * The Image view.
     */
    @NonNull
    public final ImageView imageView;

    /**
     * The Pick cover text view.
     */
    @NonNull
    public final RelativeLayout pickCoverTextView;

    /**
     * The Search image online text view.
     */
    @NonNull
    public final RelativeLayout searchImageOnlineTextView;

    /**
     * The Take photo text view.
     */
    @NonNull
    public final RelativeLayout takePhotoTextView;

    private BottomSheetEditCoverBinding(@NonNull LinearLayoutCompat rootView,
        @NonNull LinearLayoutCompat bottomSheetEditCover,
        @NonNull RelativeLayout deleteCoverTextView,
        @NonNull RelativeLayout editImageLinkTextView, @NonNull ImageView imageView,
        @NonNull RelativeLayout pickCoverTextView,
        @NonNull RelativeLayout searchImageOnlineTextView,
        @NonNull RelativeLayout takePhotoTextView) {
        this.rootView = rootView;
        this.bottomSheetEditCover = bottomSheetEditCover;
        this.deleteCoverTextView = deleteCoverTextView;
        this.editImageLinkTextView = editImageLinkTextView;
        this.imageView = imageView;
        this.pickCoverTextView = pickCoverTextView;
        this.searchImageOnlineTextView = searchImageOnlineTextView;
        this.takePhotoTextView = takePhotoTextView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Inflate bottom sheet edit cover binding.
     *
     * @param inflater the inflater
     * @return the bottom sheet edit cover binding
     */
    @NonNull
    public static BottomSheetEditCoverBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate bottom sheet edit cover binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the bottom sheet edit cover binding
     */
    @NonNull
    public static BottomSheetEditCoverBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_edit_cover, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind bottom sheet edit cover binding.
     *
     * @param rootView the root view
     * @return the bottom sheet edit cover binding
     */
    @NonNull
    public static BottomSheetEditCoverBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by id.
        LinearLayoutCompat bottomSheetEditCover = (LinearLayoutCompat) rootView;

        int id;
        missingId: {
            id = R.id.deleteCoverTextView;
            RelativeLayout deleteCoverTextView = ViewBindings.findChildViewById(rootView, id);
            if (deleteCoverTextView == null) {
                break missingId;
            }

            id = R.id.editImageLinkTextView;
            RelativeLayout editImageLinkTextView = ViewBindings.findChildViewById(rootView, id);
            if (editImageLinkTextView == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.pickCoverTextView;
            RelativeLayout pickCoverTextView = ViewBindings.findChildViewById(rootView, id);
            if (pickCoverTextView == null) {
                break missingId;
            }

            id = R.id.searchImageOnlineTextView;
            RelativeLayout searchImageOnlineTextView = ViewBindings.findChildViewById(rootView, id);
            if (searchImageOnlineTextView == null) {
                break missingId;
            }

            id = R.id.takePhotoTextView;
            RelativeLayout takePhotoTextView = ViewBindings.findChildViewById(rootView, id);
            if (takePhotoTextView == null) {
                break missingId;
            }

            return new BottomSheetEditCoverBinding((LinearLayoutCompat) rootView,
                bottomSheetEditCover, deleteCoverTextView, editImageLinkTextView, imageView,
                pickCoverTextView, searchImageOnlineTextView, takePhotoTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
