/*
 * Renames a shelf off the main thread, then shows a toast or an error, and calls hideLoading in
 * both cases.
 */
package com.quaravia.main.ui.main._main

import com.quaravia.main.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MainFragment.renameResult(shelfName: String, newName: String) {
	// The rename runs on the IO dispatcher, and execution resumes on the caller's context for the
	// UI calls below.
	val renameSuccess = withContext(Dispatchers.IO) { renameShelfSuccess(shelfName, newName) }
	if (renameSuccess) {
		val successString = getString(R.string.shelf_rename_success)
		showCustomToast(successString)
	} else {
		alertErrorOccurred()
	}

	hideLoading()
}
