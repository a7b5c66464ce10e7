// Stand-in for uCrop (com.yalantis.ucrop), which no reachable registry serves: only what the app calls.
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A crop request: [start] opens [UCropActivity] on the source image; the activity writes the
 * cropped image to the destination and answers the fragment's onActivityResult with
 * [REQUEST_CROP] and RESULT_OK ([getOutput] names the destination) or [RESULT_ERROR] ([getError]).
 */
class UCrop private constructor(private val source: Uri, private val destination: Uri) {
    private var options = Options()

    fun withOptions(options: Options): UCrop = apply { this.options = options }

    fun getIntent(context: Context): Intent = Intent(context, UCropActivity::class.java)
        .putExtra(EXTRA_INPUT_URI, source)
        .putExtra(EXTRA_OUTPUT_URI, destination)
        .putExtras(options.bundle)

    @Suppress("DEPRECATION")
    fun start(context: Context, fragment: Fragment) = fragment.startActivityForResult(getIntent(context), REQUEST_CROP)

    /** How the crop frame behaves. */
    class Options {
        internal val bundle = Bundle()

        /** The frame starts with the source image's own aspect ratio (the whole image). */
        fun useSourceImageAspectRatio() = bundle.putBoolean(EXTRA_SOURCE_RATIO, true)

        /** With free style, each corner moves on its own; without, the frame keeps its ratio. */
        fun setFreeStyleCropEnabled(enabled: Boolean) = bundle.putBoolean(EXTRA_FREE_STYLE, enabled)

        fun setCropGridCornerColor(color: Int) = bundle.putInt(EXTRA_CORNER_COLOR, color)
    }

    companion object {
        const val REQUEST_CROP = 1201
        const val RESULT_ERROR = Activity.RESULT_FIRST_USER
        internal const val EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri"
        internal const val EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri"
        internal const val EXTRA_ERROR = "com.yalantis.ucrop.Error"
        internal const val EXTRA_SOURCE_RATIO = "com.yalantis.ucrop.SourceRatio"
        internal const val EXTRA_FREE_STYLE = "com.yalantis.ucrop.FreeStyle"
        internal const val EXTRA_CORNER_COLOR = "com.yalantis.ucrop.CornerColor"
        internal const val DEFAULT_CORNER_COLOR = Color.WHITE

        @JvmStatic
        fun of(source: Uri, destination: Uri) = UCrop(source, destination)

        @Suppress("DEPRECATION")
        @JvmStatic
        fun getOutput(intent: Intent): Uri? = intent.getParcelableExtra(EXTRA_OUTPUT_URI)

        @JvmStatic
        fun getError(result: Intent): Throwable? = result.getSerializableExtra(EXTRA_ERROR) as? Throwable
    }
}
