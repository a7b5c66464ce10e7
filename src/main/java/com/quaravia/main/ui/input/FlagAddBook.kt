/*
 * Enumerates three add-book modes that carry no values, only their identity.
 */
package com.quaravia.main.ui.input

enum class FlagAddBook {
    FromSearch,
    AddManual,
    AddACopy,
}
