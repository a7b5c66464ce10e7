/*
 * Defines the contract between the settings presenter and its view. The Presenter receives
 * preference creation, preference changes and Google sign-in and sign-out results. The View
 * supplies localized strings and current preference values. It also loads each preference, shows
 * dialogs, schedules backup work and navigates. View also extends DbCall, so the same view object
 * carries out the library deletion.
 */
package com.quaravia.main.ui.settings

import androidx.activity.result.ActivityResult
import androidx.work.PeriodicWorkRequest
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.quaravia.main.ui.base.IBaseFragmentContract
import com.quaravia.main.ui.edititems.EditItemListActivity
import kotlinx.coroutines.CoroutineScope

interface SettingFragmentContract {

    /* ------------------------------------------------------------------------------
     * Presenter contains business logic
     * ------------------------------------------------------------------------------*/

    interface Presenter: IBaseFragmentContract.IBasePresenter {

        fun onCreatePreferences()

        fun onSharedPreferenceChanged(key: String?)

        /**
         * Takes the ActivityResult returned by the Google sign-in flow.
         */
        fun onGoogleSignInGetClientReturnResult(result: ActivityResult)

        fun onGoogleSignOutComplete()
    }

    /* ------------------------------------------------------------------------
     * View
     * ------------------------------------------------------------------------*/

    interface View: IBaseFragmentContract.IBaseView, DbCall  {


        // BaseView Methods


        override val applicationScope: CoroutineScope

        // Strings
        val libraryName: String

        val warningDeleteDatabaseMessageStr: String

        val okStr: String

        val cancelStr: String

        val libraryDeleteStr: String

        /**
         * The stored value of the backup schedule list preference, as a String.
         */
        val valueOfListPreferenceBackupSchedule: String?

        fun initDriveServiceHelperInstance(googleAccount: GoogleSignInAccount?)
        fun cancelAllWork()
        /**
         * Takes a PeriodicWorkRequest, so the enqueued work repeats instead of running once.
         */
        fun enqueueWorkRequest(repeatingRequest: PeriodicWorkRequest)

        /**
         * The return type is nullable, so callers must decide how to treat a missing answer as
         * well as true and false.
         */
        fun isCheckedSwitchPreferenceAutoBackup(): Boolean?

        val lastSignInAccount: GoogleSignInAccount?

        fun setDeleteLibraryButtonPreference()

        fun setEditShelvesButtonPreference()

        fun setEditGenresButtonPreference()

        fun loadLibraryNamePreference()

        fun loadAutoBackupSwitchPreference()

        fun loadBackupScheduleListPreference()

        fun loadDriveAccountPreference()

        fun loadThemeListPreference()

        fun loadDateFormatListPreference()

        fun loadPublishedDateFormatListPreference()

        fun loadCurrencySymbolPreference()

        // Google Sign-In
        fun requestGoogleSignIn()

        fun announceSignedInResult(success: Boolean)

        fun requestGoogleSignOut()

        fun announceSignedOutSuccessfully()

        /**
         * The listener type is nested in SettingFragment, which ties this contract to that class.
         */
        fun showAlertDialog(title: String, message: String,
                            negativeButtonText: String?, positiveButtonText: String,
                            listener: SettingFragment.AlertDialogPositiveButtonClickListener?)

        fun showAlertDialogToConfirmDeletingLibrary(listener: SettingFragment.AlertDialogPositiveButtonClickListener?)

        fun announceDeletedLibrarySuccessfully()

        fun resetBookshelvesToDefault()

        fun resetDarkModeIfChange()

        fun updateDriveSettingCategory()

        /**
         * The ItemType argument selects which list the edit screen opens with.
         */
        fun navigateToEditItemListActivity(listItemType: EditItemListActivity.ItemType)
    }

    /* -----------------------------------------------------------------------
     * Database calls performed by the view
     * ----------------------------------------------------------------------- */

    interface DbCall {

        /**
         * Returns Unit and is not suspend. An implementation that calls the activity's suspend
         * deleteLibrary must start its own coroutine, for example in applicationScope.
         */
        fun deleteLibrary()

    }
}
