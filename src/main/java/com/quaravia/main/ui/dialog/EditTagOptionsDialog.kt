/*
 * Shows the options menu for one tag. newInstance packs the tag's id, name, position, tag count,
 * sort type and a full-list flag into the fragment arguments, and onCreate copies them back into
 * fields. onCreateView then wires each option row so that a tap first reports the tag id and name
 * to the OnEditTagCallBack and then closes the dialog. The callback is held only in a field, not
 * in the arguments, so a newly created instance has none until setListener is called.
 */
package com.quaravia.main.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.quaravia.main.R
import com.quaravia.main.ui.main._const.SortTagsType

class EditTagOptionsDialog : DialogFragment() {
    companion object {
        private const val TAG = "EDIT_TAG_OPTIONS_DIALOG"
        private const val ARG_TAG_ID = "ARG_TAG_ID"
        private const val ARG_TAG_NAME = "ARG_TAG_NAME"
        private const val ARG_TAG_INDEX = "ARG_TAG_INDEX"
        private const val ARG_NUMBER_OF_TAGS = "ARG_NUMBER_OF_TAGS"
        private const val ARG_SORT_TYPE = "ARG_SORT_TYPE"
        private const val ARG_IS_FULL_TAGS = "ARG_IS_FULL_TAGS"


        /**
         * Arguments go into a Bundle so they survive fragment recreation. tagIndex is read as
         * zero-based, because it is compared with 0 and with numberOfTags - 1.
         */
        fun newInstance(
            tagId: Int,
            tagName: String,
            tagIndex: Int,
            numberOfTags: Int,
            sortTagsType: SortTagsType,
            isFullTags: Boolean,
        ): EditTagOptionsDialog {
            val args = Bundle()
            args.putInt(ARG_TAG_ID, tagId)
            args.putString(ARG_TAG_NAME, tagName)
            args.putInt(ARG_TAG_INDEX, tagIndex)
            args.putInt(ARG_NUMBER_OF_TAGS, numberOfTags)
            // SortTagsType is stored as Serializable and read back with a safe cast in onCreate.
            args.putSerializable(ARG_SORT_TYPE, sortTagsType)
            args.putBoolean(ARG_IS_FULL_TAGS, isFullTags)
            val fragment = EditTagOptionsDialog()
            fragment.arguments = args
            return fragment
        }

    }

    // VIEW ELEMENT CALLBACK
    interface OnEditTagCallBack {
        fun onOptionChangeImageOfTagClick(tagId: Int, tagName: String)
        fun onOptionRenameTagClick(tagId: Int, tagName: String)
        fun onOptionMoveTagUpClick(tagId: Int, tagName: String)
        fun onOptionMoveTagDownClick(tagId: Int, tagName: String)
        fun onOptionDeleteTagClick(tagId: Int, tagName: String)
    }

    /**
     * This stays null until setListener is called. Every click handler uses ?., so with no
     * listener a tap only dismisses the dialog.
     */
    private var mListener: OnEditTagCallBack? = null


    // VARIABLES DECLARATION
    private var tagId: Int = -1
    private var tagName: String = ""
    private var tagIndex: Int = -1
    private var numberOfTags: Int = 0
    private var sortTagsType: SortTagsType = SortTagsType.TAG_NAME
    private var isFullTags: Boolean = false

    // DIALOG FUNCTION IMPLEMENTATION
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.SmallDialogStyle)

        arguments?.let {
            tagId = it.getInt(ARG_TAG_ID)
            tagName = it.getString(ARG_TAG_NAME, "")
            tagIndex = it.getInt(ARG_TAG_INDEX)
            numberOfTags = it.getInt(ARG_NUMBER_OF_TAGS)
            // If the value is missing or is not a SortTagsType, this falls back to TAG_NAME, which
            // also keeps the move rows hidden.
            sortTagsType = it.getSerializable(ARG_SORT_TYPE) as? SortTagsType ?: SortTagsType.TAG_NAME
            isFullTags = it.getBoolean(ARG_IS_FULL_TAGS)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val v = inflater.inflate(R.layout.dialog_edit_tag_options, container, false)

        val btnRenameTag = v.findViewById<LinearLayout>(R.id.layoutRenameTag)
        btnRenameTag?.setOnClickListener {
            mListener?.onOptionRenameTagClick(tagId, tagName)
            dismiss()
        }
        // Move rows are wired and shown only for manual sorting, more than one tag and the full
        // tag list. Otherwise their visibility stays as the layout defines it.
        if (sortTagsType == SortTagsType.MANUAL && numberOfTags > 1 && isFullTags) {
            val btnMoveUp = v.findViewById<LinearLayout>(R.id.layoutMoveTagUp)
            btnMoveUp?.setOnClickListener {
                mListener?.onOptionMoveTagUpClick(tagId, tagName)
                dismiss()
            }
            val btnMoveDown = v.findViewById<LinearLayout>(R.id.layoutMoveTagDown)
            btnMoveDown?.setOnClickListener {
                mListener?.onOptionMoveTagDownClick(tagId, tagName)
                dismiss()
            }
            // Both rows are shown first and then hidden at the ends. For example, with 3 tags,
            // index 0 hides Up, index 2 hides Down, and index 1 keeps both.
            btnMoveUp?.visibility = View.VISIBLE
            btnMoveDown?.visibility = View.VISIBLE
            if (tagIndex == 0) {
                btnMoveUp?.visibility = View.GONE
            }
            if (tagIndex == numberOfTags - 1) {
                btnMoveDown?.visibility = View.GONE
            }
        }
        // Delete and rename are wired in every case, whatever the sort type.
        val btnDeleteTag = v?.findViewById<LinearLayout>(R.id.layoutDeleteTag)
        btnDeleteTag?.setOnClickListener {
            mListener?.onOptionDeleteTagClick(tagId, tagName)
            dismiss()
        }

        return v
    }

    // VIEW ELEMENT CALLBACK PUBLIC FUNCTION
    fun setListener(listener: OnEditTagCallBack?) {
        mListener = listener
    }


}
