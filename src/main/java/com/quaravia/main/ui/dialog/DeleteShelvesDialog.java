/*
 * Asks the user to confirm deleting shelves. On OK it hands the index given to newInstance back to
 * the host through DeleteShelvesCallBack and dismisses; cancel only dismisses. The index travels
 * in the fragment arguments and is read in onCreate. The host comes from the attached context or
 * from setListener.
 */
package com.quaravia.main.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaravia.main.R;

public class DeleteShelvesDialog extends DialogFragment {

    private static final String TAG = "AddBookDialog";
    private static final String ARG_INDEX = "index";
    /**
     * Read from the fragment arguments, so each instance reports its own index, also after
     * being restored.
     */
    private int mIndex;
    private DeleteShelvesCallBack mListener;

    public static DeleteShelvesDialog newInstance(int index) {
        DeleteShelvesDialog dialog = new DeleteShelvesDialog();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement DeleteShelvesCallBack, or this cast throws ClassCastException.
        mListener = (DeleteShelvesCallBack) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Instances must come from newInstance, because the arguments are read here without a null
        // check.
        mIndex = getArguments().getInt(ARG_INDEX);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_delete_shelves, container, false);

        TextView deleteOk = view.findViewById(R.id.btn_delete_shelf_ok);
        deleteOk.setOnClickListener(v -> {
            // The host is told before the dialog closes, so it acts on the index while the dialog
            // is still attached.
            mListener.onClickBtnDeleteShelfOk(mIndex);
            dismiss();
        });

        TextView cancel = view.findViewById(R.id.btn_delete_shelf_cancel);
        cancel.setOnClickListener(v -> dismiss());
        return view;
    }

    public void setListener(Activity context) {
        this.mListener = (DeleteShelvesCallBack) context;
    }

    public interface DeleteShelvesCallBack {
        void onClickBtnDeleteShelfOk(int index);
    }

}
