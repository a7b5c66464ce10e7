package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

/**
 * The type Component buy button binding.
 */
@SuppressWarnings("all")
public final class ComponentBuyButtonBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The Btn buy.
     */
    @NonNull
    public final RelativeLayout btnBuy;

    private ComponentBuyButtonBinding(@NonNull RelativeLayout rootView,
        @NonNull RelativeLayout btnBuy) {
        this.rootView = rootView;
        this.btnBuy = btnBuy;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Bind component buy button binding.
     *
     * @param rootView the root view
     * @return the component buy button binding
     */
    @NonNull
    public static ComponentBuyButtonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        
        RelativeLayout btnBuy = (RelativeLayout) rootView;
        return new ComponentBuyButtonBinding((RelativeLayout) rootView, btnBuy);
    }

    /**
     * Inflate component buy button binding.
     *
     * @param inflater the inflater
     * @return the component buy button binding
     */
    @NonNull
    public static ComponentBuyButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate component buy button binding.
     *
     * @param inflater the inflater
     * @param parent the parent
     * @param attachToParent the attach to parent
     * @return the component buy button binding
     */
    @NonNull
    public static ComponentBuyButtonBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.component_buy_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
