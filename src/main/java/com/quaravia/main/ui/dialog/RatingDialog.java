/*
 * Shows a rating prompt with a submit button and a close icon. Each control sends one event to the
 * host's RatingCallBack and then dismisses. The host comes from the attached context or from
 * setListener.
 */
package com.quaravia.main.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quaravia.main.R;

public class RatingDialog extends DialogFragment {

    private static final String TAG = "RatingDialog";

    private RatingCallBack mListener;

    public static RatingDialog newInstance() {
        return new RatingDialog();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement RatingCallBack, or this cast throws ClassCastException.
        mListener = (RatingCallBack) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This dialog uses its own RatingDialogStyle, where the other dialogs use DialogStyle.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RatingDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rating, container, false);

        TextView submit = view.findViewById(R.id.btn_submit);
        ImageView cancel = view.findViewById(R.id.btn_cancel);

        submit.setOnClickListener(view1 -> {
            mListener.onClickRateBtn();
            dismiss();
        });

        cancel.setOnClickListener(view12 -> {
            // The close icon reports its own event, so the host can tell a dismissal from a rating
            // request.
            mListener.onClickRateDlgCloseBtn();
            dismiss();
        });

        return view;
    }

    public void setListener(Activity context) {
        this.mListener = (RatingCallBack) context;
    }

    public interface RatingCallBack {
        void onClickRateBtn();
        void onClickRateDlgCloseBtn();
    }
}
