/*
 * Scans barcodes continuously with the embedded ZXing view, or takes an ISBN typed on an on-screen
 * keypad, then checks whether that book is already in the library before asking the presenter to
 * look it up. onCreate loads the saved barcode type into the presenter, wires the views, and
 * starts CaptureManager with continuous decoding. Each accepted code, scanned or keyed, goes
 * through searchBarcode: a match in the shelves either returns its indexes to the caller or shows
 * a dialog, and an unknown code goes to presenter.searchBarcode. A looked-up book arrives in
 * updateBookToUI, which opens the detail screen. Decoding pauses after every accepted code and
 * resumes only from a dialog button or when the keypad is hidden; batch mode keeps the activity
 * open instead of finishing with RESULT_OK.
 */
package com.quaravia.main.ui.scan

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager

import com.google.zxing.client.android.BeepManager
import com.google.zxing.integration.android.IntentIntegrator
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.base.define.Const
import com.quaravia.main.databinding.ActivityScannerBinding
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.add.AddBookActivity
import com.quaravia.main.ui.detail.BookDetailActivity
import com.quaravia.main.ui.main.MainPresenter
import com.quaravia.main.ui.main.MyLibraryActivity
import com.quaravia.main.utils.ISBN
import com.quaravia.main.utils.Utils
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import java.util.Locale

import timber.log.Timber

class ScannerActivity : BaseActivity(), ScannerContract.View, DecoratedBarcodeView.TorchListener {

    companion object {
        /**
         * Result code set when the settings dialog reports a changed barcode type; it differs from
         * RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell the cases apart.
         */
        const val RESULT_RESTART_SCANNER = 3
    }

    private val presenter = ScannerPresenter(this)

    private var barcodeScannerView: DecoratedBarcodeView? = null
    private var switchFlashlightButton: ImageView? = null
    private var soundButton: ImageView? = null
    private var keypad: LinearLayoutCompat? = null
    private var hideKeypadBtn: ImageView? = null
    private var isbnEdTxt: EditText? = null
    private var okBtn: FrameLayout? = null
    private var okImg: ImageView? = null
    private var deleteBtn: RelativeLayout? = null
    private var deleteImg: ImageView? = null
    private lateinit var sharedPref: SharedPreferences
    private var progressBar: ProgressBar? = null
    private var capture: CaptureManager? = null
    /**
     * Last code passed to searchBarcode; updateBookToUI uses it to fill missing ISBN fields, and
     * the not-found dialog uses it to prefill the add screen.
     */
    private var mBarcode: String = ""
    private var beepManager: BeepManager? = null
    /**
     * Overwritten in setAllViews from the "scan_enable_beep" preference, so this initial value
     * never takes effect.
     */
    private var isSoundOn = true
    /**
     * Mirrors the batch switch and decides whether an existing or found book finishes the
     * activity.
     */
    private var isBatchModeOn = false
    /**
     * Changed only by the torch listener callbacks, not by switchFlashlight, so it follows the
     * camera's reported state.
     */
    private var isTorchOn = false
    private var batchScanSwitch: SwitchCompat? = null
    private var locale: Locale? = null
    private lateinit var binding: ActivityScannerBinding
    private var keyboardButton: ImageView? = null
    private var defaultSharedPref: SharedPreferences? = null

    /**
     * In ISBN mode, a code that is neither a valid ISBN-10 nor ISBN-13 is dropped with no toast
     * and decoding simply continues; other modes accept any code. An accepted code beeps and
     * vibrates when sound is on, and the view is paused so the same code is not reported again
     * while the lookup runs.
     */
    private val barcodeCallback = object : BarcodeCallback {
        override fun barcodeResult(result: BarcodeResult?) {
            // A null result becomes an empty string, which fails ISBN validation in ISBN mode.
            val barcode = result?.toString() ?: ""
            Timber.i("barcode = $barcode")
            if (getMBarcodeType() == ScannerSettingsFragment.BarcodeType.ISBN_CODE_TYPE) {
                if (validateISBN(barcode, false)) {
                    if (isSoundOn) {
                        beepManager?.playBeepSoundAndVibrate()
                        vibrate()
                    }
                    barcodeScannerView?.pause()
                } else return
            } else {
                if (isSoundOn) {
                    beepManager?.playBeepSoundAndVibrate()
                    vibrate()
                }
                barcodeScannerView?.pause()
            }
            searchBarcode(barcode)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setKeypadViews() {
        keypad = findViewById(R.id.keypad)
        isbnEdTxt = findViewById(R.id.edTxtISBN)
        hideKeypadBtn = findViewById(R.id.btn_hide_keypad)
        okBtn = findViewById(R.id.btn_ok)
        okImg = findViewById(R.id.img_ok)
        deleteBtn = findViewById(R.id.keypad_btn_delete)
        deleteImg = findViewById(R.id.keypad_img_delete)

        hideKeypadBtn?.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp)
        okImg?.setImageResource(R.drawable.ic_mdi_check)
        deleteImg?.setImageResource(R.drawable.ic_btn_delete)
        hideKeypadBtn?.setOnClickListener {
            hideCustomKeyboard()
        }

        okBtn?.setOnClickListener {
            val keyedValue = isbnEdTxt?.text?.toString()
            // Hyphens are stripped before validation because the 978 key inserts one, e.g.
            // "978-0306406157" becomes "9780306406157".
            val validIsbn = (keyedValue?.replace("-", "") ?: "")
            // An invalid entry shows a toast and leaves the keypad open for correction.
            if (validateISBN(validIsbn, true)) {
                searchBarcode(validIsbn)
            }
        }

        deleteBtn?.setOnClickListener {
            val txt = (isbnEdTxt?.text?.toString() ?: "")
            if (txt.isNotEmpty()) {
                // Each press removes one character, so the "978-" prefix takes four presses; a
                // long press clears the whole field.
                var newText = txt.dropLast(1)
                isbnEdTxt?.setText(newText)
            }
        }

        deleteBtn?.setOnLongClickListener {
            isbnEdTxt?.setText("")
            true
        }

        val btn978 = findViewById<Button>(R.id.btn_978)
        val digit0 = findViewById<Button>(R.id.digit_0)
        val digit1 = findViewById<Button>(R.id.digit_1)
        val digit2 = findViewById<Button>(R.id.digit_2)
        val digit3 = findViewById<Button>(R.id.digit_3)
        val digit4 = findViewById<Button>(R.id.digit_4)
        val digit5 = findViewById<Button>(R.id.digit_5)
        val digit6 = findViewById<Button>(R.id.digit_6)
        val digit7 = findViewById<Button>(R.id.digit_7)
        val digit8 = findViewById<Button>(R.id.digit_8)
        val digit9 = findViewById<Button>(R.id.digit_9)
        val digitX = findViewById<Button>(R.id.digit_X)

        // Each key rebuilds the text from the current content plus its character.
        btn978?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}978-") }
        digit0?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}0") }
        digit1?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}1") }
        digit2?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}2") }
        digit3?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}3") }
        digit4?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}4") }
        digit5?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}5") }
        digit6?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}6") }
        digit7?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}7") }
        digit8?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}8") }
        digit9?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}9") }
        digitX?.setOnClickListener { isbnEdTxt?.setText("${isbnEdTxt?.text?.toString()}X") }
    }

    /**
     * Hiding the keypad restarts decoding that showCustomKeyboard paused.
     */
    private fun hideCustomKeyboard() {
        keypad?.visibility = View.GONE
        barcodeScannerView?.resume()
    }

    /**
     * Decoding is paused first so the camera cannot report a code while the user types.
     */
    private fun showCustomKeyboard() {
        barcodeScannerView?.pause()
        keypad?.visibility = View.VISIBLE
    }

    // in batch mode keep scanning, otherwise return the existing book to the caller
    private fun checkBatchModeAndReturn(barcode: String, indexes: ArrayList<Int>) {
        if (isBatchModeOn) {
            this.showDialogBookExist()
            return
        }
        passTheExistingIsbnToMain(barcode, indexes)
    }

    /**
     * Only codes that match no shelved book reach the presenter lookup; every path ends in a
     * dialog, a finish, or that lookup.
     */
    private fun searchBarcode(barcode: String) {
        Timber.d("searchBarcode, barcode = $barcode")
        mBarcode = barcode
        // check if exists in book lists
        val book = ABook()
        book.isbn = barcode
        if(locale == null ) {
            locale = Utils.getCurrentLocale(this@ScannerActivity)
        }
        // Indexes of books in the whole shelf sharing this ISBN, matched without regard to source
        // type and without title-only matches.
        val checkIsbn = BookUtils.getTheSameBooksInShelf(book, MainPresenter.wholeShelf, ignoreSourceType = true, ignoreByTitleOnly = true)
        when(MyLibraryActivity.selectedFragmentType) {
            // On the wish list tab a match in wishFragShelf also counts as existing, but only
            // wholeShelf indexes are returned, so the list can be empty when the match is in the
            // wish list alone.
            Const.FragType.WISH_LIST -> {
                // check wholeShelf and wishList
                if(!checkIsbn.isEmpty() || BookUtils.isTheBookExistingInShelf(book, MainPresenter.wishFragShelf, ignoreSourceType = true, ignoreByTitleOnly = true)) {
                    checkBatchModeAndReturn(barcode, checkIsbn)
                    return
                }
            }
            else -> {
                // check wholeShelf
                if(!checkIsbn.isEmpty()) {
                    checkBatchModeAndReturn(barcode, checkIsbn)
                    return
                }
            }
        }
        presenter.searchBarcode(barcode)
    }

    /**
     * Launches a new scan of this activity through IntentIntegrator, accepting all product-code
     * formats plus QR, with orientation unlocked and the beep following isSoundOn.
     */
    private fun initScan() {
        Timber.d("initScan")
        val intentIntegrator = IntentIntegrator(this)
        intentIntegrator.setCaptureActivity(ScannerActivity::class.java)
        val formats = IntentIntegrator.PRODUCT_CODE_TYPES.toMutableList()
        formats.add(IntentIntegrator.QR_CODE)
        intentIntegrator.setDesiredBarcodeFormats(formats)
        intentIntegrator.setOrientationLocked(false)
        intentIntegrator.setBeepEnabled(isSoundOn)
        intentIntegrator.initiateScan()
    }

    private fun hasFlash(): Boolean {
        return this.applicationContext.packageManager.hasSystemFeature(
            PackageManager.FEATURE_CAMERA_FLASH
        )
    }

    /**
     * Takes a View so it can serve as a layout click handler; it only requests a torch change, and
     * the icon and isTorchOn update in onTorchOn or onTorchOff.
     */
    fun switchFlashlight(view: View?) {
        if (!isTorchOn) {
            barcodeScannerView?.setTorchOn()
        } else {
            barcodeScannerView?.setTorchOff()
        }
    }

    fun toggleCustomKeyboardVisible(view: View?) {
        if (keypad?.visibility == View.VISIBLE) {
            hideCustomKeyboard()
        } else {
            showCustomKeyboard()
        }
    }

    /**
     * Must run after setAllViews, since barcodeScannerView is assigned there; decode registers
     * barcodeCallback after CaptureManager has read its options from the intent and saved state.
     */
    private fun startCapture(savedInstanceState: Bundle?) {
        beepManager = BeepManager(this)
        capture = CaptureManager(this, barcodeScannerView)
        capture?.initializeFromIntent(intent, savedInstanceState)
        decode()
    }

    private fun decode() {
        barcodeScannerView?.decodeContinuous(barcodeCallback)
    }

    override fun onTorchOn() {
        switchFlashlightButton?.setImageResource(R.drawable.zxing_ic_flash_on_black_24dp)
        isTorchOn = true
    }

    override fun onTorchOff() {
        switchFlashlightButton?.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp)
        isTorchOn = false
    }

    /**
     * Key events go to the scanner view first and fall back to the default handling when it is
     * null or returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return barcodeScannerView?.onKeyDown(keyCode, event) ?: false || super.onKeyDown(
            keyCode,
            event
        )
    }

    /**
     * The CaptureManager forwards below keep the camera in step with the activity lifecycle and
     * saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        capture?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        capture?.onResume()
    }

    override fun onPause() {
        super.onPause()
        capture?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        capture?.onDestroy()
    }

    /**
     * Vibrates for 500 ms; on API 26 and above at amplitude 120 of the 1 to 255 range, on older
     * versions with only a duration.
     */
    private fun vibrate() {
        val myVibrator = this.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (Build.VERSION.SDK_INT >= 26) {
            myVibrator.vibrate(VibrationEffect.createOneShot(500, 120))
        } else {
            myVibrator.vibrate(500)
        }
    }

    /**
     * Opens the add screen with a book holding just this ISBN, tagged with the same sourceActivity
     * value used for the detail screen.
     */
    private fun sendIsbnToBookAddActivity(isbn: String?) {
        val intent = Intent(this@ScannerActivity, AddBookActivity::class.java)
        val book = ABook()
        book.isbn = isbn
        book.sourceActivity = 108
        intent.putExtra("BOOK_PARCEL", book)
        startActivity(intent)
    }

    /**
     * The barcode type lives in the presenter; these two methods only pass it through.
     */
    private fun setMBarcodeType(value: ScannerSettingsFragment.BarcodeType) {
        presenter.setScannerBarcodeType(value)
    }

    private fun getMBarcodeType(): ScannerSettingsFragment.BarcodeType {
        return presenter.getScannerBarcodeType()
    }

    /**
     * A null book returns early and leaves the progress bar visible; an empty title counts as not
     * found. A missing isbn is filled from mBarcode only when that is a valid ISBN-13, while a
     * missing isbn10 is filled with any other code. For example, scanning the ISBN-10 "0306406152"
     * leaves isbn untouched and sets isbn10 to it. Outside batch mode the activity finishes right
     * after starting the detail screen.
     */
    fun updateBookToUI(result: ABook?) {
        Timber.d("updateBookToUI()")
        if (result == null) return
        try {
            hideLoading()
            if (result.title.isEmpty()) {
                showDialogBookNotFound()
                return
            }
            if (result.isbn.isNullOrBlank() && ISBN.IsValidISBN13(mBarcode)) {
                result.isbn = mBarcode
            }
            // isbn10 falls back to the scanned or keyed code unless it is an ISBN-13.
            if (result.isbn10.isNullOrBlank() && !ISBN.IsValidISBN13(mBarcode)) {
                result.isbn10 = mBarcode
            }
            navigateToBookDetails(result)
            if (!isBatchModeOn) {
                closeAndFinish(RESULT_OK)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The result is set before finish so the caller receives it; pausing afterwards stops further
     * decodes during teardown.
     */
    private fun closeAndFinish(resultCode: Int, resultIntent: Intent? = null) {
        Timber.d("closeAndFinish, resultCode = $resultCode")
        this.setResult(resultCode, resultIntent)
        this.finish()
        barcodeScannerView?.pause()
    }

    /**
     * Returns true when the input is a valid ISBN-10 or ISBN-13. On failure it hides the progress
     * bar and shows a toast only for keypad input, because scans that fail are dropped without
     * notice.
     */
    private fun validateISBN(isbn: String, fromKeypad: Boolean): Boolean {
        // if called from keypad,
        // alert invalid isbn if needed
        if (!ISBN.IsValidISBN10(isbn) && !ISBN.IsValidISBN13(isbn)) {
            Timber.d("invalid isbn")
            if (fromKeypad) {
                this@ScannerActivity.showCustomToast(R.string.invalid_isbn)
            }
            this.hideLoading()
        } else {
            return true
        }
        return false
    }

    /**
     * Not cancelable, so the only way out is OK, which resumes the scanner that barcodeCallback
     * paused.
     */
    private fun showDialogBookExist() {
        val confirmDialogBuilder = AlertDialog.Builder(this)
        confirmDialogBuilder.setTitle(getString(R.string.book_exist))
        confirmDialogBuilder.setMessage(getString(R.string.the_book_already_exists_in_library))
        confirmDialogBuilder.setCancelable(false)
        confirmDialogBuilder.setPositiveButton(R.string.ok) { dialog, _ ->
            this.barcodeScannerView?.resume()
            dialog.dismiss()
        }
        confirmDialogBuilder.show()
    }

    /**
     * OK resumes scanning; the second button opens the add screen with the unmatched code and
     * finishes with RESULT_OK.
     */
    private fun showDialogBookNotFound() {
        val confirmDialogBuilder = AlertDialog.Builder(this)
        confirmDialogBuilder.setMessage(getString(R.string.book_cannot_find))
        confirmDialogBuilder.setCancelable(false)
        confirmDialogBuilder.setPositiveButton(R.string.ok) { dialog, _ ->
            this.barcodeScannerView?.resume()
            dialog.dismiss()
        }
        confirmDialogBuilder.setNegativeButton(R.string.add_book_manual) { dialog, _ ->
            dialog.dismiss()
            this@ScannerActivity.sendIsbnToBookAddActivity(mBarcode)
            this@ScannerActivity.closeAndFinish(RESULT_OK)
        }
        confirmDialogBuilder.show()
    }

    /**
     * Relies on defaultSharedPref being set first in onCreate; otherwise sound reads as off.
     */
    override fun setAllViews() {
        barcodeScannerView = binding.zxingBarcodeScanner
        barcodeScannerView?.setTorchListener(this@ScannerActivity)
        progressBar = binding.scannerProgressbar
        batchScanSwitch = binding.swBatchScan
        switchFlashlightButton = binding.switchFlashlight
        switchFlashlightButton?.setImageResource(R.drawable.zxing_ic_flash_off_black_24dp)
        soundButton = binding.icEnableBeepSound
        keyboardButton = binding.icKeyboard
        keyboardButton?.setImageResource(R.drawable.ic_baseline_keyboard_white_24)
        setKeypadViews()
        if (!hasFlash()) {
            switchFlashlightButton?.visibility = View.GONE
        }
        batchScanSwitch?.setOnCheckedChangeListener { _, isChecked ->
            isBatchModeOn = isChecked
        }
        // sound
        isSoundOn = defaultSharedPref?.getBoolean("scan_enable_beep", true) ?: false
        soundButton?.setImageResource(
            if (isSoundOn) {
                R.drawable.ic_baseline_volume_up_24
            } else {
                R.drawable.ic_baseline_volume_off_24
            }
        )
        // Flips sound on or off, saves the new value, and swaps the icon.
        soundButton?.setOnClickListener {
            val editor = defaultSharedPref?.edit()
            val soundIcon: Int
            if (isSoundOn) {
                soundIcon = R.drawable.ic_baseline_volume_off_24
                isSoundOn = false
            } else {
                soundIcon = R.drawable.ic_baseline_volume_up_24
                isSoundOn = true
            }
            editor?.putBoolean("scan_enable_beep", isSoundOn)
            editor?.apply()
            soundButton?.setImageResource(soundIcon)
        }
        binding.imgSettings.setOnClickListener {
            showScannerSettingDialog()
        }
    }

    /**
     * The settings fragment is added without a container view. A barcode type change finishes the
     * activity with RESULT_RESTART_SCANNER and leaves the restart to the caller;
     * commitAllowingStateLoss lets the commit run even after state has been saved.
     */
    private fun showScannerSettingDialog() {
        val finalFragment = ScannerSettingsFragment()
        finalFragment.setListener(object : ScannerSettingsFragment.Callback {
            override fun onChangedBarcodeType(barcodeTypeValue: Int) {
                this@ScannerActivity.closeAndFinish(RESULT_RESTART_SCANNER)
            }
        })
        val ft = supportFragmentManager.beginTransaction()
        ft.add(finalFragment, ScannerSettingsFragment::class.java.simpleName)
        ft.commitAllowingStateLoss()
    }

    /**
     * In batch mode, back returns RESULT_OK, not the default cancel, so books added during the
     * session are reported as a success.
     */
    override fun onBackPressed() {
        if(isBatchModeOn) {
            closeAndFinish(RESULT_OK)
        } else {
            super.onBackPressed()
        }
    }

    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
    }

    override fun hideSoftKeyboard() {
        Utils.hideKeyboard(this, isbnEdTxt)
    }

    /**
     * Started with request code 104; onActivityResult only logs and delegates to super.
     */
    override fun navigateToBookDetails(book: ABook) {
        book.sourceActivity = 108
        val intent = Intent(this, BookDetailActivity::class.java)
        intent.putExtra("BOOK_PARCEL", book)
        startActivityForResult(intent, 104)
    }

    /**
     * The caller receives the ISBN and its wholeShelf indexes under the "ISBN" and
     * "INDEXES_IN_WHOLE_SHELF" extras.
     */
    private fun passTheExistingIsbnToMain(isbn: String, indexes: ArrayList<Int>) {
        val result = Intent()
        result.putExtra("ISBN", isbn)
        result.putIntegerArrayListExtra("INDEXES_IN_WHOLE_SHELF", indexes)
        this.closeAndFinish(RESULT_OK, result)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Timber.d("call onActivityResult();")
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The order is required: preferences before setAllViews, which reads the sound setting; the
     * barcode type, default 0, before scanning starts; and views before startCapture, which needs
     * barcodeScannerView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityScannerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        presenter.onViewCreate()
        defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        sharedPref =
            this.getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
        val type = sharedPref.getInt("BARCODE_TYPE", 0)
        setMBarcodeType(ScannerSettingsFragment.BarcodeType.fetchValue(type))
        this.setAllViews()
        startCapture(savedInstanceState)
    }
}
