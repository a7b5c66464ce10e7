/*
 * Holds a published date as display text, a timestamp and flags for whether month and day are
 * shown, plus the same three values for an origin date, and moves it between JSON text and Android
 * Parcels. toJsonString writes through PublishedDateModelSerializer using the same keys as the
 * SerializedName annotations, so fromJsonString can read the result back with a plain Gson. Text
 * that is not JSON goes to DateFormatter.parsePublishedDate instead. writeToParcel and
 * Creator.createFromParcel must keep the same field order and flag-then-value layout.
 */
package com.quaravia.main.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.DateFormatter

/**
 * Every field is a mutable nullable var; timestamps default to null and the shown flags default to
 * true.
 */
@Suppress("MemberVisibilityCanBePrivate")
data class PublishedDateModel(
    @SerializedName("date_string")
    var dateString: String? = null,
    @SerializedName("timestamp")
    var timestamp: Long? = null,
    @SerializedName("is_month_shown")
    var isMonthShown: Boolean? = true,
    @SerializedName("is_day_shown")
    var isDayShown: Boolean? = true,

    @SerializedName("origin_published_timestamp")
    var originTimestamp: Long? = null,
    @SerializedName("is_origin_month_shown")
    var isOriginMonthShown: Boolean? = true,
    @SerializedName("is_origin_day_shown")
    var isOriginDayShown: Boolean? = true

) : Parcelable {
    /**
     * A new Gson is built on every call, with the custom serializer registered for this class.
     */
    fun toJsonString() = GsonBuilder()
        .registerTypeAdapter(PublishedDateModel::class.java, PublishedDateModelSerializer())
        .create().toJson(this)


    override fun describeContents(): Int = 0
    /**
     * Each nullable field after dateString is written as an int presence flag (0 for null, 1 for
     * set) followed by the value. For example, timestamp = 1000 and isMonthShown = null write int
     * 1, long 1000, then int 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateString)

        if (timestamp == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(timestamp!!)
        }

        if (isMonthShown == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            // A Boolean is stored as int 1 or 0; any nonzero int reads back as true.
            dest.writeInt(if (isMonthShown!!) 1 else 0)
        }

        if (isDayShown == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isDayShown!!) 1 else 0)
        }

        if (originTimestamp == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeLong(originTimestamp!!)
        }

        if (isOriginMonthShown == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isOriginMonthShown!!) 1 else 0)
        }

        if (isOriginDayShown == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isOriginDayShown!!) 1 else 0)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PublishedDateModel> = Creator()

        /**
         * Two models match only if both timestamps are set, both format to the same YYYYMMDD
         * string, and both shown flags are equal.
         */
        fun areTheSamePublishedDate(publishedDateModel1: PublishedDateModel?, publishedDateModel2: PublishedDateModel?): Boolean {
            // If either timestamp is null, the result is false, even when both are null.
            if (publishedDateModel1?.timestamp == null || publishedDateModel2?.timestamp == null) return false
            val timestamp1 = publishedDateModel1.timestamp!!
            val timestamp2 = publishedDateModel2.timestamp!!
            // Timestamps that differ in raw value but format to the same string still count as the
            // same date.
            return if (DateFormatType.YYYYMMDD.format(timestamp1) != DateFormatType.YYYYMMDD.format(timestamp2)) false
            else {
                // The flags are compared with Kotlin ==, so null matches null but does not match
                // true.
                if (publishedDateModel1.isMonthShown != publishedDateModel2.isMonthShown) false
                else publishedDateModel1.isDayShown == publishedDateModel2.isDayShown
            }
        }


        fun fromJsonString(jsonStr: String?): PublishedDateModel? {
            // Null, empty or whitespace-only input returns null without parsing.
            if (jsonStr.isNullOrBlank()) return null
            val str = jsonStr.trim()
            // Anything that looks like a JSON object goes to Gson, the rest is a plain date string
            return if (str.first() == '{' || str.last() == '}') {
                val gson = Gson()
                try {
                    // This return leaves the function directly. Gson reads the keys from the
                    // SerializedName annotations.
                    return gson.fromJson(str, PublishedDateModel::class.java)
                } catch (e: Exception) {
                    // Malformed JSON yields null instead of throwing.
                    null
                }
            } else {
                // Plain text is parsed as a dash-separated year-month-day date; the result comes
                // from DateFormatter.
                DateFormatter.parsePublishedDate(str, DateFormatType.YYYYMMDDDASH)
            }
        }
    }

    class Creator : Parcelable.Creator<PublishedDateModel> {

        /**
         * Reads happen in argument order. Each when reads the presence flag first and reads a
         * value only when the flag is nonzero.
         */
        override fun createFromParcel(parcel: Parcel) = PublishedDateModel(
            dateString = parcel.readString(),
            timestamp = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readLong()
            },
            isMonthShown = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt() != 0
            },
            isDayShown = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt() != 0
            },
            originTimestamp = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readLong()
            },
            isOriginMonthShown = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt() != 0
            },
            isOriginDayShown = when {
                parcel.readInt() == 0 -> null
                else -> parcel.readInt() != 0
            }
        )

        override fun newArray(size: Int): Array<PublishedDateModel?> {
            return arrayOfNulls(size)
        }
    }

}
