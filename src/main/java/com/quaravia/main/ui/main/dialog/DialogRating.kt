/*
 * Shows a rating prompt whose submit and close controls each notify the listener set through
 * setListener and then dismiss the dialog. Views are looked up by id on the inflated layout rather
 * than through a binding, with submit as a TextView and cancel as an ImageView.
 */
package com.quaravia.main.ui.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseDialogFragment

class DialogRating : BaseDialogFragment() {

    companion object {
        fun newInstance(): DialogRating {
            return DialogRating()
        }
    }

    private var mListener: RatingCallBack? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.dialog_rating, container, false)

        val btnSubmit = rootView.findViewById<TextView>(R.id.btn_submit)
        val btnCancel = rootView.findViewById<ImageView>(R.id.btn_cancel)


        // The listener is called before dismiss, so it runs while the dialog is still showing;
        // with no listener set, the click only closes the dialog.
        btnSubmit.setOnClickListener {

            mListener?.onButtonRateClick()

            dismiss()
        }

        btnCancel.setOnClickListener {

            mListener?.onButtonCloseOfRateDialogClick()

            dismiss()
        }


        return rootView
    }

    interface RatingCallBack {
        fun onButtonRateClick()
        fun onButtonCloseOfRateDialogClick()
    }


    fun setListener(listener: RatingCallBack?) {
        this.mListener = listener
    }


}
