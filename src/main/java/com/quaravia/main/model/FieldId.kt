/*
 * Plain integer ids naming the fields of a library item, such as title, author, loan dates and
 * location. Ordinary fields run in blocks from 1 to 29, while rating, favorite, author, merged
 * authors and genres and the loan event sit apart from 100 upward. They are bare Int constants
 * rather than an enum, so nothing checks them for clashes and every value must stay distinct.
 * Callers compare these numbers directly.
 */
package com.quaravia.main.model

object FieldId {

    const val TITLE                  = 1
    const val SERIES                 = 2
    const val VOLUME                 = 3
    const val EDITION                = 4
    const val AUTHOR_LAST_NAME       = 5
    const val AUTHOR_FIRST_NAME      = 6
    const val PUBLISHER              = 7
    const val PUBLISHED_DATE         = 8
    const val ISBN                   = 9

    const val FORMAT                 = 10
    const val COPY                   = 11
    const val LANGUAGE               = 12
    const val PAGES                  = 13
    const val PRICE                  = 14
    const val GENRE                  = 15
    const val QUANTITY               = 16
    const val SUMMARY                = 17
    const val READING_STARTED_DATE   = 18
    const val READING_FINISHED_DATE  = 19

    const val BOOKSHELF              = 20
    const val LOCATION               = 21
    const val TAG                    = 22
    const val DEWEY_DECIMAL          = 23
    const val INTERNAL_BARCODE       = 24
    const val DATE_ADDED             = 25
    const val PERSON                 = 26
    const val LOAN_START_DATE        = 27
    const val LOAN_DUE_DATE          = 28
    const val COMMENT                = 29

    /**
     * Starting at 100 keeps these ids clear of the 1 to 29 block if more ordinary fields are
     * added.
     */
    const val RATING                 = 100
    const val FAVORITE               = 101
    const val AUTHOR                 = 102
    const val MERGED_AUTHORS         = 103
    const val MERGED_GENRES          = 104
    const val LOAN_EVENT             = 105
}
