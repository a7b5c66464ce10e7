package com.zalratia.bookapis.entity.google

/** Sale info of a volume; only whether it is an e-book is read. */
data class SaleInfo(
    val isEbook: Boolean,
)
