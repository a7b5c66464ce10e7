/*
 * Offers two actions for an ISBN and a list of integer indexes: view the book, or add a copy. Both
 * values travel in the fragment arguments and are read back each time the view is built. The
 * tapped action passes them unchanged to the matching OnSameIsbnCallBack method, and the dialog
 * then dismisses.
 */
package com.quaravia.main.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.quaravia.main.R;

import java.util.ArrayList;

public class ExportOptionDialog extends DialogFragment {
    /**
     * These fields are read from the arguments set in newInstance, so each instance keeps its own
     * values. The list is passed to the callbacks by reference, not copied.
     */
    private static final String ARG_ISBN = "isbn";
    private static final String ARG_INDEXS = "indexs";
    private String mIsbn;
    private ArrayList<Integer> mIndexs;
    private OnSameIsbnCallBack mListener;

    public static ExportOptionDialog newInstance(String isbn, ArrayList<Integer> indexs) {
        ExportOptionDialog dialog = new ExportOptionDialog();
        Bundle args = new Bundle();
        args.putString(ARG_ISBN, isbn);
        args.putIntegerArrayList(ARG_INDEXS, indexs);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSameIsbnCallBack, or this cast throws ClassCastException.
        mListener = (OnSameIsbnCallBack) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_case_same_isbn, container, false);
        Bundle args = getArguments();
        // Without arguments both fields stay null, and the callbacks receive those nulls.
        if (args != null) {
            mIsbn = args.getString(ARG_ISBN);
            mIndexs = args.getIntegerArrayList(ARG_INDEXS);
        }
        LinearLayout viewBook = view.findViewById(R.id.view_book);
        viewBook.setOnClickListener(v -> {
            mListener.onViewBook(mIsbn, mIndexs);
            dismiss();
        });
        LinearLayout addCopy = view.findViewById(R.id.add_a_copy);
        addCopy.setOnClickListener(v -> {
            mListener.onAddACopy(mIsbn, mIndexs);
            dismiss();
        });
        return view;
    }

    /**
     * An alternative to onAttach for setting the host; the activity must implement
     * OnSameIsbnCallBack.
     */
    public void setListener(Activity context) {
        this.mListener = (OnSameIsbnCallBack) context;
    }

    public interface OnSameIsbnCallBack {
        void onViewBook(String isbn, ArrayList<Integer> indexs);
        void onAddACopy(String isbn, ArrayList<Integer> indexs);
    }
}
