/*
 * One question with its answer, shown as a row by HelpAdapter.
 */
package com.quaravia.main.model

data class FAQItem(val question: String, val answer: String)
