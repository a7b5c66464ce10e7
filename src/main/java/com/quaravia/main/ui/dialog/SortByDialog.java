/*
 * Shows a single-choice list of sort options, either for books or for shelves, and reports a
 * changed choice to the host. newInstance puts the sort object and the current sort type into the
 * arguments. onAttach, or setListener, casts the host context to SortByCallBack and keeps it for
 * resource lookups. onCreateDialog reads the arguments, picks the option list and builds an
 * AlertDialog; the pick is held in mSelectedItem until OK, and the callback fires only if it
 * differs from the starting index.
 */
package com.quaravia.main.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.quaravia.main.R;
import com.quaravia.main.model.BookShelves;

import timber.log.Timber;

public class SortByDialog extends DialogFragment {
    /**
     * Labels shown in the list; an item's index in this array is the sort type value sent back to
     * the host.
     */
    private String[] sortTypesArray;

    public interface SortByCallBack {
        void onSelectedSortType(int sortObject, int sortType);
    }

    private SortByCallBack mListener;
    private Context mContext;
    /**
     * mCurrentItem is the index checked when the dialog opens; mSelectedItem follows the user's
     * taps.
     */
    private int mCurrentItem = 0;
    private int mSelectedItem = 0;

    /**
     * Keeps the book list as the default when no arguments are supplied.
     */
    private int mSortObjectValue = BookShelves.SortObject.BOOK.getValue();

    public SortByDialog() {
    }

    /**
     * The order of this array fixes the sort type indices, e.g. index 1 means author last name and
     * index 6 author last name and series.
     */
    private String[] getSortBooksOptions() {
        return new String[]{getString(R.string.title, ""),
                getString(R.string.author_last_name),
                getString(R.string.author_first_name),
                getString(R.string.series, ""),
                getString(R.string.date_added, ""),
                getString(R.string.published_date, ""),
                getString(R.string.author_last_name_and_series)};
    }

    private String[] getSortShelvesOptions() {
        return mContext.getResources().getStringArray(R.array.sort_by_array_for_shelves);
    }

    /**
     * sortObject chooses the list and value the preselected index, e.g. the BOOK value with 2
     * opens with author first name checked.
     */
    public static SortByDialog newInstance(int sortObject, int value) {
        SortByDialog sortFragment = new SortByDialog();
        Bundle args = new Bundle();
        args.putInt("sort_object", sortObject);
        args.putInt("sort_type", value);
        sortFragment.setArguments(args);
        return sortFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement SortByCallBack, otherwise attaching throws ClassCastException.
        mListener = (SortByCallBack) context;
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without arguments the defaults stay: the book list with the first item checked.
        if (getArguments() != null) {
            mSortObjectValue = getArguments().getInt("sort_object", 0);
            mCurrentItem = getArguments().getInt("sort_type", 0);
            mSelectedItem = mCurrentItem;
        }

        // Any sort object other than BOOK gets the shelf list, which reads resources through the
        // mContext set in onAttach.
        sortTypesArray = (mSortObjectValue == BookShelves.SortObject.BOOK.getValue()) ?
                this.getSortBooksOptions() : this.getSortShelvesOptions();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sort_by)
                .setSingleChoiceItems(sortTypesArray, mCurrentItem,
                        (dialog, which) -> mSelectedItem = which)
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Pressing OK on the item that was already checked only closes the dialog,
                    // with no callback.
                    if (mSelectedItem != mCurrentItem) {
                        mListener.onSelectedSortType(mSortObjectValue, mSelectedItem);
                        Timber.i("sort type selected is %d", mSelectedItem);
                    }
                    dismiss();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> dismiss());

        return builder.create();
    }

    /**
     * Rebinds the host with the same cast rule as onAttach.
     */
    public void setListener(Context context) {
        mListener = (SortByCallBack) context;
        this.mContext = context;
    }
}
