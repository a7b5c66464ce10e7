package com.quaravia.main.utils

import com.quaravia.main.ui.scan.ScanDefine
import com.quaravia.main.ui.scan.ScanDefine.BarcodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The check digits that decide whether a number is an ISBN (an ISBN search, a keypad entry taken). */
class BarcodeRulesTest {

    @Test
    fun isbnCheckDigits() {
        assertTrue(BarcodeUtils.isValidISBN13("978-0-14-032872-1"))
        assertFalse(BarcodeUtils.isValidISBN13("9780140328722")) // wrong check digit
        assertFalse(BarcodeUtils.isValidISBN13("4006381333931")) // a sound EAN-13, but no book prefix
        assertTrue(BarcodeUtils.isValidISBN10("054792822X")) // X counts ten
        assertFalse(BarcodeUtils.isValidISBN10("0547928221"))
        assertEquals("9780547928227", BarcodeUtils.convertISBN10To13("0-547-92822-X"))
        assertEquals(null, BarcodeUtils.convertISBN10To13("0547928221"))
    }

    @Test
    fun theScannerTakesABarcodeByItsType() {
        // (taken for the type, an ISBN at all)
        assertEquals(true to true, ScanDefine.validateBarcode("9780140328721", BarcodeType.ISBN_CODE_TYPE))
        assertEquals(false to false, ScanDefine.validateBarcode("4006381333931", BarcodeType.ISBN_CODE_TYPE))
        assertEquals(true to false, ScanDefine.validateBarcode("4006381333931", BarcodeType.PRODUCT_CODE_TYPES))
        assertEquals(BarcodeType.ALL_CODE_TYPES, BarcodeType.fetchValue(7))
    }
}
