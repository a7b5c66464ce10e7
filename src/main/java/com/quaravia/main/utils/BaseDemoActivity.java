/*
 * Abstract activity that signs the user in to Google with the Drive file scope and builds Drive
 * clients for subclasses. Every onStart calls requestSignIn. If the last signed-in account already
 * grants the scope, the clients are built at once; otherwise the sign-in screen is launched and
 * its result returns through onActivityResult, which finishes the activity on failure. Once the
 * clients exist, onDriveClientReady is called, so subclasses may run it again on each start.
 * pickItem launches Drive's file picker and returns a task that onActivityResult completes with
 * the chosen DriveId.
 */
package com.quaravia.main.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveClient;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveResourceClient;
import com.google.android.gms.drive.OpenFileActivityOptions;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import java.util.Set;

/**
 * Base Google Drive Activity
 */
public abstract class BaseDemoActivity extends Activity {
    private static final String TAG = "BaseDriveActivity";

    /**
     * The two request codes let onActivityResult tell a sign-in result from a picker result.
     */
    private static final int REQUEST_CODE_SIGN_IN = 0;
    private static final int REQUEST_CODE_OPEN_ITEM = 1;

    private DriveClient mDriveClient;
    private DriveResourceClient mDriveResourceClient;
    /**
     * Replaced on each pickItem call and completed only by the picker's result in
     * onActivityResult.
     */
    private TaskCompletionSource<DriveId> mOpenItemTaskSource;

    /**
     * Call when user successfully log in to Google Account.
     */
    private void initializeDriveClient(GoogleSignInAccount signInAccount) {
        mDriveClient = Drive.getDriveClient(getApplicationContext(), signInAccount);
        mDriveResourceClient =
                Drive.getDriveResourceClient(getApplicationContext(), signInAccount);
        // Runs only after both clients are assigned, so the subclass can use getDriveClient inside
        // the callback.
        onDriveClientReady();
    }

    /**
     * Returns immediately; the task completes later, when the picker activity started below
     * reports back.
     */
    private Task<DriveId> pickItem(OpenFileActivityOptions openOptions) {
        mOpenItemTaskSource = new TaskCompletionSource<>();
        getDriveClient()
                .newOpenFileActivityIntentSender(openOptions)
                .continueWith(new Continuation<IntentSender, Void>() {
                    @Override
                    public Void then(@NonNull Task<IntentSender> task) throws Exception {
                        startIntentSenderForResult(
                                task.getResult(), REQUEST_CODE_OPEN_ITEM, null, 0, 0, 0);
                        return null;
                    }
                });
        return mOpenItemTaskSource.getTask();
    }

    /**
     * Handles resolution callbacks.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SIGN_IN:
                if (resultCode != RESULT_OK) {
                    // Sign-in is required; close the activity if it fails or is cancelled
                    finish();
                    return;
                }

                Task<GoogleSignInAccount> getAccountTask =
                        GoogleSignIn.getSignedInAccountFromIntent(data);
                if (getAccountTask.isSuccessful()) {
                    initializeDriveClient(getAccountTask.getResult());
                } else {
                    finish();
                }
                break;
            case REQUEST_CODE_OPEN_ITEM:
                if (resultCode == RESULT_OK) {
                    // The picked item's DriveId arrives under the "response_drive_id" extra.
                    DriveId driveId = data.getParcelableExtra("response_drive_id");
                    mOpenItemTaskSource.setResult(driveId);
                } else {
                    // A cancelled or failed pick completes the returned task with an exception.
                    mOpenItemTaskSource.setException(new RuntimeException("Unable to open file"));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Signs in the user to Google Drive APIs.
     */
    protected void requestSignIn() {
        Set<Scope> requiredScopes = new HashSet<>(2);
        requiredScopes.add(Drive.SCOPE_FILE);
        GoogleSignInAccount signInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // An account that signed in earlier without the Drive file scope goes through sign-in
        // again to get it.
        if (signInAccount != null && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            initializeDriveClient(signInAccount);
        } else {
            GoogleSignInOptions signInOptions =
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestScopes(Drive.SCOPE_FILE)
                            .build();
            GoogleSignInClient googleSignInClient = GoogleSignIn.getClient(this, signInOptions);
            // The result arrives in onActivityResult as REQUEST_CODE_SIGN_IN.
            startActivityForResult(googleSignInClient.getSignInIntent(), REQUEST_CODE_SIGN_IN);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        requestSignIn();
    }

    /**
     * Called when {@link #mDriveClient} is initialized.
     */
    protected abstract void onDriveClientReady();

    /**
     * Getter for the {@code DriveClient}.
     */
    protected DriveClient getDriveClient() {
        // Null until initializeDriveClient has run.
        return mDriveClient;
    }
}
