package com.quaravia.main.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.quaravia.main.R
import com.quaravia.main.model.Book
import com.quaravia.main.model.BookHelp
import com.quaravia.main.ui.base.BaseActivity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /**
     * Where a cover is shown; a file is decoded at no less than this width in pixels.
     */
    enum class ImageUseCase(val width: Int) {
        List(ICON_WIDTH),
        Grid(ICON_WIDTH * 2),
        DetailScreen(720),
        DetailScreenLarge(1440)
    }

    private const val ICON_WIDTH = 140
    private const val REDUCED_PHOTO_WIDTH = 333

    /**
     * Shows the book's cover: its local icon (or photo) file, else its image URL through Glide with
     * the progress bar up while loading, else the default cover.
     */
    fun loadCover(
        book: Book,
        imageView: ImageView?,
        progressBar: ProgressBar?,
        useCase: ImageUseCase,
        fragment: Fragment,
        pictureDirectory: String?
    ) {
        imageView ?: return
        val aBook = if (BaseActivity.useScopedStorage && pictureDirectory != null)
            BookHelp.updateNewPhotoPathsTargetAndroid11(book, pictureDirectory) else book
        val path = if (!aBook.iconPath.isNullOrBlank()) aBook.iconPath else aBook.photoPath
        val bitmap = if (!path.isNullOrBlank()) loadBitmapFromPath(path, useCase) else null
        val imageUrl = aBook.largeImageUrl
        // The view may be recycled from a row whose URL is still loading.
        Glide.with(fragment).clear(imageView)
        progressBar?.visibility = View.GONE
        when {
            bitmap != null -> imageView.setImageBitmap(bitmap)
            !imageUrl.isNullOrBlank() -> {
                progressBar?.visibility = View.VISIBLE
                Glide.with(fragment)
                    .setDefaultRequestOptions(RequestOptions().error(R.drawable.ic_book_cover))
                    .load(imageUrl)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                        ): Boolean {
                            progressBar?.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable, model: Any, target: Target<Drawable>?,
                            dataSource: DataSource, isFirstResource: Boolean
                        ): Boolean {
                            progressBar?.visibility = View.GONE
                            return false
                        }
                    })
                    .into(imageView)
            }
            else -> imageView.setImageResource(R.drawable.ic_book_cover)
        }
    }

    /**
     * @return the image file decoded down to about the width of the use case, or null if it cannot
     * be read
     */
    fun loadBitmapFromPath(path: String, useCase: ImageUseCase): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sampleSize = 1
        while (options.outWidth / (sampleSize * 2) >= useCase.width) {
            sampleSize *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sampleSize
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * @param context Context
     * @param fileUri Uri
     * @return bitmap from URI
     */
    @Throws(IOException::class)
    fun loadBitmapFromUri(context: Context, fileUri: Uri): Bitmap? {
        return MediaStore.Images.Media.getBitmap(context.contentResolver, fileUri)
    }

    /**
     * Saves the cover photo, first scaled down to a small width when reduceSize is set.
     *
     * @return the path of the file, or null if there is no bitmap or folder
     */
    fun savePhoto(bitmap: Bitmap?, fileName: String, photoDir: File?, reduceSize: Boolean): String? {
        if (bitmap == null || photoDir == null) return null
        val photo = if (reduceSize) scaleBitmapKeepRatio(REDUCED_PHOTO_WIDTH, bitmap) else bitmap
        return saveBitmap(photo, fileName, photoDir)
    }

    /**
     * Saves the icon of the cover, the bitmap scaled down to the icon width.
     *
     * @return the path of the file, or null if there is no bitmap or folder
     */
    fun saveIcon(bitmap: Bitmap?, fileName: String, iconDir: File?): String? {
        if (bitmap == null || iconDir == null) return null
        return saveBitmap(scaleBitmapKeepRatio(ICON_WIDTH, bitmap), fileName, iconDir)
    }

    fun scaleBitmapKeepRatio(scaledWidth: Int, bmp: Bitmap): Bitmap {
        val bmpWidth = bmp.width
        val bmpHeight = bmp.height
        // Bitmaps of one pixel or less on a side, or with no pixel data, are returned unchanged as
        // the same instance.
        if (bmpWidth <= 1 || bmpHeight <= 1 || bmp.byteCount == 0) {
            return bmp
        }
        var retBitmap: Bitmap
        val ratio = bmpHeight.toFloat() / bmpWidth
        var outWidth: Int
        var outHeight: Int
        // Only ever shrinks: an image narrower than scaledWidth keeps its size. Example: 2000x1000
        // with scaledWidth 500 gives ratio 0.5 and 500x250.
        if (bmpWidth > scaledWidth) {
            outWidth = scaledWidth
            outHeight = (ratio * outWidth).toInt()
        } else {
            outWidth = bmpWidth
            outHeight = bmpHeight
        }

        retBitmap = Bitmap.createScaledBitmap(bmp, outWidth, outHeight, true)
        return retBitmap
    }

    fun getImagePath(context: Context, uri: Uri): String {
        var path = ""
        var picId: String? = null
        var cursor = context.contentResolver.query(uri, null, null, null, null)

        // Any failure while querying either cursor yields an empty path instead of an exception.
        try {
            cursor!!.moveToFirst()
            picId = cursor.getString(0)

            // Keeps only the text after the last ':', e.g. "image:42" gives "42"; with no ':'
            // lastIndexOf is -1 and the whole string is kept.
            picId = picId!!.substring(picId.lastIndexOf(":") + 1)
            cursor.close()

            cursor = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, "_id = ? ", arrayOf(picId), null)
            cursor!!.moveToFirst()

            path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))

        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            cursor?.close()
        }
        return path
    }

    /**
     * @param bitmap   Bitmap
     * @param fileName name of file
     * @param saveFolder folder the file is saved into
     * @return Absolute path of the file saved, or an empty string if the path could not be built
     */
    private fun saveBitmap(bitmap: Bitmap, fileName: String, saveFolder: File): String {
        var newTmpFilePath = ""
        var outStream: FileOutputStream? = null
        try {
            // The path is taken before the stream opens, so it is returned even when opening or
            // compressing fails. JPEG quality 100 favours fidelity over file size.
            val file = File("$saveFolder${File.separator}$fileName")
            //Get Absolute path
            newTmpFilePath = file.absolutePath
            outStream = FileOutputStream(file)
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (outStream != null) {
                try {
                    outStream.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return newTmpFilePath
    }

    /**
     * @param photoFile file save the image
     * @param bitmap bitmap image taken from camera
     * @return rotated bitmap image
     */
    @Throws(IOException::class)
    fun rotateBitmap(photoFile: File, bitmap: Bitmap): Bitmap {
        var bitmap = bitmap
        //Correct image rotation (some devices save the image to the rotated efficient)
        val exifInterface = ExifInterface(photoFile)
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

        var rotationAngle = 0f
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotationAngle = 90.0f
            ExifInterface.ORIENTATION_ROTATE_180 -> rotationAngle = 180.0f
            ExifInterface.ORIENTATION_ROTATE_270 -> rotationAngle = 270.0f
        }

        // Only pure 90, 180 and 270 degree orientations are corrected; mirrored or undefined
        // orientations leave the bitmap as it was.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90 || orientation == ExifInterface.ORIENTATION_ROTATE_180 || orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            bitmap = rotateImage(bitmap, rotationAngle)
        }

        return bitmap
    }

    /**
     * Rotates an image by a given angle.
     *
     * @param source          The image to rotate.
     * @param angleDegrees The number of degrees to rotate the image by.
     * @return The rotated image.
     */
    private fun rotateImage(source: Bitmap, angleDegrees: Float): Bitmap {

        val matrix = Matrix()
        matrix.postRotate(angleDegrees)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
                matrix, true)
    }
}
