/*
 * Keeps one user's ID, location, address, name, book count, three shelves and chosen sort order as
 * a Parcelable value, which the @Parcelize-generated code writes into and reads from an Android
 * Parcel.
 */
package com.quaravia.main.model

import android.os.Parcelable
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.android.parcel.Parcelize

@Parcelize
class User(

    var userID : Int = 0,
    var location: FloatArray? = null,
    var address: String? = null,
    var userName: String? = null,
    var numberOfBooks: Int = 0,

    /** 사용자의 전체 책 목록. **/
    var wholeShelf: BookShelf? = null,
    var wishShelf: BookShelf? = null,
    var transactionShelf: BookShelf? = null,


    var sortBooksType: SortBooksType =
            SortBooksType.TITLE
) : Parcelable {

    /**
     * Returns 0, declaring no file descriptors in the parcelled contents.
     */
    override fun describeContents(): Int {
        return 0
    }

}
