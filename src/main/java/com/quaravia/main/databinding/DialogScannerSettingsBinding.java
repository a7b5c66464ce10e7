/*
 * Inflates or wraps the dialog_scanner_settings layout and gives typed access to its root
 * LinearLayout, two Buttons, four AppCompatRadioButtons, a RadioGroup and a TextView. inflate
 * hands the new tree to bind, and bind can also wrap an existing tree. bind resolves each id in
 * field order and throws on the first absent view, so every public field of a returned instance is
 * non-null. The references are final and no other state is kept.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class DialogScannerSettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnSave;

    /**
     * The field type is the AppCompat radio button class, so the view found under this id must be
     * that class or a subclass. Otherwise the lookup assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatRadioButton radioBtn1DCodeTypes;

    @NonNull
    public final AppCompatRadioButton radioBtnAllCodeTypes;

    @NonNull
    public final AppCompatRadioButton radioBtnISBNCodeType;

    @NonNull
    public final AppCompatRadioButton radioBtnProductCodeTypes;

    /**
     * Held separately from the four buttons. bind looks each one up on its own and never checks
     * that the buttons sit inside this group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextView txtFreeVersionDescription;

    /**
     * Private, so only bind creates instances, after all eight lookups have succeeded.
     */
    private DialogScannerSettingsBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
        @NonNull Button btnSave, @NonNull AppCompatRadioButton radioBtn1DCodeTypes,
        @NonNull AppCompatRadioButton radioBtnAllCodeTypes,
        @NonNull AppCompatRadioButton radioBtnISBNCodeType,
        @NonNull AppCompatRadioButton radioBtnProductCodeTypes, @NonNull RadioGroup radioGroup,
        @NonNull TextView txtFreeVersionDescription) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnSave = btnSave;
        this.radioBtn1DCodeTypes = radioBtn1DCodeTypes;
        this.radioBtnAllCodeTypes = radioBtnAllCodeTypes;
        this.radioBtnISBNCodeType = radioBtnISBNCodeType;
        this.radioBtnProductCodeTypes = radioBtnProductCodeTypes;
        this.radioGroup = radioGroup;
        this.txtFreeVersionDescription = txtFreeVersionDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScannerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is inflated without container layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScannerSettingsBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, and attaching happens through addView. With
        // attachToParent true the parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.dialog_scanner_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScannerSettingsBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Order matters for the error message. If radioBtnAllCodeTypes and radioGroup are both
        // missing, radioBtnAllCodeTypes is reported because its lookup comes first.
        missingId: {
            id = R.id.btnCancel;
            Button btnCancel = rootView.findViewById(id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnSave;
            Button btnSave = rootView.findViewById(id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.radioBtn1DCodeTypes;
            AppCompatRadioButton radioBtn1DCodeTypes = rootView.findViewById(id);
            if (radioBtn1DCodeTypes == null) {
                break missingId;
            }

            id = R.id.radioBtnAllCodeTypes;
            AppCompatRadioButton radioBtnAllCodeTypes = rootView.findViewById(id);
            if (radioBtnAllCodeTypes == null) {
                break missingId;
            }

            id = R.id.radioBtnISBNCodeType;
            AppCompatRadioButton radioBtnISBNCodeType = rootView.findViewById(id);
            if (radioBtnISBNCodeType == null) {
                break missingId;
            }

            id = R.id.radioBtnProductCodeTypes;
            AppCompatRadioButton radioBtnProductCodeTypes = rootView.findViewById(id);
            if (radioBtnProductCodeTypes == null) {
                break missingId;
            }

            id = R.id.radioGroup;
            RadioGroup radioGroup = rootView.findViewById(id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.txtFreeVersionDescription;
            TextView txtFreeVersionDescription = rootView.findViewById(id);
            if (txtFreeVersionDescription == null) {
                break missingId;
            }

            // The root must itself be a LinearLayout, or this cast throws ClassCastException even
            // when all children were found.
            return new DialogScannerSettingsBinding((LinearLayout) rootView, btnCancel, btnSave,
                radioBtn1DCodeTypes, radioBtnAllCodeTypes, radioBtnISBNCodeType,
                radioBtnProductCodeTypes, radioGroup, txtFreeVersionDescription);
        }
        // Builds a message such as com.quaravia.main:id/btnSave from the numeric id of the
        // view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
