/*
 * Helpers that MainActivity calls to handle intents, scans, imports and exports, and remote
 * config. handleIntentAction waits for the library database to report IDLE before switching to the
 * tab named in an alarm intent and rebuilding the pager. The import helper picks CSV or Excel by
 * file type. The remote-config listener activates fetched values and then lets the activity save
 * them.
 */
package com.quaravia.main.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Process
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.quaravia.main._application.AppConfig
import com.quaravia.main._application.Ilog
import com.quaravia.main.task.ExportTask
import com.quaravia.main.task.ImportTask
import com.quaravia.main.ui.base.define.FileType
import com.quaravia.main.ui.base.define.PagerFragType
import com.quaravia.main.ui.main._const.State
import com.quaravia.main.ui.main.dialog.DialogRestartApp
import kotlinx.coroutines.flow.first

private const val TAG = "MainActivity"

internal suspend fun handleIntentAction(intent: Intent, activity: MainActivity) {
    Ilog.d(TAG, "handleIntentAction(), action = ${intent.action}")
    when (intent.action) {
        "ACTION_ALARM" -> {
            // Suspends until libraryState first equals IDLE, so the tab switch waits for a loaded
            // library that is not being written.
            activity.viewModel.libraryState.first { it == State.DbState.IDLE }
            // Without the extra, the loans tab's position is used.
            val pos = intent.getIntExtra("TAB_LEND_LIST", PagerFragType.TRANSACTIONS.pos)
            activity.viewModel.emitSelectedFragmentType(PagerFragType.fetchPosition(pos))
            // The pager is rebuilt so it opens on the tab just emitted, because initViewPager
            // reads selectedFragmentType.
            activity.getMainFragment()?.initViewPager()
        }
        "ACTION_FCM_NOTIFICATION" -> Ilog.d(TAG, "MESSAGE_TYPE = ${intent.getStringExtra("MESSAGE_TYPE")}")
    }
}

internal fun showScannedBook(bookIDs: IntArray, activity: MainActivity, barcode: String) {
    Ilog.d(TAG, "showScannedBook(), barcode = $barcode")
    // Only the first ID is opened; the array must not be empty, because first() throws on an empty
    // array.
    activity.getMainFragment()?.navigateToDetailFragment(bookIDs.first(), null)
}

internal suspend fun exportResult(exportTask: ExportTask): ExportTask.ExportResult = exportTask.run()

internal suspend fun importResult(fileType: FileType, importTask: ImportTask, uri: Uri?): ImportTask.ImportResult =
    if (fileType == FileType.CSV) importTask.importFromCSVFile(uri) else importTask.importFromExcel(uri)

class RestartAppDialogCallback : DialogRestartApp.OnRestartAppCallBack {
    override fun onRestartApp() = Process.killProcess(Process.myPid())
}

class FetchRemoteConfigListener(private val activity: MainActivity) : ConfigUpdateListener {
    override fun onUpdate(configUpdate: ConfigUpdate) {
        // Values are saved only after activate completes, so the activity reads the activated
        // config; a null remoteConfig skips both steps.
        activity.remoteConfig?.activate()?.addOnCompleteListener { activity.saveRemoteConfigValue() }
    }

    override fun onError(error: FirebaseRemoteConfigException) {
        Ilog.e(TAG, "Config update error: ${error.code}")
    }
}

class RemoteConfigSettingsInit : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        // Debug builds fetch with no minimum interval; other builds wait at least 3600 seconds
        // (one hour) between fetches.
        builder.minimumFetchIntervalInSeconds = if (AppConfig.DEBUG) 0 else 3600
    }
}
