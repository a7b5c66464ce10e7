/*
 * Pairs the tag search text with its sort type and flag.
 */
package com.quaravia.main.ui.main

import com.quaravia.main.ui.main._const.SortTagsType

internal suspend fun mTagsTransform(text: String, invalid: Pair<SortTagsType, Boolean>) = text to invalid
