package com.zalratia.bookapis.entity.google

/** Records only whether a Google Books volume is offered as PDF. */
data class Pdf(
    val isAvailable: Boolean,
)
