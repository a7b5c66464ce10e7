/*
 * Lists book search sources, each with an integer priority.
 */
package com.zalratia.bookapis

enum class SearchService(val priority: Int) {
    AMZ(5),
    NAVER(5),
    RAKUTEN(4),
    GOOGLE(3),
    GOODREADS(2),
    OPENLIB(1),
    ALL(0);

    companion object {
        /**
         * Matches by name, not by priority: GOOGLE (3) counts as high, while GOODREADS (2) does
         * not.
         */
        fun isHighPriority(source: SearchService) = when (source) {
            AMZ, NAVER, RAKUTEN, GOOGLE -> true
            else -> false
        }
    }
}
