/*
 * Reacts only to CONNECTIVITY_CHANGE broadcasts and tells networkListener whether
 * Utils.isNetworkConnected reports a connection. Any other action is ignored, and so is a
 * broadcast that arrives while no listener is set.
 */
package com.quaravia.main.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber

class NetworkReceiver : BroadcastReceiver() {

    var isRegister = false
    var networkListener: NetworkListener? = null

    interface NetworkListener {
        fun reconnectActivity(isNetworkAvailable: Boolean)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == null || action != "android.net.conn.CONNECTIVITY_CHANGE") return
        // The listener is read once into a local, so the same instance both passes the null check
        // and receives the call.
        val network = networkListener ?: return
        if (Utils.isNetworkConnected(context)) {
            Timber.e("NETWORK CONNECTED ")
            network.reconnectActivity(true)
        } else {
            Timber.e("NETWORK DISCONNECTED")
            network.reconnectActivity(false)
        }
    }
}
