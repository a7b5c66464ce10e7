/*
 * Coordinates the settings screen on behalf of its view. On preference creation, it checks whether
 * the last Google account was granted the Drive file scope. The account preference click then
 * either signs in or signs out. Shared-preference changes reload the affected preference and raise
 * PreferenceState flags. isSigned is set by the scope check and cleared on sign-out, and it
 * decides what the account click does. When auto backup is on, or the schedule changes, a periodic
 * backup request is rebuilt from the schedule setting and enqueued.
 */
package com.quaravia.main.ui.settings

import androidx.activity.result.ActivityResult
import androidx.preference.Preference
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Scope
import com.quaravia.main.model.PreferenceState
import com.quaravia.main.ui.edititems.EditItemListActivity
import com.quaravia.main.utils.DriveServiceHelper
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingFragmentPresenter(val view: SettingFragmentContract.View) :
    SettingFragmentContract.Presenter {

    var mDriveServiceHelper: DriveServiceHelper? = null
    var signInAccount: GoogleSignInAccount? = null
    /**
     * True only when the last account was granted every requested scope; it stays false when there
     * is no account at all.
     */
    var isSigned = false

    override fun onCreatePreferences() {
        checkIfLastAccountIsSigned()
    }

    override fun onDestroy() {
    }

    private fun checkIfLastAccountIsSigned() {
        val requestScopes = HashSet<Scope>(1)
        requestScopes.add(Scope("https://www.googleapis.com/auth/drive.file"))
        signInAccount = view.lastSignInAccount
        // The safe-call chain yields null when there is no account or no granted scopes, and null
        // == true is false, so isSigned becomes false in those cases.
        isSigned = signInAccount?.grantedScopes?.containsAll(requestScopes) == true
        Timber.d("backUpDrive - signed = %s", isSigned)
        if (isSigned) {
            // Reached only when signed, so the helper is never initialised for an account lacking
            // the Drive scope.
            view.initDriveServiceHelperInstance(signInAccount)
        }
    }

    /**
     * Cancels all work before enqueuing, so running this again after a schedule change leaves one
     * periodic request rather than two.
     */
    private fun setUpRecurringBackup() {
        // build backup worker with constraints:
        //      - the network is unmetered, i.e you're connected to WiFi
        //      - the battery is not low
        // configure the recurring period based on the settings
        view.cancelAllWork()
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.UNMETERED)
            .setRequiresBatteryNotLow(true)
            .build()
        Timber.d("Backup schedule: " + view.valueOfListPreferenceBackupSchedule)
        val backupSchedule = view.valueOfListPreferenceBackupSchedule
        // Any value other than the 3-day or weekly one falls through to a daily period; the weekly
        // value, for example, gives a 7-day interval.
        val backupRequest: PeriodicWorkRequest = if (backupSchedule == Schedule.EVERY_3_DAYS.value) {
            PeriodicWorkRequestBuilder<BackupWorker>(3, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build()
        } else if (backupSchedule == Schedule.EVERY_WEEK.value) {
            PeriodicWorkRequestBuilder<BackupWorker>(7, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build()
        } else {
            PeriodicWorkRequestBuilder<BackupWorker>(1, TimeUnit.DAYS)
                .setConstraints(constraints)
                .build()
        }

        view.enqueueWorkRequest(backupRequest)
    }

    private fun delayedSetupWorker() {
        Timber.d("delayedSetupWorker")
        // The scheduling runs in a coroutine launched from the view's application scope rather
        // than inline in the preference callback.
        view.applicationScope.launch { setUpRecurringBackup() }
    }

    override fun onGoogleSignInGetClientReturnResult(result: ActivityResult) {
        // The ActivityResult is not inspected; the scope check on the last account alone decides
        // isSigned and the announced result.
        checkIfLastAccountIsSigned()
        view.updateDriveSettingCategory()
        view.announceSignedInResult(isSigned)
    }

    override fun onGoogleSignOutComplete() {
        // Cleared here so the next account-preference click offers sign-in again, and cancelling
        // work stops scheduled backups once signed out.
        isSigned = false
        view.updateDriveSettingCategory()
        view.announceSignedOutSuccessfully()
        view.cancelAllWork()
    }

    /**
     * Returning true reports the click as handled.
     */
    val onEditGenresPreferenceClickListener = Preference.OnPreferenceClickListener {
        view.navigateToEditItemListActivity(EditItemListActivity.ItemType.GENRE)
        true
    }

    val onEditShelvesPreferenceClickListener = Preference.OnPreferenceClickListener {
        view.navigateToEditItemListActivity(EditItemListActivity.ItemType.SHELF)
        true
    }

    val onDeleteLibraryPreferenceClickListener = Preference.OnPreferenceClickListener {
        view.showAlertDialogToConfirmDeletingLibrary(warningDeleteLibraryDialogCallback)

        true
    }

    /**
     * The listener above reads this field only when clicked, after construction, so its later
     * declaration does not matter; change is set directly because no per-setting flag covers a
     * deleted library.
     */
    private val warningDeleteLibraryDialogCallback =
        object : SettingFragment.AlertDialogPositiveButtonClickListener {
            override fun onPositiveButtonClick() {
                view.deleteLibrary()
                view.resetBookshelvesToDefault()
                view.announceDeletedLibrarySuccessfully()
                PreferenceState.isChange = true
            }
        }


    val driveAccountOnPreferenceClickListener = Preference.OnPreferenceClickListener {
        // isSigned picks the action: signed-in users get a sign-out confirmation whose positive
        // button calls requestGoogleSignOut, others start the sign-in flow.
        if (isSigned) {
            // Show for signing out to the user.
            view.showAlertDialog(
                "Sign out",
                "Do you want to sign out Google Drive?",
                null,
                view.okStr,
                signOutDialogCallback
            )
        } else {
            view.requestGoogleSignIn()
        }

        true
    }

    private val signOutDialogCallback = object : SettingFragment.AlertDialogPositiveButtonClickListener {
        override fun onPositiveButtonClick() {
            view.requestGoogleSignOut()
        }
    }

    /**
     * A null key matches no branch, but the final recompute of change still runs.
     */
    override fun onSharedPreferenceChanged(key: String?) {
        if (key == PreferenceKey.LIBRARY_NAME.key) {
            view.loadLibraryNamePreference()
            PreferenceState.isLibNameChange = true

        } else if (key == PreferenceKey.CURRENCY_SYMBOL.key) {
            view.loadCurrencySymbolPreference()

        } else if (key == PreferenceKey.THEME.key) {
            view.loadThemeListPreference()
            view.resetDarkModeIfChange()

        } else if (key == PreferenceKey.DATE_FORMAT.key) {
            view.loadDateFormatListPreference()
            PreferenceState.isDateFormatTypeChange = true

        } else if (key == PreferenceKey.PUBLISHED_DATE_FORMAT.key) {
            view.loadPublishedDateFormatListPreference()
            PreferenceState.isPublishedDateFormatTypeChange = true

        } else if (key == PreferenceKey.ENABLE_REDUCE_COVER_SIZE.key) {

        } else if (key == PreferenceKey.DOWNLOAD_COVER.key) {

        } else if (key == PreferenceKey.AUTO_BACKUP.key) {
            // if true, work manager will set up recurring backup.
            // if false, work manager will cancel all pending work.
            if (view.isCheckedSwitchPreferenceAutoBackup() == true) {
                    delayedSetupWorker()
                } else view.cancelAllWork()

        } else if (key == PreferenceKey.BACKUP_SCHEDULE.key) {
            // set up recurring backup again.
            view.updateDriveSettingCategory()
            // Comparing with true treats a null switch state as off, so no backup is rescheduled
            // then.
            if (view.isCheckedSwitchPreferenceAutoBackup() == true) delayedSetupWorker()
        }

        // Recomputed from the three flags on every call, so it overwrites an earlier value. For
        // example, after a library deletion with no flags set, changing the currency symbol makes
        // change false again.
        PreferenceState.isChange = PreferenceState.isLibNameChange ||
                PreferenceState.isDateFormatTypeChange ||
                PreferenceState.isPublishedDateFormatTypeChange
    }
}
