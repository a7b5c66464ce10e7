package com.quaravia.main.ui.scan

import com.quaravia.main.ui.base.SearchingStatus
import com.quaravia.main.ui.main._const.State

// Combines the four observed values into a single Quad
internal suspend fun combinerProcessor(
    dbState: State.DbState,
    ss: SearchingStatus,
    booleanOne: Boolean,
    booleanTwo: Boolean,
) = Quad(dbState, ss, booleanOne, booleanTwo)
