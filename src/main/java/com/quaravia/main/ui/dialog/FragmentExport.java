/*
 * Lets the user choose XLS and CSV export files and reports the choice through ExportCallback. A
 * non-empty shelf name in the arguments switches the dialog to shelf mode, which changes the guide
 * text and the file names shown on the checkboxes. Without one, the dialog describes a full
 * export. Cancel and Export each tell the host and then dismiss.
 */
package com.quaravia.main.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.quaravia.main.R;

public class FragmentExport extends DialogFragment {
    private String exportShelfName;
    private ExportCallback mListener;
    /**
     * Used only to load and format the dialog's strings; it is set by onAttach or setListener.
     */
    private Context context;

    public static FragmentExport newInstance(String exportShelfName) {
        FragmentExport fragment = new FragmentExport();
        Bundle args = new Bundle();
        args.putString("EXPORT_SHELF_NAME", exportShelfName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement ExportCallback, or this cast throws ClassCastException.
        mListener = (ExportCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        if (getArguments() != null) {
            exportShelfName = getArguments().getString("EXPORT_SHELF_NAME");
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export, container, false);
        AppCompatCheckBox cbExportXls, cbExportCsv;
        // Null and empty names both select the full-export texts.
        boolean isShelfExport = exportShelfName != null && !exportShelfName.isEmpty();
        TextView tvExportGuide = view.findViewById(R.id.txtExportDialogMsg);
        // In shelf mode the guide string is formatted with the shelf name; the full-export guide
        // takes no argument.
        tvExportGuide.setText(isShelfExport ? context.getString(R.string.shelf_export_guide, exportShelfName)
                                            : context.getString(R.string.export_guide_2));
        cbExportXls = view.findViewById(R.id.cbExportXls);
        // File names follow the mode. For example, shelf "Novels" gives "Novels.xls" and
        // "Novels.csv", and a full export gives "QuaraVia.xls" and "QuaraVia.csv".
        cbExportXls.setText(isShelfExport ? context.getString(R.string.file_xls, exportShelfName + ".xls")
                                          : context.getString(R.string.file_xls, "QuaraVia.xls"));
        cbExportCsv = view.findViewById(R.id.cbExportCsv);
        cbExportCsv.setText(isShelfExport ? context.getString(R.string.file_csv, exportShelfName + ".csv")
                                          : context.getString(R.string.file_csv, "QuaraVia.csv"));

        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(v -> {
            mListener.onClickButtonCancel();
            dismiss();
        });

        TextView btnExport = view.findViewById(R.id.btn_export);
        btnExport.setOnClickListener(v -> {
            // Both flags can be false at once, and the host receives them as they are.
            mListener.onClickButtonExport(cbExportXls.isChecked(), cbExportCsv.isChecked());
            dismiss();
        });
        return view;
    }

    /**
     * Sets both the host and the context used for strings; the activity must implement
     * ExportCallback.
     */
    public void setListener(Activity context) {
        this.context = context;
        this.mListener = (ExportCallback) context;
    }

    public interface ExportCallback {
        void onClickButtonCancel();

        void onClickButtonExport(boolean isExportXls, boolean isExportCsv);
    }
}
