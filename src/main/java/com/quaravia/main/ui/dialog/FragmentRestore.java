/*
 * Offers two restore sources, the last backup or a file the user selects, and reports the pick
 * through RestoreCallBack before dismissing. The name of the last signed-in account comes from the
 * arguments and is shown as a line of text only when it is non-empty. Backing out or touching
 * outside calls onCancelRestore; the two buttons dismiss without that call.
 */
package com.quaravia.main.ui.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaravia.main.R;

public class FragmentRestore extends DialogFragment {
    private RestoreCallBack mListener;
    private String lastSignedAccount;
    private Context mContext;

    public static FragmentRestore newInstance(String lastSignedAccount) {
        FragmentRestore fragment = new FragmentRestore();
        Bundle args = new Bundle();
        args.putString("lastSignedAccount", lastSignedAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement RestoreCallBack, or this cast throws ClassCastException.
        mListener = (RestoreCallBack) context;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Runs on back press or an outside touch only; the dismiss calls after a button tap do not
        // reach it.
        super.onCancel(dialog);
        mListener.onCancelRestore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        if (getArguments() != null) {
            lastSignedAccount = getArguments().getString("lastSignedAccount");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_restore, container, false);
        TextView tvLastSignedAccount = view.findViewById(R.id.tvLastSignedAccount);
        // The text is filled in only when there is a name, and the next line hides the view for
        // null or empty.
        if (lastSignedAccount != null && !lastSignedAccount.isEmpty()) {
            tvLastSignedAccount.setText(mContext.getString(R.string.signed_in_as, lastSignedAccount));
        }
        tvLastSignedAccount.setVisibility(lastSignedAccount == null || lastSignedAccount.isEmpty() ? View.GONE : View.VISIBLE);
        TextView btnRecoverFromLastBackup = view.findViewById(R.id.btn_default_restore);
        btnRecoverFromLastBackup.setOnClickListener(v -> {
            mListener.onClickButtonDefaultRestore();
            dismiss();
        });
        TextView btnRecoverFromDownloads = view.findViewById(R.id.btn_select_recover_file);
        btnRecoverFromDownloads.setOnClickListener(v -> {
            mListener.onClickButtonSelectRestoreFile();
            dismiss();
        });

        return view;
    }

    /**
     * The context must be set along with the listener, since onCreateView formats the account text
     * with it.
     */
    public void setListener(Activity context) {
        this.mContext = context;
        this.mListener = (RestoreCallBack) context;
    }

    public interface RestoreCallBack {
        void onCancelRestore();

        void onClickButtonDefaultRestore();

        void onClickButtonSelectRestoreFile();
    }
}
