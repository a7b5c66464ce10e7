/*
 * Inflates or wraps the fragment_acquire layout and gives typed access to its root LinearLayout
 * and eleven children: an AppBarLayout, a Toolbar, a Button, a ProgressBar, a LinearLayout and six
 * TextViews. Callers either use inflate, which inflates and passes the tree to bind, or call bind
 * on an existing tree. bind resolves each id within that tree in field order and throws on the
 * first absent view, so a returned instance has no null fields. The class holds only these final
 * references and has no behaviour beyond lookup.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.quaravia.main.R;

public final class FragmentAcquireBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as the Material components AppBarLayout, so the view under this id must be that class
     * or a subclass, or bind throws ClassCastException.
     */
    @NonNull
    public final AppBarLayout appbarLayout;

    @NonNull
    public final Button btnPurchase;

    @NonNull
    public final TextView errorTextview;

    @NonNull
    public final LinearLayout layoutPremiumFeatures;

    @NonNull
    public final TextView limitNumberOfBooksTextView;

    @NonNull
    public final TextView limitNumberOfBooksTextViewLine2;

    @NonNull
    public final ProgressBar screenWait;

    /**
     * Typed as the AppCompat Toolbar, not the platform android.widget.Toolbar. A platform toolbar
     * under this id would make the assignment in bind throw ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView txtAccountStatus;

    @NonNull
    public final TextView txtPrice;

    @NonNull
    public final TextView yourArePremiumTextView;

    /**
     * Private, so the only way to get an instance is through bind, after all eleven lookups have
     * returned non-null.
     */
    private FragmentAcquireBinding(@NonNull LinearLayout rootView,
        @NonNull AppBarLayout appbarLayout, @NonNull Button btnPurchase,
        @NonNull TextView errorTextview, @NonNull LinearLayout layoutPremiumFeatures,
        @NonNull TextView limitNumberOfBooksTextView,
        @NonNull TextView limitNumberOfBooksTextViewLine2, @NonNull ProgressBar screenWait,
        @NonNull Toolbar toolbar, @NonNull TextView txtAccountStatus, @NonNull TextView txtPrice,
        @NonNull TextView yourArePremiumTextView) {
        this.rootView = rootView;
        this.appbarLayout = appbarLayout;
        this.btnPurchase = btnPurchase;
        this.errorTextview = errorTextview;
        this.layoutPremiumFeatures = layoutPremiumFeatures;
        this.limitNumberOfBooksTextView = limitNumberOfBooksTextView;
        this.limitNumberOfBooksTextViewLine2 = limitNumberOfBooksTextViewLine2;
        this.screenWait = screenWait;
        this.toolbar = toolbar;
        this.txtAccountStatus = txtAccountStatus;
        this.txtPrice = txtPrice;
        this.yourArePremiumTextView = yourArePremiumTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAcquireBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no container layout params and must be
        // attached by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAcquireBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides layout params, and attaching is done by addView. With
        // attachToParent true and a null parent, addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_acquire, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAcquireBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in field order, so the first absent id is the one reported. For example, if
        // both btn_purchase and txt_price are missing, the exception names btn_purchase.
        missingId: {
            id = R.id.appbarLayout;
            AppBarLayout appbarLayout = rootView.findViewById(id);
            if (appbarLayout == null) {
                break missingId;
            }

            id = R.id.btn_purchase;
            Button btnPurchase = rootView.findViewById(id);
            if (btnPurchase == null) {
                break missingId;
            }

            id = R.id.error_textview;
            TextView errorTextview = rootView.findViewById(id);
            if (errorTextview == null) {
                break missingId;
            }

            id = R.id.layout_premium_features;
            LinearLayout layoutPremiumFeatures = rootView.findViewById(id);
            if (layoutPremiumFeatures == null) {
                break missingId;
            }

            id = R.id.limit_number_of_books_text_view;
            TextView limitNumberOfBooksTextView = rootView.findViewById(id);
            if (limitNumberOfBooksTextView == null) {
                break missingId;
            }

            id = R.id.limit_number_of_books_text_view_line_2;
            TextView limitNumberOfBooksTextViewLine2 = rootView.findViewById(id);
            if (limitNumberOfBooksTextViewLine2 == null) {
                break missingId;
            }

            id = R.id.screen_wait;
            ProgressBar screenWait = rootView.findViewById(id);
            if (screenWait == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = rootView.findViewById(id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.txtAccountStatus;
            TextView txtAccountStatus = rootView.findViewById(id);
            if (txtAccountStatus == null) {
                break missingId;
            }

            id = R.id.txt_price;
            TextView txtPrice = rootView.findViewById(id);
            if (txtPrice == null) {
                break missingId;
            }

            id = R.id.your_are_premium_text_view;
            TextView yourArePremiumTextView = rootView.findViewById(id);
            if (yourArePremiumTextView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root of the tree is not a LinearLayout, even when
            // every child was found.
            return new FragmentAcquireBinding((LinearLayout) rootView, appbarLayout, btnPurchase,
                errorTextview, layoutPremiumFeatures, limitNumberOfBooksTextView,
                limitNumberOfBooksTextViewLine2, screenWait, toolbar, txtAccountStatus, txtPrice,
                yourArePremiumTextView);
        }
        // getResourceName gives the full entry name, such as com.quaravia.main:id/txt_price,
        // so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
