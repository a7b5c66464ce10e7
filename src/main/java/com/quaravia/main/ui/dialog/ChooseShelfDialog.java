/*
 * Shows a single-choice list of shelf names and reports the picked shelf to the host through
 * ChooseShelfCallBack. The names are read from preferences as one semicolon-separated string, with
 * a default from BookUtils. newInstance packs the book's current shelf and two flags into the
 * arguments, and onCreate unpacks them. onCreateDialog then builds the list, preselects the
 * current shelf and compares the choice when OK is pressed. In change mode the wish-list label is
 * added as the last entry and the result goes to onChooseAShelfReturn; in select mode it goes to
 * onSelectAShelfReturn, and no callback fires when the choice equals the starting entry.
 */
package com.quaravia.main.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.quaravia.main.R;
import com.quaravia.main.base.define.Const;
import com.quaravia.main.ui.BookUtils;
import com.quaravia.main.ui.main.MyLibraryActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ChooseShelfDialog extends DialogFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static String IS_SELECT_SHELF = "IS_SELECT_SHELF";
    private static String SHELF_NAME_OF_SELECTED_BOOK = "SHELF_NAME_OF_SELECTED_BOOK";
    private static String IS_FROM_SCAN = "IS_FROM_SCAN";
    private ChooseShelfCallBack mListener;
    private Context mContext;
    private ArrayList<String> shelfList;
    private boolean isSelectShelf, isFromScan;
    /**
     * mCurrentItem is the preselected index, or -1 when nothing matches; mSelectedItem follows the
     * latest tap.
     */
    private int mCurrentItem = 0, mSelectedItem = 0;
    private String shelfNameOfSelectedBook, wishListStr;
    private SharedPreferences sharedPref;

    public static ChooseShelfDialog newInstance(String shelfNameOfSelectedBook, boolean isFromScan, boolean isSelectShelf) {
        Bundle args = new Bundle();
        args.putString(SHELF_NAME_OF_SELECTED_BOOK, shelfNameOfSelectedBook);
        args.putBoolean(IS_FROM_SCAN, isFromScan);
        args.putBoolean(IS_SELECT_SHELF, isSelectShelf);
        ChooseShelfDialog dialog = new ChooseShelfDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ChooseShelfCallBack, or this cast throws ClassCastException.
        mListener = (ChooseShelfCallBack) context;
        mContext = context;
        // A dialog the framework recreates gets no setSharedPref call.
        if (sharedPref == null) {
            sharedPref = context.getSharedPreferences(context.getString(R.string.app_preference_config), Context.MODE_PRIVATE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        if (getArguments() != null) {
            shelfNameOfSelectedBook = getArguments().getString(SHELF_NAME_OF_SELECTED_BOOK);
            isFromScan = getArguments().getBoolean(IS_FROM_SCAN);
            isSelectShelf = getArguments().getBoolean(IS_SELECT_SHELF);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // getShelfList reads sharedPref, given through setSharedPref or taken in onAttach.
        getShelfList();
        // If no entry matches the current shelf or the wish list, nothing is preselected. Nothing
        // is preselected for any other fragment type either.
        mCurrentItem = -1;
        for (int i = 0; i < shelfList.size(); i++) {
            String shelfName = shelfList.get(i);
            // The match depends on the static tab type in MyLibraryActivity. Book and shelf tabs
            // look for the book's own shelf, and the wish-list tab looks for the wish-list label,
            // which getShelfList adds only in change mode.
            if (MyLibraryActivity.selectedFragmentType == Const.FragType.BOOKS || MyLibraryActivity.selectedFragmentType == Const.FragType.SHELVES) {
                if (shelfName.equals(shelfNameOfSelectedBook)) {
                    mCurrentItem = i;
                    break;
                }
            } else if (MyLibraryActivity.selectedFragmentType == Const.FragType.WISH_LIST) {
                if (shelfName.equals(wishListStr)) {
                    mCurrentItem = i;
                    break;
                }
            }
        }
        // Start with the current shelf selected so that OK without a choice changes nothing
        mSelectedItem = mCurrentItem;
        String[] shelfArray = new String[shelfList.size()];
        // The list is copied into an array because setSingleChoiceItems takes a String array.
        shelfArray = shelfList.toArray(shelfArray);
        // The select flag picks both the title and, on OK, which callback method receives the
        // result.
        builder.setTitle(isSelectShelf ? R.string.shelf_select : R.string.shelf_change)
                .setSingleChoiceItems(shelfArray, mCurrentItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSelectedItem = which;
                    }
                })
                .setPositiveButton(R.string.ok, (dialog, which) -> {
                    // Example: with shelves A and B and the book on B, mCurrentItem is 1. Tapping
                    // A sets mSelectedItem to 0, so OK reports the move from B to A. Tapping B, or
                    // tapping nothing, reports nothing. The old name passed is always the argument
                    // value, not a list entry.
                    if (mSelectedItem != mCurrentItem) {
                        if (!isSelectShelf) {
                            mListener.onChooseAShelfReturn(shelfNameOfSelectedBook, shelfList.get(mSelectedItem), isFromScan);
                        } else {
                            mListener.onSelectAShelfReturn(shelfNameOfSelectedBook, shelfList.get(mSelectedItem), isFromScan);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, id) -> {});
        return builder.create();
    }

    private void getShelfList() {
        String defaultShelves = BookUtils.getDefaultShelves(mContext);
        String shelvesNames = sharedPref.getString("SHELF_LIST", defaultShelves);
        // split drops trailing empty pieces, so "A;B;" gives two names, but an empty stored string
        // gives one empty name.
        String[] shelvesList = shelvesNames.split(";");
        shelfList = new ArrayList<>();
        shelfList.addAll(Arrays.asList(shelvesList));
        if (!isSelectShelf) {
            // The wish list sits after every real shelf, so its index equals the number of stored
            // shelves.
            wishListStr = mContext.getString(R.string.wish_list_contraction);
            shelfList.add(wishListStr);
        }
    }

    /**
     * This is a second way to set the host besides onAttach. The same object serves as both the
     * callback and the context used for strings and default shelves.
     */
    public void setListener(Context listener) {
        this.mListener = (ChooseShelfCallBack) listener;
        this.mContext = listener;
    }

    /**
     * When set before the dialog attaches, this instance is used instead of the one onAttach would
     * open.
     */
    public void setSharedPref(SharedPreferences sharedPref) {
        this.sharedPref = sharedPref;

    }

    public interface ChooseShelfCallBack {
        void onChooseAShelfReturn(String oldShelfName, String newShelfName, boolean isFromScan);

        void onSelectAShelfReturn(String oldShelfName, String newShelfName, boolean isFromScan);

    }

}
