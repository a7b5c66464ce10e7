/*
 * Asks whether an import should replace or merge with the current book list, and whether to import
 * the default file or a chosen file. The two radio buttons update importType, which is saved to
 * and restored from instance state so the choice survives recreation. Tapping either import button
 * passes the current importType to the host's RestoreCallBack and then dismisses. The host comes
 * from casting the attached context, or from setListener.
 */
package com.quaravia.main.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaravia.main.R;

/**
 * Show dialog to warning before import, default library or new file.
 * User will choose:
 * - Merge the current book list with the import list
 * or
 * - Replace the current book list to the import list
 */
public class WarningImportDialog extends DialogFragment {
    public interface RestoreCallBack {
        void onClickButtonDefaultImport(ImportType importType);

        void onClickButtonChooseFile(ImportType importType);
    }

    /**
     * Constants are saved by name and read back with valueOf, so renaming one makes restoring an
     * older saved name throw IllegalArgumentException.
     */
    public enum ImportType {
        REPLACE, // Replace the old list
        MERGE // merge with the old list
    }

    private WarningImportDialog.RestoreCallBack mListener;
    /**
     * REPLACE stays in effect until the user taps the merge button.
     */
    private WarningImportDialog.ImportType importType = WarningImportDialog.ImportType.REPLACE;

    public WarningImportDialog() {
    }

    public static WarningImportDialog newInstance() {
        return new WarningImportDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement RestoreCallBack, or attaching throws ClassCastException.
        mListener = (WarningImportDialog.RestoreCallBack) context;
    }

    @Override
    public void onCreate(Bundle savedInstantState) {
        super.onCreate(savedInstantState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        // A saved bundle exists only on recreation; a missing key falls back to the current value,
        // REPLACE.
        if (savedInstantState != null) {
            importType = WarningImportDialog.ImportType.valueOf(
                    savedInstantState.getString("import_type", importType.name()));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("import_type", importType.name());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_import, container, false);
        // Click on button import default file
        ((TextView) view.findViewById(R.id.btn_default_import)).setOnClickListener(v -> {
            mListener.onClickButtonDefaultImport(importType);
            dismiss();
        });
        // Click on button choose a file
        ((TextView) view.findViewById(R.id.btn_select_import_file)).setOnClickListener(v -> {
            mListener.onClickButtonChooseFile(importType);
            dismiss();
        });
        // Replace data
        RadioButton replacedData = view.findViewById(R.id.radioBtnReplaceData);
        // Each radio listener maps its own checked state, e.g. tapping merge leaves it checked and
        // sets MERGE; an unchecked state gives the other type.
        replacedData.setOnClickListener(v -> importType = replacedData.isChecked() ?
                WarningImportDialog.ImportType.REPLACE : WarningImportDialog.ImportType.MERGE);
        // Merge data
        RadioButton mergeData = view.findViewById(R.id.radioBtnMergeData);
        mergeData.setOnClickListener(v -> importType = mergeData.isChecked() ?
                WarningImportDialog.ImportType.MERGE : WarningImportDialog.ImportType.REPLACE);

        return view;
    }

    /**
     * The activity must implement RestoreCallBack, same cast rule as onAttach.
     */
    public void setListener(Activity activity) {
        this.mListener = (WarningImportDialog.RestoreCallBack) activity;
    }
}
