package com.quaravia.main._application

import android.util.Log

/**
 * The app's log: a tag, a message and, optionally, a Throwable or any object that is logged beside it.
 */
object Ilog {
  fun v(tag: String?, msg: String, extra: Any? = null) = log(Log.VERBOSE, tag, msg, extra)
  fun d(tag: String?, msg: String, extra: Any? = null) = log(Log.DEBUG, tag, msg, extra)
  fun i(tag: String?, msg: String, extra: Any? = null) = log(Log.INFO, tag, msg, extra)
  fun w(tag: String?, msg: String, extra: Any? = null) = log(Log.WARN, tag, msg, extra)
  fun e(tag: String?, msg: String, extra: Any? = null) = log(Log.ERROR, tag, msg, extra)

  private fun log(priority: Int, tag: String?, msg: String, extra: Any?) {
    val text = when (extra) {
      null -> msg
      is Throwable -> msg + "\n" + Log.getStackTraceString(extra)
      else -> "$msg, $extra"
    }
    Log.println(priority, tag ?: "Ilog", text)
  }
}
