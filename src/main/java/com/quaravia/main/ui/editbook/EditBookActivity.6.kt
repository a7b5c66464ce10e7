package com.quaravia.main.ui.editbook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import androidx.appcompat.widget.LinearLayoutCompat
import butterknife.BindView
import com.quaravia.main.R
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.base.define.Const
import com.quaravia.main.model.ABook
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.adapter.ReminderItem
import com.quaravia.main.ui.dialog.DatePickerFragment
import com.quaravia.main.ui.dialog.NumberPickerFragment
import com.quaravia.main.ui.dialog.ReminderDialog
import com.quaravia.main.ui.dialog.TimePickerFragment
import com.quaravia.main.utils.BitmapUtils
import com.quaravia.main.utils.FileUtils
import java.io.File
import java.io.IOException
import java.util.Date
import kotlin.jvm.JvmField
import timber.log.Timber

class EditBookActivity :
    BaseActivity(),
    EditBookContract.View,
    DatePickerFragment.OnDateSelectedCallBack,
    ReminderDialog.ReminderCallBack, TimePickerFragment.OnTimeSelectedCallBack,
    NumberPickerFragment.Callback {

  companion object

  private lateinit var aBook: ABook
  private var bookPos: Int = 0

  @BindView(R.id.edButtonBottomSave)
  @JvmField
  var bottomSaveButton: LinearLayoutCompat? = null

  @BindView(R.id.ed_detail)
  @JvmField
  var detailView: ScrollView? = null

  @BindView(R.id.ed_cover)
  @JvmField
  var imageView: ImageView? = null

  private var imageUrl: String? = null
  private var photoPath: String? = null
  private var photoDir: File? = null
  private var iconDir: File? = null
  private var mBitmap: Bitmap? = null
  private var mIcon: Bitmap? = null
  private var clickSaved: Boolean = false
  private var reminderDateTime: Date? = null
  private var defaultSharedPref: SharedPreferences? = null
  private var currentShelfOfBook: String? = null

  private fun initTimeSpinnerData(pickATimeStr: String): ArrayList<ReminderItem> {
    val strArr = resources.getStringArray(R.array.reminder_time_array)
    val valueArr = resources.getStringArray(R.array.reminder_time_value_array)
    val itemList = ArrayList<ReminderItem>()
    for (i in strArr.indices) {
      // Only the first four entries take their value from the value array; the rest carry
      // pickATimeStr.
      val reminderString: String = if (i < 4) valueArr[i] else pickATimeStr
      itemList.add(ReminderItem(strArr[i], reminderString))
    }
    return itemList
  }

  private fun onSaveBtnClick(activity: EditBookActivity, view: View) {
    if (activity.validateDetailInput() && activity.validateNoteInput()) {
      activity.clickSaved = true
      // A non-null mBitmap means a new image was picked. Directories must exist before saving, and
      // cache files go only after the save.
      if (activity.mBitmap != null) {
        activity.createIconAndPhotoDirs()
        activity.saveTakenPhotoAndIcon()
        activity.deletePhotoCacheFiles()
      } else if (activity.aBook.largeImageUrl != activity.imageUrl) {
        activity.aBook.largeImageUrl = activity.imageUrl
        val oldPhotoPath = activity.aBook.photoPath
        val oldIconPath = activity.aBook.iconPath
        // Clearing the local paths makes the new URL the cover; old files are deleted only if
        // nothing else uses them.
        activity.aBook.photoPath = ""
        activity.aBook.iconPath = ""
        activity.deleteTheOldCoverFilesIfNotUsed(oldPhotoPath, oldIconPath, "", "")
      }
      if (activity.reminderDateTime != null) {
        activity.addAlarm(activity.reminderDateTime!!)
      }
      // Moving a book off the wish list restamps dateAdded as the current date.
      if (activity.currentShelfOfBook == activity.wishListStr) {
        if (activity.aBook.bookShelf != activity.wishListStr) {
          activity.aBook.dateAdded = BookUtils.currentDate
        }
      }
      // The book is written to the database before it is put into the result, so the caller
      // receives the saved state.
      activity.updateABookToDatabase()
      val intent = Intent()
      activity.aBook.showDetailTab =
          activity.aBook.sourceActivity == 100 ||
              activity.detailView!!.visibility == View.VISIBLE
      intent.putExtra("BOOK_PARCEL", activity.aBook)
      // -1 means no list position, so no position extra is sent.
      if (activity.bookPos != -1) {
        intent.putExtra("BOOK_POSITION", activity.bookPos)
      }
      activity.setResult(Activity.RESULT_OK, intent)
      activity.finish()
    }
  }

  private fun scrollInsideOnTouch(v: View, event: MotionEvent): Boolean {
    // The parent may not intercept until ACTION_UP. Returning false still lets the view handle the
    // event.
    v.parent.requestDisallowInterceptTouchEvent(true)
    if ((event.action and MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
      v.parent.requestDisallowInterceptTouchEvent(false)
    }
    return false
  }

  private fun processImageUri(uri: Uri?, context: Context, isFromFilePicker: Boolean) {
    var errFlag = false
    if (uri != null) {
      Timber.i("Uri: %s", uri.toString())
      val thread = Thread {
        try {
          var mPhotoBitmap = BitmapUtils.loadBitmap(context, uri)
          if (mPhotoBitmap != null) {
            var path: String? = null
            if (isFromFilePicker) path = BitmapUtils.getImagePath(context, uri)
            // Falls back to the URI's own path when the picker path can't be resolved or the image
            // didn't come from the file picker.
            if (!isFromFilePicker || path.isNullOrBlank()) path = uri.path
            Timber.i("photoPath: %s", path)
            var rotatedBitmap: Bitmap? = null
            if (path != null && !path.isBlank()) {
              try {
                rotatedBitmap = BitmapUtils.rotateBitmap(File(path), mPhotoBitmap)
              } catch (e: IOException) {
                e.printStackTrace()
              }
              // A rotated result is kept only if both sides exceed one pixel; otherwise the
              // unrotated bitmap stays.
              if (rotatedBitmap != null && rotatedBitmap.width > 1 && rotatedBitmap.height > 1) {
                mPhotoBitmap = rotatedBitmap
              }
            }
            // Reducing is on by default: with no preferences or no stored key, the cover is
            // scaled.
            val reduceCoverSize =
                defaultSharedPref == null ||
                    defaultSharedPref!!
                        .getBoolean(
                            "enable_reduce_cover_size", true
                        )
            if (reduceCoverSize) {
              val scaledBitmap = BitmapUtils.scaleBitmapKeepRatio(333, mPhotoBitmap)
              if (scaledBitmap.width > 1 && scaledBitmap.height > 1) {
                mPhotoBitmap = scaledBitmap
              }
            }
            mBitmap = mPhotoBitmap
            collapseBottomSheet()
          }
        } catch (e: Exception) {
          e.printStackTrace()
        }
      }
      thread.start()
      try {
        // The join blocks until the worker finishes, so the mBitmap check below sees whatever the
        // worker stored.
        thread.join()
      } catch (e: InterruptedException) {
        e.printStackTrace()
      }
      // A null URI or a failed decode leaves mBitmap unset and ends in the error toast.
      if (mBitmap != null) {
        mIcon = BitmapUtils.scaleBitmapKeepRatio(Const.ICON_WIDTH2, mBitmap!!)
        if (mIcon != null) {
          imageView?.setImageBitmap(mIcon)
        } else {
          imageView?.setImageBitmap(mBitmap)
        }
      } else {
        errFlag = true
      }
    } else {
      errFlag = true
    }
    if (errFlag) {
      showCustomToast(getString(R.string.error_occurs_try_again))
    }
  }

  private fun saveTakenPhotoAndIcon() {
    // Old paths are read before they are overwritten so they can be compared with the new ones
    // when deciding what to delete.
    val oldPhotoPath = aBook.photoPath
    val oldIconPath = aBook.iconPath
    val photoFileName = FileUtils.initPhotoFileName(aBook)
    val photoPath = BitmapUtils.saveBitmap(mBitmap, photoFileName, photoDir)
    val iconPath = BitmapUtils.saveBitmap(mIcon, photoFileName, iconDir)
    aBook.photoPath = photoPath
    aBook.iconPath = iconPath
    // Clearing both URLs makes the saved local files the cover.
    aBook.largeImageUrl = ""
    aBook.smallImageUrl = ""
    deleteTheOldCoverFilesIfNotUsed(
        oldPhotoPath,
        oldIconPath,
        photoPath,
        iconPath,
    )
  }

  private fun setBottomSaveButtonBgColor(shouldBeEnabled: Boolean) {
    val color: Int =
        if (shouldBeEnabled) R.color.primaryColor else R.color.dayBackgroundColor5
    bottomSaveButton?.setBackgroundColor(resources.getColor(color))
  }
}
