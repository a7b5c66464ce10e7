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

/**
 * Offers two choices when a scanned ISBN is already in the library: view the existing book or add
 * a copy.
 */
public class ExportOptionDialog extends DialogFragment {
    /**
     * These fields are static, so all instances share the values from the most recent newInstance
     * call. The list is passed to the callbacks by reference, not copied.
     */
    private static String mIsbn;
    private static ArrayList<Integer> mIndexs;
    private OnSameIsbnCallBack mListener;

    public static ExportOptionDialog newInstance(String isbn, ArrayList<Integer> indexs) {
        mIsbn = isbn;
        mIndexs = indexs;
        return new ExportOptionDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement OnSameIsbnCallBack, or this cast throws. It replaces any
        // listener given through setListener.
        mListener = (OnSameIsbnCallBack) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_case_same_isbn, container, false);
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

    public void setListener(Activity context) {
        this.mListener = (OnSameIsbnCallBack) context;
    }

    public interface OnSameIsbnCallBack {
        void onViewBook(String isbn, ArrayList<Integer> indexs);
        void onAddACopy(String isbn, ArrayList<Integer> indexs);
    }
}
