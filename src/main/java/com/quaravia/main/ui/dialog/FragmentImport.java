/*
 * Asks whether imported data should replace or merge with what exists, and passes that choice to
 * the host through ImportCallBack when one of two import buttons is tapped. The choice starts as
 * REPLACE and changes through the two radio buttons. It is saved to the instance state and read
 * back in onCreate, so it survives recreation. The radio handlers show the warning text only while
 * REPLACE is chosen.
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

public class FragmentImport extends DialogFragment {
    private ImportCallBack mListener;
    private MergeDataType mergeDataType;
    private static final String KEY_MERGE_DATA_TYPE = "mergeDataType";

    public FragmentImport() {
        // REPLACE is the value reported when no radio button has been tapped.
        mergeDataType = MergeDataType.REPLACE;
    }

    public static FragmentImport newInstance() {
        return new FragmentImport();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ImportCallBack, or this cast throws ClassCastException.
        mListener = (ImportCallBack) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        // The key check skips the first creation, when no state has been saved yet.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_MERGE_DATA_TYPE)) {
            mergeDataType = (MergeDataType) savedInstanceState.getSerializable(KEY_MERGE_DATA_TYPE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_MERGE_DATA_TYPE, mergeDataType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_import, container, false);
        TextView tvRestoreWarning = view.findViewById(R.id.tvImportWarning);
        RadioButton radioBtnReplaceData = view.findViewById(R.id.radioBtnReplaceData);
        radioBtnReplaceData.setOnClickListener(v -> {
            // Example: after tapping merge the type is MERGE and the warning is hidden; tapping
            // replace sets REPLACE and shows the warning again.
            mergeDataType = radioBtnReplaceData.isChecked() ? MergeDataType.REPLACE : MergeDataType.MERGE;
            tvRestoreWarning.setVisibility(mergeDataType==MergeDataType.REPLACE ? View.VISIBLE : View.GONE);
        });

        RadioButton radioBtnMergeData = view.findViewById(R.id.radioBtnMergeData);
        radioBtnMergeData.setOnClickListener(v -> {
            mergeDataType = radioBtnMergeData.isChecked() ? MergeDataType.MERGE : MergeDataType.REPLACE;
            tvRestoreWarning.setVisibility(mergeDataType==MergeDataType.REPLACE ? View.VISIBLE : View.GONE);
        });

        TextView btnDefaultImport = view.findViewById(R.id.btn_default_import);
        btnDefaultImport.setOnClickListener(v -> {
            // Both import buttons send the type current at tap time and then close the dialog.
            mListener.onClickButtonDefaultImport(mergeDataType);
            dismiss();
        });

        TextView btnSelectImportFile = view.findViewById(R.id.btn_select_import_file);
        btnSelectImportFile.setOnClickListener(v -> {
            mListener.onClickButtonSelectImportFile(mergeDataType);
            dismiss();
        });

        return view;
    }

    public void setListener(Activity context) {
        this.mListener = (ImportCallBack) context;
    }

    public interface ImportCallBack {
        void onClickButtonDefaultImport(MergeDataType mergeDataType);
        void onClickButtonSelectImportFile(MergeDataType mergeDataType);
    }
}
