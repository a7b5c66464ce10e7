package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.quaravia.main.R;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

/**
 * The type Custom barcode scanner binding.
 */
@SuppressWarnings("all")
public final class CustomBarcodeScannerBinding implements ViewBinding {
    /**
     * The Root view.
     */
    @NonNull
    private final View rootView;

    /**
     * The Zxing barcode surface.
     */
    @NonNull
    public final BarcodeView zxingBarcodeSurface;

    /**
     * The Zxing status view.
     */
    @NonNull
    public final TextView zxingStatusView;

    /**
     * The Zxing viewfinder view.
     */
    @NonNull
    public final ViewfinderView zxingViewfinderView;

    private CustomBarcodeScannerBinding(@NonNull View rootView,
        @NonNull BarcodeView zxingBarcodeSurface, @NonNull TextView zxingStatusView,
        @NonNull ViewfinderView zxingViewfinderView) {
        this.rootView = rootView;
        this.zxingBarcodeSurface = zxingBarcodeSurface;
        this.zxingStatusView = zxingStatusView;
        this.zxingViewfinderView = zxingViewfinderView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflate custom barcode scanner binding.
     *
     * @param inflater the inflater
     * @param root the root
     * @return the custom barcode scanner binding
     */
    @NonNull
    public static CustomBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup root) {
        if (root == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.custom_barcode_scanner, root);
        return bind(root);
    }

    /**
     * Bind custom barcode scanner binding.
     *
     * @param rootView the root view
     * @return the custom barcode scanner binding
     */
    @NonNull
    public static CustomBarcodeScannerBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by id.
        int id;
        missingId: {
            id = R.id.zxing_barcode_surface;
            BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
            if (zxingBarcodeSurface == null) {
                break missingId;
            }

            id = R.id.zxing_status_view;
            TextView zxingStatusView = ViewBindings.findChildViewById(rootView, id);
            if (zxingStatusView == null) {
                break missingId;
            }

            id = R.id.zxing_viewfinder_view;
            ViewfinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
            if (zxingViewfinderView == null) {
                break missingId;
            }

            return new CustomBarcodeScannerBinding(rootView, zxingBarcodeSurface, zxingStatusView,
                zxingViewfinderView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
