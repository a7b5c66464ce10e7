/*
 * Gives each screen shortcuts to its host BaseActivity and its navigation controller. Toasts,
 * error alerts and the upgrade dialog all go through baseActivity. Back and up both call
 * navigateUp, but only back finishes the activity when there is nothing to pop. Dialogs are shown
 * on the child fragment manager, so they belong to this screen rather than to the activity. Every
 * string getter and helper here needs the fragment attached to a BaseActivity.
 */
package com.quaravia.main.ui.base

import android.view.KeyEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quaravia.main.R
import com.quaravia.main.ui.dialog.LimitBooksDialog
import com.quaravia.main.ui.main.dialog.DialogChooseShelf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Base of the current version's screens, each a destination of its activity's navigation host.
 */
abstract class BaseFragment : Fragment(), IBaseFragmentContract.IBaseView {

    /**
     * Passed to showAlertDialog and called when the positive button is tapped, before the dialog
     * is dismissed.
     */
    interface AlertDialogPositiveButtonClickListener {
        fun onPositiveButtonClick()
    }

    /**
     * The negative-button counterpart of AlertDialogPositiveButtonClickListener, called before the
     * dialog is dismissed.
     */
    interface AlertDialogNegativeButtonClickListener {
        fun onNegativeButtonClick()
    }

    /**
     * requireActivity throws while the fragment is detached, and the cast throws if the host is
     * not a BaseActivity. Use it only while the fragment is attached.
     */
    val baseActivity: BaseActivity
        get() = requireActivity() as BaseActivity

    /**
     * Runs work on Dispatchers.Default, off the main thread. The scope is not tied to the
     * fragment's lifecycle, and nothing here cancels it.
     */
    override val applicationScope: CoroutineScope = CoroutineScope(Dispatchers.Default)

    /**
     * Each getter calls getString on every read, so reading one while the fragment is detached
     * throws.
     */
    val yesStr: String get() = getString(R.string.yes)
    val noStr: String get() = getString(R.string.no)
    val okStr: String get() = getString(R.string.ok)
    val cancelStr: String get() = getString(R.string.cancel)
    val continueStr: String get() = getString(R.string.continue_str)
    fun getSaveStr(): String = getString(R.string.save)
    val errorOccursTryAgainStr: String get() = getString(R.string.error_occurs_try_again)
    fun getCopyAddOneSuccessStr(): String = getString(R.string.copy_add_one_success)
    val warningEmptyFieldStr: String get() = getString(R.string.warning_empty_field)
    val isbnAlreadyExistsInYourLibraryStr: String get() = getString(R.string.isbn_already_exists_in_your_library)
    val isbnAlreadyExistsInYourWishlistStr: String get() = getString(R.string.isbn_already_exists_in_your_wishlist)
    val noActivityFoundToHandleIntentStr: String get() = getString(R.string.no_activity_found_to_handle_intent)
    val noStoragePermissionStr: String get() = getString(R.string.no_storage_permission)
    val noInternetAccessStr: String get() = getString(R.string.no_internet_access)
    val successfullyAddedStr: String get() = getString(R.string.successfully_added)
    val fullInternalMemoryStr: String get() = getString(R.string.full_internal_memory)

    fun getStringFromResId(@StringRes resId: Int): String = getString(resId)

    /**
     * Back leaves the screen; the last screen of the activity closes it.
     */
    override fun onBackPressed() {
        // navigateUp returns false when there is no destination to go back to, as on the graph's
        // start destination.
        if (!findNavController().navigateUp()) baseActivity.finish()
    }

    /**
     * Unlike onBackPressed, a false result here leaves the activity open.
     */
    override fun onNavigationUp(): Boolean = findNavController().navigateUp()

    /**
     * The activity hands its key events to the screen in front first; the result is not used.
     */
    open fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    /**
     * Meant for a toolbar navigation icon. The Boolean returned by onNavigationUp is dropped, so a
     * subclass override still decides whether the screen is left.
     */
    fun navigationClickListener(): View.OnClickListener = View.OnClickListener { onNavigationUp() }

    fun finishFragment() {
        // The result of navigateUp is ignored, so on the start destination this does nothing.
        findNavController().navigateUp()
    }

    fun showCustomToast(messageId: Int) = baseActivity.showCustomToast(messageId)

    fun showCustomToast(message: String) = baseActivity.showCustomToast(message)

    fun showCustomToast(message: String, gravity: Int) = baseActivity.showCustomToast(message, gravity)

    /**
     * The spread operator passes formatArgs to getString as separate arguments that fill the
     * placeholders of the messageId string.
     */
    fun showCustomToast(@StringRes messageId: Int, vararg formatArgs: Any) =
        baseActivity.showCustomToast(getString(messageId, *formatArgs))

    fun alertUnexpectedError() = showCustomToast(R.string.unexpected_error)

    fun alertErrorOccurred() = showCustomToast(R.string.error_occurs_try_again)

    fun alertNoInternetAccess() = showCustomToast(R.string.no_internet_access)

    fun alertTheBookExistInLibrary() = baseActivity.alertTheBookExistInLibrary()

    /**
     * A BaseActivity subclass may override showUpgradeDialogOnScreen. The base version only shows
     * LimitBooksDialog.
     */
    fun requireUpgrade() = baseActivity.showUpgradeDialogOnScreen()

    /**
     * Unlike requireUpgrade, this always shows the announcement dialog, and shows it on this
     * screen's child fragment manager.
     */
    fun showLimitBooksDialog() =
        LimitBooksDialog.newInstance(false).show(childFragmentManager, LimitBooksDialog::class.java.simpleName)

    fun addChildFragment(dialog: DialogFragment) {
        // The dialog is tagged with its simple class name. As a child of this fragment, it goes
        // away with the screen.
        dialog.show(childFragmentManager, dialog::class.java.simpleName)
    }

    fun showAlertDialog(
        title: String?,
        message: String,
        positiveButtonText: String,
        positiveButtonCallback: AlertDialogPositiveButtonClickListener?,
        negativeButtonText: String?,
        negativeButtonCallback: AlertDialogNegativeButtonClickListener? = null
    ) {
        // Because setCancelable is false, back presses and outside taps do not close the dialog;
        // only its buttons do.
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(positiveButtonText) { dialog, _ ->
                positiveButtonCallback?.onPositiveButtonClick()
                dialog.dismiss()
            }
        // Without a negative text the dialog has one button.
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText) { dialog, _ ->
                negativeButtonCallback?.onNegativeButtonClick()
                dialog.dismiss()
            }
        }
        builder.show()
    }

    /**
     * With no selected shelf the dialog offers the activity's shelves and the wishlist.
     */
    fun showChooseShelfDialog(
        selectedShelfName: String?,
        callBack: DialogChooseShelf.ChooseShelfCallBack,
        negativeListener: AlertDialogNegativeButtonClickListener? = null
    ) {
        // Both listeners are set on the dialog before addChildFragment shows it.
        val dialog = DialogChooseShelf.newInstance(selectedShelfName, null)
        dialog.setListener(callBack)
        dialog.setNegativeButtonClickListener(negativeListener)
        addChildFragment(dialog)
    }

    /**
     * Runs block in scope, so it is cancelled with the screen if that closes first.
     */
    fun cancelAsyncJobIfScreenIsClosedWhileWaiting(
        scope: CoroutineScope,
        block: suspend CoroutineScope.() -> Unit
    ): Job = scope.launch(block = block)
}
