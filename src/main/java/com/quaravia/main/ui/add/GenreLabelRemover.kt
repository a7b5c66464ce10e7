/*
 * On a label click, removes the genre item and its layout from the activity, skipping whichever
 * activity field is null.
 */
package com.quaravia.main.ui.add

import android.widget.LinearLayout

import com.quaravia.main.model.GenreItem

class GenreLabelRemover(
        private val activity: AddBookActivity,
        private val item: GenreItem,
        private val layout: LinearLayout
) : GenreItem.ClickLabelCallback {

    override fun onClickLabel() {
        activity.genreItems?.remove(item)
        activity.genresLayout?.removeView(layout)
    }
}
