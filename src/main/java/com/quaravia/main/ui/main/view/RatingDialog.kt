/*
 * Shows a rating prompt whose submit and close buttons each report to a host that implements
 * RatingCallBack and then dismiss the dialog. The listener is set only through setListener;
 * without it, both buttons just dismiss, and cancelling by back or an outside tap reports nothing.
 */
package com.quaravia.main.ui.main.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R

class RatingDialog :DialogFragment(){
    private var mListener: RatingCallBack? = null

    interface RatingCallBack{
        fun onClickRateBtn()
        fun onClickRateDlgCloseBtn()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.LargeDialogStyle)
    }

    fun setListener(activity: Activity?) {
        // The cast lets null through but throws ClassCastException for an activity that does not
        // implement RatingCallBack.
        mListener = activity as RatingCallBack?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_rating, container, false)
        val btnSubmit = rootView.findViewById<TextView>(R.id.btn_submit)
        val btnCancel = rootView.findViewById<ImageView>(R.id.btn_cancel)
        btnSubmit.setOnClickListener {
            mListener?.onClickRateBtn()
            dismiss()
        }
        btnCancel.setOnClickListener {
            mListener?.onClickRateDlgCloseBtn()
            dismiss()
        }

        return rootView
    }

    companion object {
        fun newInstance(): RatingDialog {

            return RatingDialog()
        }
    }


}
