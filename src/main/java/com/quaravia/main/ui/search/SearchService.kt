/*
 * Lists online search sources with a priority; AMZ and NAVER share 0.
 */
package com.quaravia.main.ui.search

enum class SearchService(val priority: Int) {
    AMZ(0),
    NAVER(0),
    RAKUTEN(1),
    GOODREADS(2),
    GOOGLE(3),
    OPENLIB(4),
    ALL(5)
}
