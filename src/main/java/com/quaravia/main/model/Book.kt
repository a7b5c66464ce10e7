/*
 * Holds one library book record as a mutable data class and moves it between Android components by
 * hand-written Parcelable code. Several values exist twice, as a JSON string and as a parsed model
 * object. parseJsonString fills the objects from the strings, and toJsonString fills the strings
 * back from the objects. writeToParcel and CREATOR.createFromParcel must walk the fields in the
 * same order, because the parcel carries no field names, only a sequence of ints, longs and
 * strings.
 */
package com.quaravia.main.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.ui.main._const.SortBooksType
import kotlinx.parcelize.parcelableCreator

/**
 * Every property is a constructor parameter, so the generated equals, hashCode and copy cover all
 * of them, including list-position and screen fields such as bookPos and sourceActivity. Most
 * fields default to null; quantity defaults to 1 and posInWholeShelf to -1.
 */
@Entity(tableName = "book_library")
data class Book(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "_id") var id: Int? = null,
    @ColumnInfo(name = "ISBN") var isbn: String? = null,
    @ColumnInfo(name = "ISBN10") var isbn10: String? = null,
    @Ignore var productId: String? = null,
    @Ignore var goodReadId: String? = null,
    @ColumnInfo(name = "Title") var title: String? = null,
    @ColumnInfo(name = "Author") var author1: String? = null,
    @ColumnInfo(name = "Author2") var author2: String? = null,
    @ColumnInfo(name = "Author3") var contributorsJsonStr: String? = null,
    @Ignore var contributorList: ContributorList? = null,
    @ColumnInfo(name = "Translator") var translator: String? = null,
    @ColumnInfo(name = "Publisher") var publisher: String? = null,
    @ColumnInfo(name = "Published_Date") var publishedDateJsonStr: String? = null,
    @Ignore var publishedDate: PublishedDateModel? = null,
    @ColumnInfo(name = "Pages_Number") var pageNumber: Int? = null,
    @ColumnInfo(name = "Series") var series: String? = null,
    @ColumnInfo(name = "Volume") var volume: Int? = null,
    @ColumnInfo(name = "Language") var language: String? = null,
    @ColumnInfo(name = "Image_Url") var largeImageUrl: String? = null,
    @Ignore var smallImageUrl: String? = null,
    @ColumnInfo(name = "Icon_Path") var iconPath: String? = null,
    @ColumnInfo(name = "Photo_Path") var photoPath: String? = null,
    @ColumnInfo(name = "Summary") var summary: String? = null,
    @ColumnInfo(name = "Hard_Cover") var format: Int? = null,
    @ColumnInfo(name = "Ebook") var location: String? = null,
    @ColumnInfo(name = "Width") var readingStartedDate: Long? = null,
    @ColumnInfo(name = "Height") var readingFinishedDate: Long? = null,
    @ColumnInfo(name = "Price") var price: Long? = null,
    @ColumnInfo(name = "Category") var genre: String? = null,
    @Ignore var quantity: Int = 1,
    @ColumnInfo(name = "Rating") var rating: String? = null,
    @ColumnInfo(name = "Rating_Count") var alarmRequestCode: Int? = null,
    @ColumnInfo(name = "Reviews") var dateAddedJsonStr: String? = null,
    @ColumnInfo(name = "Reviews_Count") var currentPage: Int? = null,
    @ColumnInfo(name = "Item_Url") var itemUrl: String? = null,
    @ColumnInfo(name = "Item_AffiliateId_Url") var affiliateUrl: String? = null,
    @ColumnInfo(name = "Copy") var copy: Int? = null,
    @ColumnInfo(name = "Read") var read: Int? = null,
    @ColumnInfo(name = "Favorite") var favorite: Int? = null,
    @ColumnInfo(name = "Wish") var wish: Int? = null,
    @ColumnInfo(name = "Lend_or_Borrow") var transactionType: Int? = null,
    @Ignore var dateAdded: DateModel? = null,
    @ColumnInfo(name = "Person") var person: String? = null,
    @ColumnInfo(name = "Start_Date") var loanStartDateJsonStr: String? = null,
    @Ignore var loanStartDate: DateModel? = null,
    @ColumnInfo(name = "Due_Date") var loanDueDateJsonStr: String? = null,
    @Ignore var loanDueDate: DateModel? = null,
    @ColumnInfo(name = "Return_Date") var reminderDateAndTimeJsonStr: String? = null,
    @Ignore var reminderDateAndTime: DateModel? = null,
    @ColumnInfo(name = "Comment") var comment: String? = null,
    @Ignore var tags: String? = null,
    @ColumnInfo(name = "Location") var bookShelf: String? = null,
    @ColumnInfo(name = "SubTitle") var subTitle: String? = null,
    @ColumnInfo(name = "Original_Title") var originalTitle: String? = null,
    @ColumnInfo(name = "Sorted_Title") var sortedTitle: String? = null,
    @ColumnInfo(name = "Edition") var edition: String? = null,
    @ColumnInfo(name = "Original_Language") var originalLanguage: String? = null,
    @ColumnInfo(name = "Covers") var coversJson: String? = null,
    @ColumnInfo(name = "Internal_Barcode") var internalBarcode: String? = null,
    @ColumnInfo(name = "Identifiers") var identifiersJson: String? = null,
    @ColumnInfo(name = "Classifications") var classificationsJson: String? = null,
    @ColumnInfo(name = "Dewey") var dewey: String? = null,
    @ColumnInfo(name = "LCC") var lcc: String? = null,
    @ColumnInfo(name = "Color") var color: String? = null,
    @ColumnInfo(name = "Price_On_Cover") var priceOnCover: Long? = null,
    @ColumnInfo(name = "Currency") var currency: String? = null,
    @ColumnInfo(name = "Estimated_Value") var estimatedValue: Long? = null,
    @ColumnInfo(name = "Estimated_Currency") var estimatedCurrency: String? = null,
    @ColumnInfo(name = "Media_Link") var mediaLink: String? = null,
    @ColumnInfo(name = "Returned_Date") var loanReturnedDateJsonStr: String? = null,
    @ColumnInfo(name = "Purchased_Date") var purchasedDateJsonStr: String? = null,
    @ColumnInfo(name = "Status") var status: Int? = null,
    @ColumnInfo(name = "Condition") var condition: String? = null,
    @ColumnInfo(name = "Deleted_At") var deletedAt: String? = null,
    @Ignore var library: Int? = null,
    @Ignore var isShared: Boolean? = null,
    @Ignore var bookPos: Int = 0,
    @Ignore var posInWholeShelf: Int = -1,
    @Ignore var isShowDetailTab: Boolean = true,
    @Ignore var sourceActivity: Int = 0,
    @Ignore var sortBooksType: SortBooksType? = null,
    @Ignore var ascending: Boolean? = null
) : Parcelable {
    companion object {

        private val TAG: String = Book::class.java.simpleName

        @JvmField
        val CREATOR = object : Parcelable.Creator<Book> {
            // The Book constructor is called with positional arguments, so each read must land in
            // the same slot as its property and follow the order of writeToParcel. A new property
            // has to go into the constructor, writeToParcel and this list at matching positions.
            // Nullable values first read a flag int, where 0 means null and anything else means a
            // value follows; for example the ints 1, 42 give id = 42 and a lone 0 gives null.
            override fun createFromParcel(parcel: Parcel) =
                Book(
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else parcelableCreator<ContributorList>().createFromParcel(this) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else PublishedDateModel.CREATOR.createFromParcel(this) },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else DateModel.CREATOR.createFromParcel(this) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else DateModel.CREATOR.createFromParcel(this) },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else DateModel.CREATOR.createFromParcel(this) },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else DateModel.CREATOR.createFromParcel(this) },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readLong() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.run { if (readInt() == 0) null else readInt() },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 },
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.run { if (readInt() == 0) null else enumValueOf<SortBooksType>(readString()!!) },
                    parcel.run { if (readInt() == 0) null else readInt() != 0 }
                )

            // Returns an array of the requested size filled with nulls, which the platform fills
            // when it reads a typed array of books.
            override fun newArray(size: Int) = arrayOfNulls<Book>(size)
        }

        /**
         * Builds on the no-argument newBook, so a titled book gets the same defaults plus the
         * given title.
         */
        fun newBook(title: String): Book {
            val book = newBook()
            book.title = title
            return book
        }

        /**
         * Starts a new record with copy, format and favorite set to 0 and dateAdded stamped with
         * DateFormatter's current timestamp. dateAddedJsonStr is left null until toJsonString is
         * called, so code that reads only the string form sees no date before then.
         */
        fun newBook(): Book {
            val book = Book()
            book.copy = 0
            book.dateAdded = DateModel(
                timestamp = DateFormatter.getCurrentTimestamp()
            )

            book.format = 0
            book.favorite = 0
            return book
        }
    }


    // Prefers the local photo and falls back to the icon only when photoPath is null, empty or
    // whitespace. For example, photoPath " " and iconPath "a.png" give "a.png".
    val imagePath: String?
        get() = if (photoPath.isNullOrBlank()) iconPath else photoPath

    // Uses the same rule for remote images. largeImageUrl wins unless it is blank, and then
    // smallImageUrl is returned, which may itself be null.
    val imageUrl: String?
        get() = if (largeImageUrl.isNullOrBlank()) smallImageUrl else largeImageUrl


    // Returns 0 to report that the parcel holds no special objects such as file descriptors.
    override fun describeContents() = 0

    // Replaces the six parsed objects with values built from their JSON strings and returns the
    // same instance so the call can be chained. Any previously set object is overwritten, even
    // when its string is null. Only the reminder date is parsed with isDateTime = true.
    // loanReturnedDateJsonStr and purchasedDateJsonStr have no object form and are left as they
    // are.
    fun parseJsonString(dateFormatter: DateFormatter): Book {
        this.contributorList = ContributorList.fromJsonString(contributorsJsonStr)
        this.publishedDate = PublishedDateModel.fromJsonString(publishedDateJsonStr)

        this.dateAdded = DateModel.fromJsonString(dateAddedJsonStr, dateFormatter)
        this.loanStartDate = DateModel.fromJsonString(loanStartDateJsonStr, dateFormatter)
        this.loanDueDate = DateModel.fromJsonString(loanDueDateJsonStr, dateFormatter)
        this.reminderDateAndTime = DateModel.fromJsonString(
            jsonStr = reminderDateAndTimeJsonStr,
            dateFormatter = dateFormatter,
            isDateTime = true
        )

        return this
    }

    // This is the reverse of parseJsonString. It mutates this book and returns it, and a null
    // object sets its string to null, so call it before reading or storing the string fields.
    fun toJsonString(): Book {
        this.contributorsJsonStr = this.contributorList?.toJsonString()
        this.publishedDateJsonStr = this.publishedDate?.toJsonString()

        this.dateAddedJsonStr = this.dateAdded?.toJsonString()
        this.loanStartDateJsonStr = this.loanStartDate?.toJsonString()
        this.loanDueDateJsonStr = this.loanDueDate?.toJsonString()
        this.reminderDateAndTimeJsonStr = this.reminderDateAndTime?.toJsonString()

        return this
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Nullable Int pattern: writes 1 and then the value, or just 0 when null. run returns
        // Unit, which is not null, so the elvis branch runs only when id itself is null.
        id?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(isbn)
        dest.writeString(isbn10)
        dest.writeString(productId)
        dest.writeString(goodReadId)
        dest.writeString(title)
        dest.writeString(author1)
        dest.writeString(author2)
        dest.writeString(contributorsJsonStr)
        // A present nested Parcelable writes its flag and then its own fields inline.
        // createFromParcel reads them in place with ContributorList.CREATOR, so the nested layout
        // becomes part of this record's sequence.
        contributorList?.run { dest.writeInt(1); this.writeToParcel(dest, flags) } ?: dest.writeInt(
            0
        )
        dest.writeString(translator)
        dest.writeString(publisher)
        dest.writeString(publishedDateJsonStr)
        publishedDate?.run { dest.writeInt(1); this.writeToParcel(dest, flags) } ?: dest.writeInt(0)
        pageNumber?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(series)
        volume?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(language)
        dest.writeString(largeImageUrl)
        dest.writeString(smallImageUrl)
        dest.writeString(iconPath)
        dest.writeString(photoPath)
        dest.writeString(summary)
        format?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(location)
        // Long fields use the same flag scheme but write the value with writeLong. The reading
        // side must use readLong for these three slots, or every later field shifts.
        readingStartedDate?.run { dest.writeInt(1); dest.writeLong(this) } ?: dest.writeInt(0)
        readingFinishedDate?.run { dest.writeInt(1); dest.writeLong(this) } ?: dest.writeInt(0)
        price?.run { dest.writeInt(1); dest.writeLong(this) } ?: dest.writeInt(0)
        dest.writeString(genre)
        // quantity is non-null, so it is written bare with no flag and read back with a single
        // readInt.
        dest.writeInt(quantity)
        dest.writeString(rating)
        alarmRequestCode?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(dateAddedJsonStr)
        currentPage?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(itemUrl)
        dest.writeString(affiliateUrl)
        copy?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        read?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        favorite?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        wish?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        transactionType?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        // The four DateModel fields each sit right after their JSON string, matching the
        // constructor order. The date model is the fifth nested Parcelable written inline here.
        dateAdded?.run { dest.writeInt(1); this.writeToParcel(dest, flags) } ?: dest.writeInt(0)
        dest.writeString(person)
        dest.writeString(loanStartDateJsonStr)
        loanStartDate?.run { dest.writeInt(1); this.writeToParcel(dest, flags) } ?: dest.writeInt(0)
        dest.writeString(loanDueDateJsonStr)
        loanDueDate?.run { dest.writeInt(1); this.writeToParcel(dest, flags) } ?: dest.writeInt(0)
        dest.writeString(reminderDateAndTimeJsonStr)
        reminderDateAndTime?.run { dest.writeInt(1); this.writeToParcel(dest, flags) }
            ?: dest.writeInt(0)
        dest.writeString(comment)
        dest.writeString(tags)
        dest.writeString(bookShelf)
        dest.writeString(subTitle)
        dest.writeString(originalTitle)
        dest.writeString(sortedTitle)
        dest.writeString(edition)
        dest.writeString(originalLanguage)
        dest.writeString(coversJson)
        dest.writeString(internalBarcode)
        dest.writeString(identifiersJson)
        dest.writeString(classificationsJson)
        dest.writeString(dewey)
        dest.writeString(lcc)
        dest.writeString(color)
        // priceOnCover and estimatedValue are flagged longs, while their currency strings are
        // written plainly as nullable strings.
        priceOnCover?.run { dest.writeInt(1); dest.writeLong(this) } ?: dest.writeInt(0)
        dest.writeString(currency)
        estimatedValue?.run { dest.writeInt(1); dest.writeLong(this) } ?: dest.writeInt(0)
        dest.writeString(estimatedCurrency)
        dest.writeString(mediaLink)
        dest.writeString(loanReturnedDateJsonStr)
        dest.writeString(purchasedDateJsonStr)
        status?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        dest.writeString(condition)
        dest.writeString(deletedAt)
        library?.run { dest.writeInt(1); dest.writeInt(this) } ?: dest.writeInt(0)
        // A nullable Boolean takes two ints when present and one when null. true gives 1, 1, false
        // gives 1, 0, and null gives 0. The reader rebuilds it as readInt() != 0 after the flag.
        isShared?.run { dest.writeInt(1); dest.writeInt(if (this) 1 else 0) } ?: dest.writeInt(0)
        // These four non-null screen-state fields are written bare. isShowDetailTab is stored as 1
        // or 0.
        dest.writeInt(bookPos)
        dest.writeInt(posInWholeShelf)
        dest.writeInt(if (isShowDetailTab) 1 else 0)
        dest.writeInt(sourceActivity)
        // The enum is sent by its constant name and restored with enumValueOf. A name with no
        // matching SortBooksType constant makes reading throw IllegalArgumentException, and a null
        // string makes the non-null assertion throw.
        sortBooksType?.run { dest.writeInt(1); dest.writeString(this.name) }
            ?: dest.writeInt(0)
        // ascending is written last and must stay the final read in createFromParcel. It uses the
        // same two-int nullable Boolean layout as isShared.
        ascending?.run { dest.writeInt(1); dest.writeInt(if (this) 1 else 0) }
            ?: dest.writeInt(0)
    }
}
