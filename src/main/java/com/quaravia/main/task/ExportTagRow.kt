/*
 * Turns a Tag into one row of strings for the exported tags sheet. getTagRowFromTag fills the
 * fields, and toArrayList returns them in the sheet's column order.
 */
package com.quaravia.main.task

import com.quaravia.main.R
import com.quaravia.main.model.Tag
import com.quaravia.main.ui.base.BaseActivity

/**
 * One row of the tags sheet in TagsSheetColumn order, as ImportTask.getTagsFromSheet reads it back.
 */
data class ExportTagRow(
    var name: String = "",
    var rgbColor: String = "",
    var imagePath: String = "",
    var imageUrl: String = "",
    var isCustomImage: String = "",
    var totalBooks: String = "",
    var totalValue: String = "",
    var tagOrder: String = ""
) {

    /**
     * Reordering these entries moves the columns of every exported row.
     */
    fun toArrayList(): ArrayList<String> =
        arrayListOf(name, rgbColor, imagePath, imageUrl, isCustomImage, totalBooks, totalValue, tagOrder)

    companion object {
        // Null tag fields become empty strings, and numbers are written with toString.
        // isCustomImage is the localized yes only when the flag is 1 and empty otherwise.
        fun getTagRowFromTag(tag: Tag, activity: BaseActivity): ExportTagRow = ExportTagRow(
            name = tag.name,
            rgbColor = tag.rgbColor ?: "",
            imagePath = tag.imagePath ?: "",
            imageUrl = tag.imageUrl ?: "",
            isCustomImage = if (tag.isCustomImage == 1) activity.getString(R.string.yes) else "",
            totalBooks = tag.totalBooks?.toString() ?: "",
            totalValue = tag.totalValue?.toString() ?: "",
            tagOrder = tag.tagOrder?.toString() ?: ""
        )
    }
}
