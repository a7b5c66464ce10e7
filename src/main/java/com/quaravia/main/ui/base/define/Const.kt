package com.quaravia.main.ui.base.define

object Const {

    /**
     * Number of books at which the rating dialog is first offered, for new and for old users.
     */
    const val FIRST_TARGET_NEW_USERS_125 = 125
    const val FIRST_TARGET_OLD_USERS_150 = 150

    const val MAX_SHOW_RATING_DIALOG_TIMES = 3
    const val MAX_CLICK_RATE_NOW_BUTTON_TIMES = 2
}
