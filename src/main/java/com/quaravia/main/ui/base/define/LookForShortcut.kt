/*
 * Parses search prefixes and highlights keywords in displayed search results. A prefix is a
 * four-character tag ending in a colon at the start of the input. The parsers look for one in
 * trimmed, lowercased text, accept it only if it is in SHORTCUT_ARRAY, and cut it from the
 * original text. The highlight methods wrap the first case-insensitive match of a keyword in an
 * HTML span with a background color. highlightKeyword can return that markup as a String or parse
 * it into a Spanned.
 */
package com.quaravia.main.ui.base.define

import android.content.Context
import android.text.Spanned
import android.text.SpannedString
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.quaravia.main.R
import timber.log.Timber

//+++++++++++++++++++++++++++++++++++++++++++++++++
object LookForShortcut {

    const val PUBLISHER: String = "pub:"
    const val SERIES: String = "ser:"
    const val GENRE : String = "gen:"
    const val SUMMARY: String = "sum:"
    const val LOCATION: String = "loc:"
    const val DEWEY_DECIMAL: String = "ddc:"
    const val INTERNAL_BARCODE: String = "ibc:"
    const val COMMENT: String = "com:"
    const val USER: String = "usr:"
    const val ALL: String = "all:"
    /**
     * The parsers accept a prefix only if it appears in this array, so reassigning this var
     * changes which prefixes they recognize.
     */
    var SHORTCUT_ARRAY: Array<String> = arrayOf(
        PUBLISHER,
        SERIES,
        GENRE,
        SUMMARY,
        LOCATION,
        DEWEY_DECIMAL,
        INTERNAL_BARCODE,
        COMMENT,
        USER,
        ALL
    )

    //=============================================================================
    inline fun <reified T> highlightKeyword(
        textToShow: String?,
        keyword: String,
        context: Context?
    ): T? {

        var highlightTextOrNull: T? = null
        if (!textToShow.isNullOrBlank()) {

            var allPossibleTagsRemoved: String = if (T::class == Spanned::class) TextUtils.htmlEncode(textToShow) else textToShow
            // The match ignores case, but the substring below keeps the text's own casing. For
            // example, text "Harry Potter" with keyword "potter" gives index 6 and textToReplace
            // "Potter". An empty keyword is found at index 0, so no span is added, yet the Spanned
            // branch still parses the text as HTML.
            val startIndexToSearch: Int = textToShow.indexOf(keyword, 0, true)
            if (keyword.isNotBlank() && startIndexToSearch != -1) {

                //Get the keyword which is represented in the text
                val textToReplace: String = textToShow.substring(startIndexToSearch, keyword.length + startIndexToSearch)
                Timber.v( "textToReplace = $textToReplace" )

                //Color resource value when a context is available, otherwise a fixed yellow
                val highLightColor: Any = if (context != null) ContextCompat.getColor(context, R.color.highlightTextColor) else "#FFFF00"
                Timber.v( "highLightColor = $highLightColor" )
                allPossibleTagsRemoved = if (T::class == Spanned::class) {
                    TextUtils.htmlEncode(textToShow.substring(0, startIndexToSearch)) +
                        "<span style=\"background-color:$highLightColor\">${TextUtils.htmlEncode(textToReplace)}</span>" +
                        TextUtils.htmlEncode(textToShow.substring(startIndexToSearch + keyword.length))
                } else textToShow.replaceFirst(
                    textToReplace, "<span style=\"background-color:$highLightColor\">${textToReplace}</span>", true
                )
            }

            // Any T other than String or Spanned leaves the result null, even for non-blank text.
            when (T::class) {
                String::class -> {
                    highlightTextOrNull = allPossibleTagsRemoved as T?
                }
                Spanned::class -> {

                    // Only text that got a match is parsed as HTML. Unmatched text is wrapped
                    // as-is, so any markup-like characters in it stay literal.
                    highlightTextOrNull = if (startIndexToSearch != -1) {

                        HtmlCompat.fromHtml(allPossibleTagsRemoved, HtmlCompat.FROM_HTML_MODE_LEGACY) as T
                    } else {

                        SpannedString.valueOf(textToShow) as T
                    }
                }
            }
        }

        //If the text to show is null or blank, return null
        return highlightTextOrNull
    }

    //=============================================================================
    fun highlightPartOfKeyword(
        textToShow: String,
        partOfKeyword: String,
        context: Context?
    ): String {

        val startIndexToSearch: Int = textToShow.indexOf(partOfKeyword, 0, true)
        // Works like highlightKeyword but always returns a String. When there is no match or the
        // fragment is blank, the input comes back unchanged.
        return if (partOfKeyword.isNotBlank() && startIndexToSearch != -1) {

            //Get the keyword which is represented in the text
            val textToReplace: String = textToShow.substring(startIndexToSearch, partOfKeyword.length + startIndexToSearch)
            Timber.v( "textToReplace = $textToReplace" )

            //Color resource value when a context is available, otherwise a fixed yellow
            val highLightColor: Any = if (context != null) ContextCompat.getColor(context, R.color.highlightTextColor) else "#FFFF00"
            Timber.v( "highLightColor = $highLightColor" )
            textToShow.replaceFirst(
                textToReplace, "<span style=\"background-color:$highLightColor\">${textToReplace}</span>", true
            )
        } else {
            textToShow
        }
    }
    //------------------------------------------------------------------------------
    /**
     * Means: that there is no shortcut prefix (other than "all:") making a search for other term(s) than common word(s)
     **/
    fun isSearchCommonFields(searchTxt: String): Pair<Boolean,String> {
        // The result is true when there is no prefix, an unknown prefix, or "all:". The second
        // value is the text left after any known prefix.
        val found = isSearchNonCommonFields(searchTxt)
        val isCommon: Boolean = !found.first
        return Pair(isCommon, found.second)
    }
    //------------------------------------------------------------------------------
    fun isSearchNonCommonFields(searchText: String): Pair<Boolean,String> {
        val s2find = searchText.trim().lowercase()
        // For example, " Pub:Tolkien" lowercases to "pub:tolkien". The colon is at index 3, so the
        // prefix is "pub:" and isNonCommon is true. The remaining text is cut from the
        // untrimmed-case original, giving "Tolkien". With "all:x", isNonCommon is false and the
        // remaining text is "x". With "abc:x", the whole input is returned untouched.
        val foundShortcutOrEmpty: String = if ( s2find.indexOf(":") == 3 ) s2find.substring(0,4) else ""
        val isNonCommon = SHORTCUT_ARRAY.contains(foundShortcutOrEmpty) && foundShortcutOrEmpty !=  ALL
        val remainingText = if ( SHORTCUT_ARRAY.contains(foundShortcutOrEmpty) ) searchText.trimStart().substring(4) else searchText

        return Pair(isNonCommon, remainingText)
    }
    //=============================================================================
    fun splitPrefixAndPlainKeyword(searchText: String): Pair<String, String> {
        val s2find = searchText.trim().lowercase()

        // Blank input returns two empty strings before any index or substring work.
        if ( s2find.isBlank() ) return Pair("","")

        val foundShortcutOrEmpty: String = if ( s2find.indexOf(":") == 3 ) s2find.substring(0,4) else ""

        val remainingText = if ( SHORTCUT_ARRAY.contains(foundShortcutOrEmpty) ) searchText.trimStart().substring(4) else searchText

        // The prefix is returned even when it is not in SHORTCUT_ARRAY. For example, "abc:x"
        // yields ("abc:", "abc:x"), because only known prefixes are cut from the text.
        return Pair(foundShortcutOrEmpty.trim(), remainingText.trim())
    }

}
//+++++++++++++++++++++++++++++++++++++++++++++++++
