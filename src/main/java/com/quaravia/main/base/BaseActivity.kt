/*
 * Gives activities a shared way to show messages, as short system toasts or as toasts inflated
 * from the custom_toast layout with a chosen gravity and vertical offset. It implements the
 * message parts of IBaseContract.IBaseView and leaves the rest of that view contract to
 * subclasses. The string-resource overloads resolve the text with getString and then use the same
 * toast-building code as the plain-string versions.
 */
package com.quaravia.main.base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.quaravia.main.R

abstract class BaseActivity : AppCompatActivity(), IBaseContract.IBaseView {
    override fun <T> showErrorMessage(response: BaseResponse<T>) {

    }

    override fun showErrorMessage(@StringRes messageResId: Int) {
        Toast.makeText(this, getString(messageResId), Toast.LENGTH_SHORT).show()
    }

    override fun showCustomToast(messageId: Int) {
        showCustomToast(getString(messageId))
    }

    /**
     * Only BOTTOM (100 px above the edge) and CENTER (150 px up) produce a toast; any other
     * gravity value shows nothing.
     */
    fun showCustomToast(messageId: Int, gravity: Int) {
        val message = getString(messageId)
        when (gravity) {
            Gravity.BOTTOM -> {
                showCustomToast(message, gravity, 100)
            }

            Gravity.CENTER -> {
                showCustomToast(message, gravity, -150)
            }
        }
    }

    /**
     * Matches the three-argument overload called with Gravity.BOTTOM and a y offset of 100.
     */
    override fun showCustomToast(message: String) {
        val inflater: LayoutInflater = layoutInflater
        val layout: View =
            inflater.inflate(R.layout.custom_toast, findViewById<ViewGroup>(R.id.custom_toast_container))
        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = message
        // The application context is used for the Toast, while the view was inflated from this
        // activity's inflater.
        val toast = Toast(applicationContext)
        toast.setGravity(Gravity.BOTTOM, 0, 100)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }

    /**
     * Open so subclasses can change how every positioned custom toast is built; the other
     * overloads that take a gravity end up here.
     */
    open fun showCustomToast(message: String?, gravity: Int, yOffset: Int) {
        val inflater: LayoutInflater = layoutInflater
        val layout: View =
            inflater.inflate(R.layout.custom_toast, findViewById<ViewGroup>(R.id.custom_toast_container))
        val text = layout.findViewById<TextView>(R.id.toast_text)
        text.text = message
        val toast = Toast(applicationContext)
        toast.setGravity(gravity, 0, yOffset)
        toast.duration = Toast.LENGTH_SHORT
        toast.view = layout
        toast.show()
    }
}
