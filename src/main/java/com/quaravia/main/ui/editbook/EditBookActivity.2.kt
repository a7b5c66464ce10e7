package com.quaravia.main.ui.editbook

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import butterknife.BindView
import butterknife.ButterKnife
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.model.ABook
import com.quaravia.main.model.GenreItem
import com.quaravia.main.task.AlarmBroadCastReceiver
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.utils.FileUtils
import com.quaravia.main.utils.Utils

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmField

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * An Activity to perform editing book
 */
class EditBookActivity: BaseActivity(), EditBookContract.View, DatePickerFragment.OnDateSelectedCallBack, ReminderDialog.ReminderCallBack, TimePickerFragment.OnTimeSelectedCallBack, NumberPickerFragment.Callback
{
	@BindView(R.id.ed_cover) @JvmField var imageView: ImageView? = null
	@BindView(R.id.ad_start_date) @JvmField var startDateView: EditText? = null
	@BindView(R.id.reminder_layout) @JvmField var reminderLayout: LinearLayout? = null
	@BindView(R.id.time_reminder_text_view) @JvmField var reminderTextView: TextView? = null
	@BindView(R.id.add_reminder_btn) @JvmField var addReminderBtn: ImageView? = null

	private lateinit var aBook: ABook

	private var imageUrl: String? = null
	private var photoPath: String? = null
	private var mBitmap: Bitmap? = null
	private var mIcon: Bitmap? = null

	private var startDate: Date? = null
	private var mCurrentPhotoPath: String? = null
	private var mDestinationCroppedPhotoPath: String? = null

	private var mCurrentPhotoUri: Uri? = null
	private var mDestinationCroppedPhotoUri: Uri? = null
	internal var genreItems: ArrayList<GenreItem>? = null
	private var defaultSharedPref: SharedPreferences? = null
	private var sharedPref: SharedPreferences? = null

	private lateinit var bottomSheetBehavior: BottomSheetBehavior<View>


	private val startDateTextWatcher = object: TextWatcher
	{
		override fun afterTextChanged(s: Editable)
		{
			// Any non-empty text clears the validation error.
			if(s.toString().lowercase(Locale.getDefault()).isNotEmpty())
				startDateView?.error = null
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
		{
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
		{
		}
	}

	private val dueDateTextWatcher = object: TextWatcher
	{
		override fun afterTextChanged(s: Editable)
		{
			// An empty due date clears the reminder text and hides both the reminder layout and
			// its button.
			if(s.toString().lowercase(Locale.getDefault()).isNotEmpty())
				toggleShowReminderLayout(false)
			else
			{
				reminderTextView?.text = ""
				reminderLayout?.visibility = View.GONE
				addReminderBtn?.visibility = View.GONE
			}
		}

		override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int)
		{
		}

		override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
		{
		}
	}

	private val onSaveBtnClickListener = View.OnClickListener { view -> onSaveBtnClick(view) }


	private fun addAlarm(reminderDateTime: Date)
	{
// Get a reference to the AlarmManager
		val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager

		// The counter starts at 0 on first use. The current value is kept on the book so that
		// cancelAlarm can rebuild a matching PendingIntent later.
		var requestCode = sharedPref!!.getInt("ALARM_REQUEST_CODE", 0)
		aBook.alarmRequestCode = requestCode
		val pendingIntent = buildPendingIntent(requestCode)
		// Storing the incremented value gives the next alarm a different request code, so it does
		// not replace this one. Past Int.MAX_VALUE the counter wraps to a negative value.
		requestCode++
		sharedPref!!.edit().putInt("ALARM_REQUEST_CODE", requestCode).apply()
		val timeInMilli = reminderDateTime.time

		when
		{
			// From M onward, setExactAndAllowWhileIdle lets the alarm fire while the device is in
			// Doze. Older versions use setExact.
			Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeInMilli, pendingIntent)
			else -> alarmManager.setExact(AlarmManager.RTC_WAKEUP, timeInMilli, pendingIntent)
		}
	}

	private fun buildPendingIntent(requestCode: Int): PendingIntent
	{
		val notifyIntent = Intent(this, AlarmBroadCastReceiver::class.java)
		notifyIntent.action = Intent.ACTION_MAIN
		notifyIntent.putExtra("TITLE", aBook.title)
		notifyIntent.putExtra("_ID", aBook.bookID)
		notifyIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
		// A PendingIntent is matched by request code and intent, not by extras.
		// FLAG_UPDATE_CURRENT swaps in this title and ID on a matching PendingIntent.
		return PendingIntent.getBroadcast(this, requestCode, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT)
	}

	private fun cancelAlarm()
	{
		val alarmManager = getSystemService(ALARM_SERVICE) as AlarmManager
		// Cancelling works only if this rebuilds the intent exactly as addAlarm did, with the same
		// request code.
		alarmManager.cancel(buildPendingIntent(aBook.alarmRequestCode))
	}

	private fun checkAvailableInternalMemory(): Boolean
	{
		var result = false
		// The threshold is 10 * 1024 * 1024 = 10,485,760 bytes. Exactly that amount still counts
		// as full and shows the toast.
		if(Utils.getAvailableSpace(Environment.getDataDirectory().path) > 10 * 1024 * 1024)
			result = true
		else
		{
			val message = getString(R.string.full_internal_memory)
			showCustomToast(message)
		}
		return result
	}

	private fun clearCover()
	{
		mBitmap = null
		mIcon = null
		imageUrl = null
		photoPath = null
		imageView?.setImageResource(R.drawable.ic_book_cover)
	}

	private fun collapseBottomSheet()
	{
		// This hides the sheet completely rather than collapsing it to a peek.
		bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
	}

	private fun config()
	{
		// The @BindView fields stay null until this runs.
		ButterKnife.bind(this)
		defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
		sharedPref = getSharedPreferences(getString(R.string.app_preference_config), Context.MODE_PRIVATE)
		language = Locale.getDefault().language
		df = BookUtils.dateFormat
		genreItems = ArrayList()
	}


	private var iconDir: File? = null
	private var photoDir: File? = null


	/**
	 * Init the folders iconDir and photoDir
	 */
	private fun createIconAndPhotoDirs()
	{
		val pairFile = FileUtils.createIconAndPhotoDirs()
		iconDir = pairFile.first

		photoDir = pairFile.second
	}

	@Throws(IOException::class)
	private fun createTempImageFile(): File
	{
		// Create an image file name
		val imageFileName = "QuaraVia"
		val storageDir = cacheDir
		// createTempFile inserts a unique generated part between prefix and suffix, so repeated
		// captures never collide. Both files live in cacheDir.
		val imageFile = File.createTempFile(imageFileName, ".jpg", storageDir)
		mCurrentPhotoPath = imageFile.absolutePath
		mCurrentPhotoUri = Uri.fromFile(imageFile)

		val tmpFile = File.createTempFile("ImgTempCropped", ".jpg", storageDir)
		mDestinationCroppedPhotoUri = Uri.fromFile(tmpFile)
		mDestinationCroppedPhotoPath = tmpFile.absolutePath
		return imageFile
	}


	private fun deletePhotoCacheFiles()
	{
		FileUtils.deleteFile(mCurrentPhotoPath)
		FileUtils.deleteFile(mDestinationCroppedPhotoPath)
	}

	private fun deleteTheOldCoverFilesIfNotUsed(oldPhotoPath: String?, oldIconPath: String?, newPhotoPath: String?, newIconPath: String?)
	{
		// This runs on the IO dispatcher, off the main thread. Because it uses GlobalScope, the
		// deletion is not cancelled when the activity finishes.
		GlobalScope.launch(Dispatchers.IO)
		{
			// A path is deleted only when it has changed, so a cover that is still in use is kept.
			if(oldPhotoPath != newPhotoPath)
				FileUtils.deleteFile(oldPhotoPath)

			if(oldIconPath != newIconPath)
				FileUtils.deleteFile(oldIconPath)
		}

	}

	private fun expandBottomSheet()
	{
		bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
	}


	private val cameraPermission: Boolean
		get()
		{
			var result = true
			// Below M, permissions are granted at install time, so the result stays true.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				val cameraPermissionStatus = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				if(cameraPermissionStatus != PackageManager.PERMISSION_GRANTED)
				{
					result = false
				}
			}
			return result
		}

	private val currentDate: String
		private get()
		{
			val calendar = Calendar.getInstance()
			// Reading this property also resets startDate to the current time. It needs config()
			// to have set df first, or the !! throws.
			startDate = calendar.time
			return df!!.format(startDate)
		}

	companion object
	{
		// These are shared by every instance, and each config() call overwrites them.
		private var df: SimpleDateFormat? = null
		private var language: String? = null
	}

};
