/*
 * Holds a date as optional text plus an optional numeric timestamp and moves it between JSON,
 * Parcel and plain strings. fromJsonString accepts either a bare date string or a JSON object, and
 * fills a missing timestamp by parsing the text through the supplied DateFormatter. toJsonString
 * writes the model back out through DateModelSerializer. writeToParcel and CREATOR must keep the
 * same field order and null flag.
 */
package com.quaravia.main.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.quaravia.main.di.DateFormatType
import com.quaravia.main.di.DateFormatter

data class DateModel(
    @SerializedName("date_string")
    var dateString: String? = null,
    @SerializedName("timestamp")
    var timestamp: Long? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateModel> = object : Parcelable.Creator<DateModel> {
            override fun createFromParcel(src: Parcel): DateModel {
                return DateModel(
                    dateString = src.readString(),
                    timestamp = if (src.readInt() == 0) null else
                        src.readLong()
                )
            }

            override fun newArray(size: Int): Array<DateModel?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when dateFormatter is null or its parse gives null; isDateTime picks
         * parseDateTime over parseDate.
         */
        private fun parseDateString(
            dateStr: String, dateFormatter: DateFormatter?, isDateTime: Boolean): Long? {
            val date = if (isDateTime) {
                dateFormatter?.parseDateTime(dateStr)
            } else {
                dateFormatter?.parseDate(dateStr)
            }
            return date?.time
        }

        /**
         * Compares calendar days only, via MMDDYYYY text, so two times on the same day match; a
         * null model or timestamp on either side gives false, even when both are null.
         */
        fun areTheSameDateModel(dateModel1: DateModel?, dateModel2: DateModel?): Boolean {
            val timestamp1 = dateModel1?.timestamp ?: return false
            val timestamp2 = dateModel2?.timestamp ?: return false

            val dateString1 = DateFormatType.MMDDYYYY.format(timestamp1)
            val dateString2 = DateFormatType.MMDDYYYY.format(timestamp2)

            return dateString1 == dateString2
        }

        fun fromJsonString(
            jsonStr: String?, dateFormatter: DateFormatter?, isDateTime: Boolean
        ): DateModel? {
            if (jsonStr.isNullOrBlank()) {
                return null
            }

            val input = jsonStr.trim()
            // Only input lacking both a leading '{' and a trailing '}' is handled as plain text;
            // "{abc" still goes to Gson.
            if (input.first() != '{' && input.last() != '}') {
                val timestamp = parseDateString(input, dateFormatter, isDateTime)
                return DateModel(input, timestamp)
            }

            val gson = Gson()
            return try {
                val dateModel = gson.fromJson(input,  DateModel::class.java)
                val dateStr = dateModel.dateString?.trim()
                // A timestamp already in the JSON wins, and the text is parsed only when it is
                // absent.
                if (dateModel.timestamp == null && !dateStr.isNullOrBlank()) {
                    dateModel.timestamp = parseDateString(dateStr, dateFormatter, isDateTime)
                }
                dateModel
            } catch (ignore: Exception) {
                null
            }
        }

        fun fromJsonString(jsonStr: String?, isDateTime: Boolean): DateModel? {
            return fromJsonString(jsonStr, dateFormatter = null, isDateTime = isDateTime)
        }

        fun fromJsonString(jsonStr: String?, dateFormatter: DateFormatter?
        ): DateModel? {
            return fromJsonString(jsonStr, dateFormatter = dateFormatter, isDateTime = false)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    fun toJsonString(): String {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(DateModel::class.java, DateModelSerializer())
        return gsonBuilder.create().toJson(this)
    }

    /**
     * The presence flag is written before the long so a null timestamp survives the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(dateString)
        dest.writeInt(if (timestamp != null) 1 else 0)
        timestamp?.let { tm -> dest.writeLong(tm) }
    }

}
