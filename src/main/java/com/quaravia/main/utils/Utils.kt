/*
 * Stateless helpers for unit conversion, soft-keyboard control, HTTP GET fetching, storage checks,
 * file and stream copying, bitmap rotation and scaling, and a Telex lookup. Fetched text flows
 * through createUrl, which turns a string into an https URL, then getHtmlResponse or
 * getInputStream, which open a GET connection, then readFromStream, which turns the body into a
 * string. getBitmapFromURL chains createUrl, getInputStream and BitmapFactory in the same way. The
 * bitmap helpers all use one rule: on a non-tablet, a landscape image is turned 90 degrees before
 * any scaling. The only shared state is two read-only lookup arrays that are matched by index.
 */
package com.quaravia.main.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.URLUtil
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.net.URLConnection
import java.nio.charset.Charset

import timber.log.Timber

/**
 * Holds no per-call state, so every function can be called from any caller without setup or
 * ordering.
 */
object Utils {

    // Vietnamese Unicode code points, index-aligned with ViTelexCodeArray
    private val ViUnicodeArray = intArrayOf(7845, 7847, 7849, 7851, 7853, 226, 225, 224, 7843, 227, 7841, 7855,
            7857, 7859, 7861, 7863, 259, 250, 249, 7911, 361, 7909, 7913, 7915, 7917, 7919, 7921, 432, 7871, 7873, 7875,
            7877, 7879, 234, 233, 232, 7867, 7869, 7865, 7889, 7891, 7893, 7895, 7897, 244, 243, 242, 7887, 245, 7885,
            7899, 7901, 7903, 7905, 7907, 417, 237, 236, 7881, 297, 7883, 253, 7923, 7927, 7929, 7925, 273, 7844, 7846,
            7848, 7850, 7852, 194, 193, 192, 7842, 195, 7840, 7854, 7856, 7858, 7860, 7862, 258, 218, 217, 7910, 360,
            7908, 7912, 7914, 7916, 7918, 7920, 431, 7870, 7872, 7874, 7876, 7878, 202, 201, 200, 7866, 7868, 7864,
            7888, 7890, 7892, 7894, 7896, 212, 211, 210, 7886, 213, 7884, 7898, 7900, 7902, 7904, 7906, 416, 205, 204,
            7880, 296, 7882, 221, 7922, 7926, 7928, 7924, 272)

    // Telex key sequences typing the characters of ViUnicodeArray
    private val ViTelexCodeArray = arrayOf("aas", "aaf", "aar", "aax", "aaj", "aa", "as", "af", "ar", "ax",
            "aj", "aws", "awf", "awr", "awx", "awj", "aw", "us", "uf", "ur", "ux", "uj", "uws", "uwf", "uwr", "uwx",
            "uwj", "uw", "ees", "eef", "eer", "eex", "eej", "ee", "es", "ef", "er", "ex", "ej", "oos", "oof", "oor",
            "oox", "ooj", "oo", "os", "of", "or", "ox", "oj", "ows", "owf", "owr", "owx", "owj", "ow", "is", "if", "ir",
            "ix", "ij", "ys", "yf", "yr", "yx", "yj", "dd", "AAS", "AAF", "AAR", "AAX", "AAJ", "AA", "AS", "AF", "AR",
            "AX", "AJ", "AWS", "AWF", "AWR", "AWX", "AWJ", "AW", "US", "UF", "UR", "UX", "UJ", "UWS", "UWF", "UWR",
            "UWX", "UWJ", "UW", "EES", "EEF", "EER", "EEX", "EEJ", "EE", "ES", "EF", "ER", "EX", "EJ", "OOS", "OOF",
            "OOR", "OOX", "OOJ", "OO", "OS", "OF", "OR", "OX", "OJ", "OWS", "OWF", "OWR", "OWX", "OWJ", "OW", "IS",
            "IF", "IR", "IX", "IJ", "YS", "YF", "YR", "YX", "YJ", "DD")

    /**
     * Convert a Vietnamese Unicode character into its Telex key sequence.
     *
     * @param keycode Unicode code point
     * @return Telex characters, or a single '\u270f' if the code point is unknown
     */
    private fun convertViUnicodeToTelexCode(keycode: Int): CharArray {
        // Linear search for the first equal code point; the matching Telex string sits at the same
        // index, e.g. 226 is at index 5, which yields "aa".
        var i = 0
        while (i < ViUnicodeArray.size && keycode != ViUnicodeArray[i]) {
            i++
        }
        // The loop ran off the end, so the code point is not Vietnamese; a one-character marker is
        // returned instead of throwing.
        if (i >= ViUnicodeArray.size) {
            return charArrayOf('\u270f')
        }
        return ViTelexCodeArray[i].toCharArray()
    }

    /**
     * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @param context interface to application's global information
     * @return convert value to pixel value
     */
    fun convertDpToPixel(dp: Int, context: Context): Int {
        val resources = context.resources
        val metrics = resources.displayMetrics
        // Scales by densityDpi / 160 and truncates, e.g. 10 dp at 480 dpi gives 10 * 3 = 30 px,
        // and 1 dp at 240 dpi gives 1.5, which becomes 1.
        return (dp.toFloat() * (metrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    /**
     * To hide the keyboard.
     *
     * @param v a view of AppCompatActivity
     */
    fun hideKeyboard(context: AppCompatActivity, v: View?) {
        // With no view there is no window token to hide from, so a null view is a no-op.
        if (v == null) {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The flags value 0 hides the keyboard regardless of whether it was shown implicitly or
        // forced.
        imm.hideSoftInputFromWindow(v.applicationWindowToken, 0)
    }

    /**
     * Show the keyboard automatically
     * When setFocusble passes the component through which keyboard is displayed
     *
     * @param v a view of AppCompatActivity
     */
    fun showKeyboard(context: AppCompatActivity, v: View?) {
        if (v != null) {
            // The keyboard is requested only when the view actually takes focus; if requestFocus
            // fails, nothing is shown.
            if (v.requestFocus()) {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT)
            }
        }
    }

    /**
     * Builds the folder under the external storage root and returns the File whether or not mkdirs
     * succeeded.
     */
    private fun createFolderFirstTime(folder: String): File {
        val sdcard = Environment.getExternalStorageDirectory()

        // Here set the directory path where you want to create the image file
        val file = File(sdcard.absolutePath + File.separator + folder)
        if (!file.exists()) {
            file.mkdirs()

            // The .nomedia path is fixed and does not depend on the folder argument; a failure
            // here is only printed and does not stop the folder being returned.
            try {
                // .nomedia keeps the images out of the gallery
                File(sdcard.absolutePath + File.separator + "QuaraVia/.nomedia").createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }

        return file
    }

    /**
     * Delete file from path file name, ensure auto delete all temp file.
     *
     * @param currentPhotoPath temp path
     */
    private fun deleteCachedFile(currentPhotoPath: String?) {
        // Null or empty paths are ignored; a failed delete is silent, and only success is logged.
        if (currentPhotoPath != null && currentPhotoPath.isNotEmpty()) {
            val file = File(currentPhotoPath)
            val isDeleted = file.delete()
            if (isDeleted) {
                Timber.e("Delete tmp photo success")
            }
        }
    }

    /**
     * Check `stringUrl` must not null
     *
     * @param stringUrl string of urlLink
     * @return new Url with https
     */
    fun createUrl(stringUrl: String): URL? {
        var url: URL? = null
        // Strings that URLUtil does not treat as valid URLs return null before any URL parsing.
        val isValid = URLUtil.isValidUrl(stringUrl)
        if (!isValid) {
            return null
        }//https request
        try {
            val https_url = stringUrl.replace("http://", "https://")
            url = URL(https_url)
        } catch (e: MalformedURLException) {
            // A MalformedURLException leaves url null, so callers get null for both invalid and
            // unparsable input.
            Timber.e("Can not create url, %s", e.message)
        }

        return url
    }

    /**
     * Read Content to String from InputStream
     *
     * @param iStream InputStream
     * @return string content
     */
    private fun readFromStream(iStream: InputStream?): String {
        // A null stream yields an empty string rather than null.
        val output = StringBuilder()

        if (iStream != null) {
            try {
                val inputStreamReader = InputStreamReader(iStream, Charset.forName("UTF-8"))
                val reader = BufferedReader(inputStreamReader)
                // readLine drops line terminators, so lines are joined with no separator, e.g.
                // "a\nb" reads as "ab".
                var line: String? = reader.readLine()
                while (line != null) {
                    output.append(line)
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                // On an I/O error the text read so far is returned; the stream is not closed here,
                // so the caller owns it.
                Timber.e("Error readFromStream()")
            }

        }

        return output.toString()
    }

    /**
     * @param url Request Url
     * @return Response String of request with GET method
     */
    @Throws(IOException::class)
    fun getHtmlResponse(url: URL?): String? {
        if (url == null) {
            return null
        }

        var httpConn: HttpURLConnection? = null
        var conn: URLConnection? = null
        var `is`: InputStream? = null
        // Starts as "" rather than null, so a non-OK status or a non-HTTP connection
        // returns an empty string; an IOException is logged and rethrown; a null url returns null.
        var content: String? = ""
        try {
            conn = url.openConnection()

            // A safe cast: a non-HTTP connection leaves httpConn null, so the GET and the read are
            // both skipped.
            httpConn = conn as? HttpURLConnection

            httpConn?.setRequestMethod("GET")
            httpConn?.connect()

            // Only status 200 is read; any other code, including redirects, leaves content as "".
            if (httpConn != null && httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                `is` = httpConn.getInputStream()
                content = readFromStream(`is`)
            } else {
                Timber.e("getHtmlResponse(): Bad Request, code = " + httpConn?.getResponseCode());

            }
        } catch (e: IOException) {
            Timber.e("getHtmlResponse(): can not create HttpConnection " + e.message)
            throw e
        } finally {
            // Runs on success and on the rethrown IOException, so the connection is released and
            // the stream is closed in either case.
            if (httpConn != null) {
                httpConn!!.disconnect()
            }
            if (`is` != null) {
                `is`.close()
            }
        }
        return content
    }

    /**
     * To check Network is connected or not
     *
     * @return `true` if network connected, otherwise `false`
     */
    fun isNetworkConnected(context: Context): Boolean {
        val connMgr = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no default network, which gives false; a network
        // that is still connecting counts as connected.
        val activeInfo = connMgr.activeNetworkInfo
        return activeInfo != null && activeInfo.isConnectedOrConnecting
    }

    fun checkAvailableInternalMemory(needSpaceSize: Int): Boolean {
        val dir = Environment.getDataDirectory()
        val available = getAvailableSpace(dir.path)
        // A strict comparison against the free bytes, so needing exactly the available amount
        // returns false, and 0 free with 0 needed also returns false.
        return available > needSpaceSize
    }

    fun getAvailableSpace(dir: String?): Long {
        // StatFs reads the filesystem holding the path; the result is blocks available to the app
        // times block size, in bytes.
        val stat = StatFs(dir)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

    /**
     * Render htmlContent as styled text
     *
     * @param mTextView    TextView will display result of htmlContent
     * @param htmlContent  raw-String
     */
    fun setHtmlContent(mTextView: TextView, htmlContent: String?) {
        // This two-argument fromHtml overload with FROM_HTML_MODE_COMPACT needs API 24 or later.
        mTextView.text = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_COMPACT)
    }

    fun getSizeOfScreen(activity: Activity): IntArray {
        val display = activity.windowManager.defaultDisplay
        val size = Point()
        // Fills the point with the display size in pixels; the result is ordered [width, height].
        display.getSize(size)
        return intArrayOf(size.x, size.y)
    }

    fun copyFileByContentUri(context: Activity, srcContentUri: Uri?, dstPath: String?) {
        var input: InputStream? = null
        var output: OutputStream? = null
        try {
            // A null uri throws NullPointerException from the !!, which the IOException catch
            // below does not handle.
            input = context.contentResolver.openInputStream(srcContentUri!!)
            // The destination is opened before the input is checked, so a null input stream still
            // leaves an empty file at dstPath.
            output = FileOutputStream(dstPath)

            val buffer = ByteArray(1024)
            var len: Int
            if (input != null) {
                while (true) {
                    len = input.read(buffer)
                    // Copies in 1 KB chunks until read returns -1 (end of stream).
                    if (len <= 0) break
                    output.write(buffer, 0, len)
                }
            }
        } catch (e: IOException) {
            // I/O errors are printed and swallowed, so the caller cannot tell a partial copy from
            // a complete one.
            e.printStackTrace()
        } finally {
            // Each stream is closed in its own try, so a failure closing input still lets output
            // be closed.
            if (input != null) {
                try {
                    input.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            if (output != null) {
                try {
                    output.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun resizeBitmap(context: Context, src: Bitmap, widthDe: Int, heightDe: Int): Bitmap {
        val widthOf = src.width
        val heightOf = src.height

        val dst: Bitmap
        // Example: a 1920x1080 source on a phone is first rotated to 1080x1920 and then scaled; on
        // a tablet or with a portrait source it is scaled directly.
        if (!isTablet(context) && widthOf > heightOf) {
            val matrix = Matrix()
            matrix.postRotate(90f)
            val tempBm = Bitmap.createBitmap(src, 0, 0, widthOf, heightOf, matrix, true)
            // The result is always exactly widthDe by heightDe, so the aspect ratio is not kept.
            dst = Bitmap.createScaledBitmap(tempBm, widthDe, heightDe, true)
        } else {
            dst = Bitmap.createScaledBitmap(src, widthDe, heightDe, true)
        }
        return dst
    }

    fun isTablet(context: Context): Boolean {
        // The infix and binds tighter than the comparison, so the masked size class is compared;
        // large and xlarge layouts count as tablets.
        return context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    private fun resizeBitmap(context: Context, currentPhotoPath: String, widthDe: Int, heightDe: Int): Bitmap {
        val options = BitmapFactory.Options()
        // The path must name a decodable image: decodeFile returns null otherwise, and the width
        // access below would then throw.
        val src = BitmapFactory.decodeFile(currentPhotoPath, options)

        val widthOf = src.width
        val heightOf = src.height

        val dst: Bitmap
        // Uses the same phone-landscape rotation rule as the Bitmap overload above, then scales to
        // exactly widthDe by heightDe.
        if (!isTablet(context) && widthOf > heightOf) {
            val matrix = Matrix()
            matrix.postRotate(90f)

            val tempBm = Bitmap.createBitmap(src, 0, 0, widthOf, heightOf, matrix, true)
            dst = Bitmap.createScaledBitmap(tempBm, widthDe, heightDe, true)
        } else {
            dst = Bitmap.createScaledBitmap(src, widthDe, heightDe, true)
        }
        return dst
    }

    /**
     * Rotates without scaling; null passes through, and for a tablet or a portrait image the same
     * instance is returned.
     */
    private fun rotateBitmap(mContext: Context, src: Bitmap?): Bitmap? {
        var src = src
        if (src != null) {
            val widthOf = src.width
            val heightOf = src.height

            if (!isTablet(mContext) && widthOf > heightOf) {
                val matrix = Matrix()
                matrix.postRotate(90f)
                src = Bitmap.createBitmap(src, 0, 0, widthOf, heightOf, matrix, true)
            }
        }
        return src
    }

    /**
     * Check and copy file to OutputStream.
     *
     * @param os OutputStream
     * @param source file copied
     * @return OutputStream after put data of source
     */
    @Throws(IOException::class)
    fun readFileToOutputStream(os: OutputStream?, source: File?): OutputStream? {
        // Returns os on success and null on any failure; in both cases os has been closed in the
        // finally block, so the returned stream is already closed.
        var outputStream = os
        var `is`: FileInputStream? = null
        try {
            `is` = FileInputStream(source)

            val buffer = ByteArray(1024)
            var len: Int
            while (true) {
                len = `is`.read(buffer)
                if (len <= 0) break
                // A null os throws NullPointerException here; it is caught by the Exception
                // handler and turns into a null return.
                outputStream!!.write(buffer, 0, len)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            outputStream = null
        } finally {
            `is`?.close()
            // Closing can still throw IOException, which propagates as declared.
            os?.close()
        }
        return outputStream
    }

    @Throws(IOException::class)
    fun convertInputStreamToString(inputStream: InputStream): String {
        val baos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        while (true) {
            val read = inputStream.read(buffer)
            // Reads until end of stream; the input stream is not closed here.
            if (read == -1)
                break
            else
                baos.write(buffer, 0, read)
        }
        // Decodes the bytes with the platform default charset.
        return baos.toString()
    }

    /**
     * @param imagePath string request of get image from url
     * @return bitmap from url
     */
    private fun getBitmapFromURL(imagePath: String): Bitmap? {
        var `is`: InputStream? = null
        try {
            //Create an input object InputStream
            `is` = getInputStream(createUrl(imagePath))

            //Create a bitmap based on the InputStream's input
            val bitmap: Bitmap = BitmapFactory.decodeStream(`is`)
            return bitmap

        } catch (e: IOException) {
            // I/O errors are printed and the function falls through to return null.
            e.printStackTrace()
        } finally {
            if (`is` != null) {
                try {
                    `is`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return null
    }

    fun sleep(mls: Int) {
        try {
            Thread.sleep(mls.toLong())
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt flag that InterruptedException cleared, so code further up
            // the call stack can still see the interruption.
            Thread.currentThread().interrupt()
        }

    }

    /**
     * @param url Url must create from text request
     * @return InputStream
     */
    private fun getInputStream(url: URL?): InputStream? {
        if (url == null) return null
        var iStream: InputStream? = null
        var httpConn: HttpURLConnection? = null
        try {
            // The cast assumes an http or https URL, which createUrl produces.
            httpConn = url.openConnection() as HttpURLConnection
            httpConn.requestMethod = "GET"
            httpConn.connect()

            // Only status 200 yields a stream; any other code is logged and null is returned.
            if (httpConn.responseCode == 200) {
                // The connection is not disconnected here, so the stream stays readable; the
                // caller must close it.
                iStream = httpConn.inputStream
            } else {
                Timber.e("Bad Request, code = " + httpConn.responseCode)
            }
        } catch (e: IOException) {
            Timber.e("can not create HttpConnection")
        }
        return iStream
    }
}
