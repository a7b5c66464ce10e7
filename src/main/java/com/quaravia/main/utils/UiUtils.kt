/*
 * Maps app state to Android UI values: whether night mode is on and which visibility constant to
 * use.
 */
package com.quaravia.main.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View

/**
 * Utility to help UI related tasks.
 */
object UiUtils {
    /**
     * Determine UI night mode
     */
    fun isNightModeYes(context: Context): Boolean =
        context.resources.configuration.uiMode and
                /**
                 * uiMode packs several fields, so the night bits are masked out before the
                 * comparison.
                 */
                Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * @return [View.VISIBLE] if [show] is `true`; otherwise, [View.INVISIBLE].
     */
    fun visible(show: Boolean): Int = if (show) View.VISIBLE else View.INVISIBLE

    /**
     * @return [View.VISIBLE] if [show] is `true`; otherwise, [View.GONE].
     */
    fun visibleOrGone(show: Boolean): Int = if (show) View.VISIBLE else View.GONE
}
