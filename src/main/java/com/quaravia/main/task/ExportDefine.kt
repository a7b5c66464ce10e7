/*
 * Fixes the layout of exported data. It gives the row position of each settings value and the set
 * of sheet types. For the shelves, lend and tags sheets it gives each field's zero-based column
 * index and its header text. Header text comes from SheetColumnName, so each column's position and
 * name are declared together. The two name-array helpers emit headers in enum declaration order,
 * which in every shown column enum matches index order.
 */
package com.quaravia.main.task

object ExportDefine {

    /**
     * Numbering starts at 1, so no settings value uses row 0.
     */
    enum class SettingsCell(val rowIndex: Int) {
        VERSION_NAME(1),
        VERSION_CODE(2),
        DATE_FORMAT(3),
        PUBLISHED_DATE_FORMAT(4),
        EXPORTED_DATE(5)
        ;
    }

    enum class SheetType {
        SHELVES, LEND, TAGS
    }

    /**
     * Indices run 0 to 29 without gaps in declaration order, so each entry's ordinal equals its
     * index, with SETTINGS last.
     */
    enum class ShelvesSheetColumn(val index: Int, val colName: String) {
        TITLE(0, SheetColumnName.TITLE.value),
        AUTHOR(1, SheetColumnName.AUTHOR.value),
        PUBLISHER(2, SheetColumnName.PUBLISHER.value),
        PUBLISHED_DATE(3, SheetColumnName.PUBLISHED_DATE.value),
        FORMAT(4, SheetColumnName.FORMAT.value),
        PAGES(5, SheetColumnName.PAGES.value),
        SERIES(6, SheetColumnName.SERIES.value),
        VOLUME(7, SheetColumnName.VOLUME.value),
        LANGUAGE(8, SheetColumnName.LANGUAGE.value),
        ISBN(9, SheetColumnName.ISBN.value),
        PAGE_READ(10, SheetColumnName.PAGE_READ.value),
        ITEM_URL(11, SheetColumnName.ITEM_URL.value),
        ICON_PATH(12, SheetColumnName.ICON_PATH.value),
        PHOTO_PATH(13, SheetColumnName.PHOTO_PATH.value),
        IMAGE_URL(14, SheetColumnName.IMAGE_URL.value),
        SUMMARY(15, SheetColumnName.SUMMARY.value),
        LOCATION(16, SheetColumnName.LOCATION.value),
        PRICE(17, SheetColumnName.PRICE.value),
        GENRES(18, SheetColumnName.GENRES.value),
        RATING(19, SheetColumnName.RATING.value),
        DATE_ADDED(20, SheetColumnName.DATE_ADDED.value),
        COPY(21, SheetColumnName.COPY.value),
        READ(22, SheetColumnName.READ.value),
        STARTED_READING_DATE(23, SheetColumnName.STARTED_READING_DATE.value),
        FINISHED_READING_DATE(24, SheetColumnName.FINISHED_READING_DATE.value),
        FAVORITE(25, SheetColumnName.FAVORITE.value),
        COMMENTS(26, SheetColumnName.COMMENTS.value),
        TAGS(27, SheetColumnName.TAGS.value),
        BOOKSHELF(28, SheetColumnName.BOOKSHELF.value),
        SETTINGS(29, SheetColumnName.SETTINGS.value);


        companion object {
            /**
             * Returns all 30 header names in declaration order and can be passed straight to
             * CSVWriter.writeNext. An entry inserted out of index order would shift headers away
             * from their data.
             */
            fun getColumnNameArray(): Array<String> {
                val temp = mutableListOf<String>()
                for (enum in values()) {
                    temp.add(enum.colName)
                }
                return temp.toTypedArray()
            }
        }
    }

    /**
     * Lend sheet columns 0 to 7. The header name property here is columnName rather than colName.
     */
    enum class LendSheetColumn(val index: Int, val columnName: String) {
        TITLE(0, SheetColumnName.TITLE.value),
        AUTHOR(1, SheetColumnName.AUTHOR.value),
        ISBN(2, SheetColumnName.ISBN.value),
        COPY(3, SheetColumnName.COPY.value),
        TRANSACTION_TYPE(4, SheetColumnName.TRANSACTION_TYPE.value),
        PERSON(5, SheetColumnName.PERSON.value),
        START_DATE(6, SheetColumnName.START_DATE.value),
        DUE_DATE(7, SheetColumnName.DUE_DATE.value)

    }
    /**
     * Collects lend headers in declaration order. For example, index 0 yields
     * SheetColumnName.TITLE.value and index 7 yields SheetColumnName.DUE_DATE.value.
     */
    fun getNamesOfLendColumns(): Array<String> {
        val temp = mutableListOf<String>()

        for (enum in LendSheetColumn.values()) {
            temp.add(enum.columnName)
        }
        return temp.toTypedArray()
    }

    /**
     * Tag sheet columns 0 to 7, in the same order as their declarations.
     */
    enum class TagsSheetColumn(val index: Int, val colName: String) {
        TAG_NAME(0, SheetColumnName.TAG_NAME.value),
        TAG_COLOR(1, SheetColumnName.TAG_COLOR.value),
        TAG_IMAGE_PATH(2, SheetColumnName.TAG_IMAGE_PATH.value),
        TAG_IMAGE_URL(3, SheetColumnName.TAG_IMAGE_URL.value),
        TAG_IS_CUSTOM_IMAGE(4, SheetColumnName.TAG_IS_CUSTOM_IMAGE.value),
        TAG_TOTAL_BOOKS(5, SheetColumnName.TAG_TOTAL_BOOKS.value),
        TAG_TOTAL_VALUE(6, SheetColumnName.TAG_TOTAL_VALUE.value),
        TAG_ORDER(7, SheetColumnName.TAG_ORDER.value)
    }
}
