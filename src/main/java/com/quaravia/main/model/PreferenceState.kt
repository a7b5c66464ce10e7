/*
 * Process-wide mutable flags marking which settings changed; nothing here resets them.
 */
package com.quaravia.main.model

object PreferenceState {
    var isLibNameChange: Boolean = false
    var isBookShelvesChanged: Boolean = false
    var isDateFormatTypeChange: Boolean = false
    var isPublishedDateFormatTypeChange: Boolean = false
    var isChange: Boolean = false
}
