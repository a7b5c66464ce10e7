package com.quaravia.main.ui.settings

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import com.google.api.client.extensions.android.http.AndroidHttp
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential
import com.google.api.client.json.gson.GsonFactory
import com.google.api.services.drive.Drive
import com.google.api.services.drive.DriveScopes
import com.quaravia.main.R
import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.Localization
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.edititems.EditItemListActivity
import com.quaravia.main.utils.DriveServiceHelper
import com.quaravia.main.utils.UiUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * A fragment for setting up the app's Settings. Including:
 *
 * Currency Symbol: a list of symbols for users to choose
 *
 * Published Date Format: a list of formats to show dates
 */
@Suppress("OVERRIDE_DEPRECATION")
class SettingFragment : PreferenceFragmentCompat(), SettingFragmentContract.View,
    SharedPreferences.OnSharedPreferenceChangeListener {

    // MVP presenter
    private val presenter: SettingFragmentPresenter =
        SettingFragmentPresenter(this@SettingFragment)

    // Coroutine scope
    override val applicationScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    //That is a modern replacement for ActivityResultListener in deprecated Activity onActivityResult.
    //It's type specific, so will get a type of result that you want. If you need start for result
    //several types from one activity, you should have few different ActivityResultLauncher
    private val signInGoogleAccountResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            presenter.onGoogleSignInGetClientReturnResult(result)
        }

    // Storage permission for saving backup file to disk, always granted here
    private val storagePermission = true

    // Localization
    private val localization: Localization by lazy { (activity as BaseActivity).loc }

    // SharedPreferences for default preference
    private val defaultSharedPref by lazy { (activity as BaseActivity).defaultSharedPref }

    // Strings
    private val libraryNameStr by lazy { getString(R.string.library_name) }
    /**
     * This is the fallback library name when none has been saved.
     */
    private val libraryStr by lazy { getString(R.string.library) }
    override val libraryDeleteStr: String by lazy { getString(R.string.library_delete) }
    override val warningDeleteDatabaseMessageStr: String by lazy {
        getString(R.string.warning_delete_database_message)
    }
    private val lightStr by lazy { getString(R.string.light) }
    private val darkStr by lazy { getString(R.string.dark) }
    private val systemDefaultStr by lazy { getString(R.string.system_default) }
    private val backupDailyStr by lazy { getString(R.string.backup_daily) }
    private val backupEvery3DaysStr by lazy { getString(R.string.backup_every_3_days) }
    private val backupEveryWeekStr by lazy { getString(R.string.backup_every_week) }
    override val cancelStr: String by lazy { getString(R.string.cancel) }
    override val okStr: String by lazy { getString(R.string.ok) }

    // Menu theme entries
    private val themeEntries by lazy { arrayOf(lightStr, darkStr, systemDefaultStr) }

    // Menu schedule entries
    private val scheduleEntries by lazy {
        // The order here must match the indices in Schedule.values, because the stored value
        // selects the label by position.
        arrayOf(backupDailyStr, backupEvery3DaysStr, backupEveryWeekStr)
    }

    /** region Preference groups  */
    private val listPreferenceBackupSchedule
        get() = findPreference<ListPreference?>(
            PreferenceKey.BACKUP_SCHEDULE.key
        )

    /**
     * Like every getter in this region, this looks the preference up again on each read and is
     * null until the XML has been inflated.
     */
    private val listPreferenceDateFormat
        get() = findPreference<ListPreference?>(
            PreferenceKey.DATE_FORMAT.key
        )

    private val listPreferencePublishedDateFormat
        get() = findPreference<ListPreference?>(
            PreferenceKey.PUBLISHED_DATE_FORMAT.key
        )

    private val listPreferenceTheme
        get() = findPreference<ListPreference?>(
            PreferenceKey.THEME.key
        )

    private val preferenceCurrencySymbol
        get() = findPreference<Preference?>(
            PreferenceKey.CURRENCY_SYMBOL.key
        )

    private val preferenceDeleteLibraryButton
        get() = findPreference<Preference?>(
            PreferenceKey.DELETE_LIBRARY.key
        )

    private val preferenceDriveAccount
        get() = findPreference<Preference?>(
            PreferenceKey.DRIVE_ACCOUNT.key
        )

    private val preferenceEditGenresButton
        get() = findPreference<Preference?>(
            PreferenceKey.EDIT_GENRES.key
        )

    private val preferenceEditShelvesButton
        get() = findPreference<Preference?>(
            PreferenceKey.EDIT_SHELVES.key
        )

    private val preferenceLibraryName
        get() = findPreference<Preference?>(
            PreferenceKey.LIBRARY_NAME.key
        )

    private val switchPreferenceAutoBackup
        get() = findPreference<SwitchPreference?>(
            PreferenceKey.AUTO_BACKUP.key
        )
    /** endregion  */

    /**
     * Method to set zero padding to the category layout to align with the sub-preferences
     * @param view the category view
     */
    private fun setZeroPaddingToLayoutChildren(view: View?) {
        // Leaves that are not ViewGroups end the recursion, so each nested layout under the
        // category is visited once.
        if (view !is ViewGroup) return
        val group: ViewGroup = view
        for (i in 0 until group.childCount) {
            val child: View = group.getChildAt(i)
            setZeroPaddingToLayoutChildren(child)

            // Only the start padding is zeroed; top, end and bottom keep the group's own values.
            // This runs inside the child loop, so a group with no children keeps its padding.
            view.setPaddingRelative(0, group.paddingTop, group.paddingEnd, group.paddingBottom)
        }
    }

    /** region Set all views method  */
    /**
     * Method to set all views in setting fragment
     */
    override fun setAllViews() {
        loadLibraryNamePreference()
        loadCurrencySymbolPreference()
        loadThemeListPreference()
        loadDateFormatListPreference()
        loadPublishedDateFormatListPreference()
        setEditGenresButtonPreference()
        setEditShelvesButtonPreference()
        loadDriveAccountPreference()
        loadAutoBackupSwitchPreference()
        loadBackupScheduleListPreference()
        setDeleteLibraryButtonPreference()
    }
    /** endregion  */

    /** region For UI  */
    /**
     * Method to show custom toast
     * @param strId Immutable string ID to notify users
     */
    private fun showCustomToast(@StringRes strId: Int) {
        (activity as SettingActivity).showCustomToast(strId)
    }

    override fun announceDeletedLibrarySuccessfully() {
        showCustomToast(R.string.successfully_deleted)
    }

    /**
     * Method to announce that the Drive account has been signed in.
     */
    override fun announceSignedInResult(success: Boolean) {
        val strId: Int = if (success) R.string.sign_in_success else R.string.sign_in_failed
        showCustomToast(strId)
    }

    /**
     * Method to announce that the Drive account has been signed out.
     */
    override fun announceSignedOutSuccessfully() {
        (activity as SettingActivity).showCustomToast(R.string.sign_out_success)
    }

    override fun cancelAllWork() {
        Timber.d("cancelAllWork")
        // This cancels every WorkManager request of the app, not just the backup work enqueued
        // above.
        WorkManager.getInstance(requireContext()).cancelAllWork()
    }

    /**
     * A function to put zero padding to the categories in layout
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> =
        object : PreferenceGroupAdapter(preferenceScreen) {
            override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val preference = getItem(position)
                // find category
                if (preference is PreferenceCategory) {
                    // Categories have their nested padding removed so their titles line up with
                    // the child preferences.
                    val view = holder.itemView
                    // disable split layout
                    setZeroPaddingToLayoutChildren(view)
                } else {
                    // find the icon container
                    val iconFrame: View? = holder.itemView.findViewById(R.id.icon_frame)
                    // hide the icon container when the preference has no icon
                    iconFrame?.visibility = UiUtils.visibleOrGone(preference?.icon != null)
                }
            }
        }

    /** endregion  */

    override fun hideLoading() {}

    /**
     * Method to delete the current library through the hosting activity.
     */
    override fun deleteLibrary() {
        // Running in lifecycleScope cancels the deletion if the fragment is destroyed before it
        // finishes.
        lifecycleScope.launch {
            (activity as SettingActivity).deleteLibrary()
        }
    }

    /** region Work manager  */
    /**
     * Method to enqueue the periodic backup work request,
     * replacing any existing one with the same unique name.
     */
    override fun enqueueWorkRequest(repeatingRequest: PeriodicWorkRequest) {
        // A unique name with REPLACE keeps at most one backup schedule. Enqueuing a new interval
        // cancels the old request instead of adding a second one.
        WorkManager.getInstance(requireContext()).enqueueUniquePeriodicWork(
            "com.quaravia.main.work.BackupWorker",
            ExistingPeriodicWorkPolicy.REPLACE,
            repeatingRequest)
    }
    /** endregion  */

    /**
     * A method to get Google Sign-In last signed-in account from current context.
     * @return a GoogleSignInAccount if applicable
     */
    override val lastSignInAccount: GoogleSignInAccount?
        get() = GoogleSignIn.getLastSignedInAccount(requireContext())

    /**
     * A method to get library name from Default Shared Preferences.
     * @return a [String] containing the library name
     */
    override val libraryName: String
        get() = defaultSharedPref.getString(PreferenceKey.LIBRARY_NAME.key, libraryStr) ?: libraryStr

    /**
     * This returns null when the preference has not been found, for example before inflation.
     */
    override val valueOfListPreferenceBackupSchedule: String?
        get() = listPreferenceBackupSchedule?.value

    override fun initDriveServiceHelperInstance(googleAccount: GoogleSignInAccount?) {
        // The !! throws if no account is passed, so callers must only call this after a sign-in
        // has produced one.
        Timber.i("Signed in as %s", googleAccount!!.email)

        // Use the authenticated account to sign in to the Drive service.
        val credential =
            GoogleAccountCredential.usingOAuth2(activity, setOf(DriveScopes.DRIVE_FILE))
        // Binding the credential to this account makes every Drive request authorize as that user,
        // limited to the DRIVE_FILE scope.
        credential.selectedAccount = googleAccount.account
        val googleDriveService =
            Drive.Builder(
                AndroidHttp.newCompatibleTransport(),
                GsonFactory(),
                credential
            )
                .setApplicationName("Drive API Migration")
                .build()

        // Any helper the presenter already holds is replaced, so later Drive calls use the most
        // recently signed-in account.
        presenter.mDriveServiceHelper =
            DriveServiceHelper(
                googleDriveService,
                requireContext(),
                true
            )
    }

    /**
     * Method to check whether the auto backup switch is checked.
     * @return Boolean?
     */
    override fun isCheckedSwitchPreferenceAutoBackup(): Boolean? = switchPreferenceAutoBackup?.isChecked

    /** region Load Preferences  */
    /**
     * Method to load the Switch Preference if user enables auto backup.
     * The switch is only enabled when the user has signed in to Drive.
     */
    override fun loadAutoBackupSwitchPreference() {
        switchPreferenceAutoBackup?.apply {
            title = getString(R.string.backup_auto)
            summary = getString(R.string.backup_auto_desc)
            // The switch and schedule list are usable only while signed in to Drive.
            isEnabled = presenter.isSigned
            // Returning true marks the click as handled by this listener.
            setOnPreferenceClickListener {
                // Check storage permission for reading and writing file
                if (!storagePermission) {
                    // Show message to request
                    if (isChecked) showCustomToast(R.string.no_storage_permission)
                    isChecked = false
                }
                true
            }
        }
    }

    /**
     * Method to load the List Preference for the Backup Schedule Setting.
     * The default value is the first schedule entry.
     */
    override fun loadBackupScheduleListPreference() {
        listPreferenceBackupSchedule?.apply {
            title = getString(R.string.backup_schedule)
            isEnabled = presenter.isSigned
            entryValues = Schedule.values
            entries = scheduleEntries
            // With nothing stored, the first schedule value becomes the default, so the summary
            // below always has an index.
            if (value == null) value = entryValues[0].toString()
            // The stored value doubles as an index into entries, so Schedule.values must hold
            // the strings "0", "1", "2"… in the same order as scheduleEntries. A non-numeric value
            // throws NumberFormatException, and a number past the last entry throws an index
            // error.
            summary = entries[value.toInt()]
        }
    }

    /**
     * Method to load Currency Symbol Preference.
     */
    override fun loadCurrencySymbolPreference() {
        preferenceCurrencySymbol?.summary = defaultSharedPref.getCurrencySymbol()
    }

    /**
     * Method to load Date Format List Preference.
     */
    override fun loadDateFormatListPreference() {
        listPreferenceDateFormat?.apply {
            title = getString(R.string.date_format)
            // choose a default DateFormatType by language
            if (value == null) {
                // If nothing is stored, the app language picks the default: day-first for the
                // listed codes, year-first for Japanese, month-first for all others.
                val defaultDateFormatType =
                    when (localization.language) {
                        "de", "es", "fr", "it", "ko", "pt", "th", "vi", "zh" -> DateFormatType.DDMMYYYY
                        "ja" -> DateFormatType.YYYYMMDD
                        else -> DateFormatType.MMDDYYYY
                    }
                // The default is stored as the preference value before the entries are set, so the
                // summary lookup below can use it.
                value = defaultDateFormatType.type
            }
            entryValues = DateFormatType.getTypesFullDayMonthYear()
            entries = DateFormatType.getEntriesFullDayMonthYear()
            // The value is used as an index into getEntriesFullDayMonthYear(), so every
            // DateFormatType.type used as a default must be a numeric string within that array's
            // range.
            summary = entries[value.toInt()]
        }
    }

    /**
     * Method to load Drive Account Preference.
     */
    override fun loadDriveAccountPreference() {
        preferenceDriveAccount?.summary =
            if (presenter.isSigned)
                // "N/A" is shown if the presenter reports a sign-in but returns no account email.
                activity?.getString(
                    R.string.signed_in_as,
                    presenter.signInAccount?.email ?: "N/A"
                )
            else
                activity?.getString(R.string.sign_in)
        preferenceDriveAccount?.onPreferenceClickListener =
            presenter.driveAccountOnPreferenceClickListener
    }

    /**
     * Method to load Library Name Preference
     */
    override fun loadLibraryNamePreference() {
        preferenceLibraryName?.let {
            it.title = libraryNameStr
            it.summary = libraryName
        }
    }

    /**
     * Method to load Published Date Format List Preference.
     */
    override fun loadPublishedDateFormatListPreference() {
        listPreferencePublishedDateFormat?.apply {
            title = getString(R.string.published_date_format)
            if (value == null) value = DateFormatType.YYYYMMDDDASH.type
            entryValues = DateFormatType.getTypesFullDayMonthYear()
            entries = DateFormatType.getEntriesFullDayMonthYear()
            // Same index rule. YYYYMMDDDASH.type must also be a valid position in the full
            // day-month-year entries.
            summary = entries[value.toInt()]
        }
    }

    /**
     * Method to load Theme List Preference.
     */
    override fun loadThemeListPreference() {
        listPreferenceTheme?.apply {
            title = getString(R.string.theme)
            entryValues = Theme.values
            entries = themeEntries
            if (value == null) value = entryValues[0].toString()
            // Same index rule as the schedule list: each Theme value must be the position of its
            // label in themeEntries (light, dark, system default).
            summary = entries[value.toInt()]
        }
    }
    /** endregion  */

    /** region Navigation  */
    /**
     * Method to start EditItemListActivity, which allows users to edit the library list items.
     * @param listItemType the [EditItemListActivity.ItemType] to edit
     */
    override fun navigateToEditItemListActivity(listItemType: EditItemListActivity.ItemType) {
        val intent = Intent(activity, EditItemListActivity::class.java)
        // The receiving activity must read the same "LIST_ITEM_TYPE" key, or it gets no item type.
        intent.putExtra("LIST_ITEM_TYPE", listItemType.value)
        startActivity(intent)
    }

    override fun onBackPressed() {}

    /**
     * Method to create Preferences from R.xml.setting_preference
     * @param savedInstanceState
     * @param rootKey
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The XML must be inflated before anything else. Every preference getter does a fresh
        // findPreference lookup, and the loaders use ?., so running them first would skip each one
        // silently.
        addPreferencesFromResource(R.xml.setting_preference)
        presenter.onCreatePreferences()

        // Set all views in Setting activity:
        // Library Name, Date Format, Theme, Edit Genres and Shelves, Currency Symbol,
        // and the Settings related to automatic backup feature
        setAllViews()
    }

    /**
     * Method to handle when onDestroy of Fragment, called by its activity.
     */
    override fun onDestroy() {
        // The presenter is torn down after the fragment's own onDestroy has run.
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * This returns false when the fragment is no longer attached to an activity.
     */
    override fun onNavigationUp() = activity?.onNavigateUp() ?: false

    /**
     * Method to unregister SharedPreferenceChangeListener when the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        // The listener is removed here and added back in onResume, so changes made while paused
        // are never delivered. The pairing also prevents duplicate registration.
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    /**
     * Method to register SharedPreferenceChangeListener when the fragment comes to resume if it has been paused.
     */
    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    /**
     * Only the key is forwarded. The presenter decides what each change means.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) =
        presenter.onSharedPreferenceChanged(key)

    /** endregion  */
    /**
     * A method to call intent to sign in Google Drive account.
     */
    override fun requestGoogleSignIn() {
        Timber.d("Requesting sign-in")

        // Requesting the email lets the Drive account row show "signed in as". DRIVE_FILE limits
        // access to files this app creates or opens.
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_FILE))
                .build()
        val client = GoogleSignIn.getClient(requireActivity(), signInOptions)

        // The result of the sign-in Intent is handled by signInGoogleAccountResultLauncher.
        signInGoogleAccountResultLauncher.launch(client.signInIntent)
    }

    /**
     * A method to call intent to sign out Google Drive account.
     */
    override fun requestGoogleSignOut() {
        Timber.d("Requesting sign-out")

        // These options mirror those in requestGoogleSignIn, so the sign-out client is configured
        // exactly like the one that signed in.
        val signOutOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestScopes(Scope(DriveScopes.DRIVE_FILE))
                .build()
        val client = GoogleSignIn.getClient(requireActivity(), signOutOptions)
        // The complete-listener runs on both success and failure, so the presenter is notified
        // even when sign-out fails.
        client.signOut()
            .addOnCompleteListener { presenter.onGoogleSignOutComplete() }
    }

    /**
     * This method will clear the preference keeping track of the manually added shelves.
     * This happens when the current library is deleted.
     */
    override fun resetBookshelvesToDefault() {
        val sharedPref = (activity as SettingActivity).sharedPref
        val editor: SharedPreferences.Editor? = sharedPref.sharedPref.edit()
        // Only the manually added shelf list is cleared. If no SharedPreferences are available,
        // the editor is null and nothing is written.
        editor?.remove("SHELF_LIST")
        // apply() writes asynchronously, so a read made right after may still see the old list on
        // disk.
        editor?.apply()
    }

    /**
     * Method to reset dark mode if change
     */
    override fun resetDarkModeIfChange() {
        val theme = listPreferenceTheme?.value
        // A null or unrecognised theme value falls back to light mode (MODE_NIGHT_NO).
        AppCompatDelegate.setDefaultNightMode(
            if (theme == Theme.DARK.value) AppCompatDelegate.MODE_NIGHT_YES
            else if (theme == Theme.SYSTEM_DEFAULT.value) AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            else AppCompatDelegate.MODE_NIGHT_NO)
    }

    /** region Set Preference Buttons  */
    /**
     * Method to set Delete Library Button and its function
     */
    override fun setDeleteLibraryButtonPreference() {
        preferenceDeleteLibraryButton?.onPreferenceClickListener =
            presenter.onDeleteLibraryPreferenceClickListener
    }

    /**
     * Method to set Edit Genres Button and its function
     */
    override fun setEditGenresButtonPreference() {
        preferenceEditGenresButton?.onPreferenceClickListener =
            presenter.onEditGenresPreferenceClickListener
    }

    /**
     * Method to set Edit Shelves Button and its function
     */
    override fun setEditShelvesButtonPreference() {
        preferenceEditShelvesButton?.onPreferenceClickListener =
            presenter.onEditShelvesPreferenceClickListener
    }
    /** endregion  */

    /**
     * Method to display an alert dialog to confirm...
     * @param title The alert title
     * @param message The alert message
     * @param negativeButtonText The alert negative button string
     * @param positiveButtonText The alert positive button string
     * @param listener [AlertDialogPositiveButtonClickListener]
     */
    override fun showAlertDialog(
        title: String, message: String, negativeButtonText: String?,
        positiveButtonText: String, listener: AlertDialogPositiveButtonClickListener?
    ) {
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        // Cancelling with back or an outside touch closes the dialog without calling the listener.
        builder.setCancelable(true)
        // The negative button is shown only when its text is non-null. The positive button is
        // always shown.
        if (negativeButtonText != null)
            builder.setNegativeButton(
                negativeButtonText
            ) { dialog, _ -> dialog.dismiss() }
        builder.setPositiveButton(
            positiveButtonText
        ) { dialog, _ ->
            listener?.onPositiveButtonClick()
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Method to show an alert dialog to confirm deleting the library.
     * @param listener the [AlertDialogPositiveButtonClickListener] for this dialog
     */
    override fun showAlertDialogToConfirmDeletingLibrary(listener: AlertDialogPositiveButtonClickListener?) {
        showAlertDialog(
            libraryDeleteStr,
            warningDeleteDatabaseMessageStr,
            cancelStr,
            okStr,
            listener
        )
    }

    override fun showLoading() {}

    /**
     * Method to handle UI related to Drive
     */
    override fun updateDriveSettingCategory() {
        // Drive account
        loadDriveAccountPreference()
        // Switch to enable automatically backup setting
        switchPreferenceAutoBackup?.isChecked = presenter.isSigned && storagePermission
        switchPreferenceAutoBackup?.isEnabled = presenter.isSigned
        // Set the backup schedule setting according to the last auto backup setting
        listPreferenceBackupSchedule?.apply {
            isEnabled = presenter.isSigned
            // This reads value without a null check, so it relies on
            // loadBackupScheduleListPreference having stored a default first. The value is again
            // used as an index into scheduleEntries.
            summary = scheduleEntries[value.toInt()]
        }
    }

    interface AlertDialogPositiveButtonClickListener {
        fun onPositiveButtonClick()
    }
}
