/*
 * Declares ApiUtils, a singleton object with no members or state.
 */
package com.zalratia.bookapis

object ApiUtils
