/*
 * Declares an empty class with no members, constructor parameters or behaviour.
 */
package com.quaravia.main.utils

class LogUtils
