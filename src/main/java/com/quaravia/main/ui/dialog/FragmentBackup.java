/*
 * Collects backup options, whether to include covers and an XLS file, and reports them to the host
 * through BackupCallBack. The name of the last signed-in account comes in through the arguments.
 * When that name is present the dialog shows it and offers a change-account button; otherwise both
 * are hidden. Backing out or touching outside calls onBackupCancel, while the OK and
 * change-account buttons report their own event and then dismiss.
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
import androidx.appcompat.widget.AppCompatCheckBox;

import com.quaravia.main.R;

public class FragmentBackup extends DialogFragment {
    private BackupCallBack mListener;
    private String lastSignedAccount;
    private Context mContext;

    public FragmentBackup() {
        // This empty default hides the account row when no arguments are set.
        lastSignedAccount = "";
    }

    public static FragmentBackup newInstance(String lastSignedAccount) {
        FragmentBackup fragment = new FragmentBackup();
        Bundle args = new Bundle();
        args.putString("lastSignedAccount", lastSignedAccount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement BackupCallBack, or this cast throws ClassCastException.
        mListener = (BackupCallBack) context;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        mListener.onBackupCancel();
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
        View view = inflater.inflate(R.layout.dialog_backup, container, false);
        TextView tvLastSignedAccount = view.findViewById(R.id.tvLastSignedAccount);
        TextView btnChangeAccount = view.findViewById(R.id.btnChangeAccount);
        AppCompatCheckBox cbIncludeCovers = view.findViewById(R.id.cbIncludeCovers);
        AppCompatCheckBox cbIncludeXlsFile = view.findViewById(R.id.cbIncludeXlsFile);
        // Null and empty both count as no account. The text is removed from the layout, while the
        // change button keeps its space but is hidden and gets no click handler.
        if (lastSignedAccount == null || lastSignedAccount.isEmpty()) {
            tvLastSignedAccount.setVisibility(View.GONE);
            btnChangeAccount.setVisibility(View.INVISIBLE);
        } else {
            tvLastSignedAccount.setText(mContext.getString(R.string.signed_in_as, lastSignedAccount));
            tvLastSignedAccount.setVisibility(View.VISIBLE);
            btnChangeAccount.setVisibility(View.VISIBLE);
            btnChangeAccount.setOnClickListener(v -> {
                mListener.onClickButtonChangeAccount();
                dismiss();
            });
        }

        TextView btnBackupOK = view.findViewById(R.id.btnBackupOk);
        btnBackupOK.setOnClickListener(v -> {
            // The checkbox states are read at tap time, so the host receives whatever is ticked at
            // that moment.
            mListener.onClickButtonBackupOK(cbIncludeCovers.isChecked(), cbIncludeXlsFile.isChecked());
            dismiss();
        });

        return view;
    }

    /**
     * The context must be set as well as the listener, because onCreateView formats the account
     * text with it.
     */
    public void setListener(Activity context) {
        this.mContext = context;
        this.mListener = (BackupCallBack) context;
    }

    public interface BackupCallBack {
        void onBackupCancel();

        void onClickButtonChangeAccount();

        void onClickButtonBackupOK(boolean includeCovers, boolean includeXlsFile);
    }
}
