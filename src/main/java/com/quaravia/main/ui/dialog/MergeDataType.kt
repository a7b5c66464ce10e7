/*
 * Lists two data-handling choices, REPLACE and MERGE, with no attached values.
 */
package com.quaravia.main.ui.dialog

enum class MergeDataType {
    REPLACE,
    MERGE;
}
