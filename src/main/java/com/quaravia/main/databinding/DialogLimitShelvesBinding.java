/*
 * Inflates or wraps the dialog_limit_shelves layout and gives typed access to its root
 * LinearLayout and a single Button. inflate passes the new tree to bind. bind finds the button by
 * id and throws if it is absent, so a returned binding always holds both views.
 */
package com.quaravia.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaravia.main.R;

public final class DialogLimitShelvesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSelectImportFile;

    private DialogLimitShelvesBinding(@NonNull LinearLayout rootView,
        @NonNull Button btnSelectImportFile) {
        this.rootView = rootView;
        this.btnSelectImportFile = btnSelectImportFile;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLimitShelvesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLimitShelvesBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. With attachToParent true a null parent
        // makes addView throw NullPointerException.
        View root = inflater.inflate(R.layout.dialog_limit_shelves, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLimitShelvesBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Only one lookup is made, so btn_select_import_file is the only id that can ever reach
        // the exception below.
        missingId: {
            id = R.id.btn_select_import_file;
            Button btnSelectImportFile = rootView.findViewById(id);
            if (btnSelectImportFile == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout.
            return new DialogLimitShelvesBinding((LinearLayout) rootView, btnSelectImportFile);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
