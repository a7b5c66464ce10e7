/*
 * Supplies the rows of a spinner of reminder times. The drop-down list shows each item's label
 * beside its value, and the closed spinner shows the value alone. Rows are reused through a
 * ViewHolder stored as the view's tag. notifyDataChanged replaces mItems and redraws the spinner.
 * Because getCount and both views read mItems, the rows follow the replaced list.
 */
package com.quaravia.main.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quaravia.main.R
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.dialog.ReminderDialog.TimeReminderItem
import java.util.ArrayList

class ReminderTimeArrayAdapter(
            private val activity: BaseActivity,
            resource: Int,
            private var mItems: ArrayList<TimeReminderItem>) : ArrayAdapter<TimeReminderItem>(activity, resource, mItems) {

    private fun getLayoutInflater(): LayoutInflater {
        return activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val rowView = if (convertView != null) {
            holder = convertView.tag as ViewHolder
            convertView
        } else {
            getLayoutInflater().inflate(R.layout.reminder_spinner_dropdown_item, parent, false).apply {
                holder = ViewHolder()
                holder.mLabelView = findViewById(R.id.dropdown_item_label)
                holder.mValueView = findViewById(R.id.dropdown_item_value)
                tag = holder
            }
        }

        holder.mLabelView?.text = mItems[position].label
        holder.mValueView?.text = mItems[position].value
        // ReminderDateArrayAdapter hides this view in the same layout; time rows set it back to
        // visible so that the value appears next to the label.
        holder.mValueView?.visibility = View.VISIBLE

        return rowView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val rowView = if (convertView != null) {
            holder = convertView.tag as ViewHolder
            convertView
        } else {
            getLayoutInflater().inflate(R.layout.reminder_spinner_item, parent, false).apply {
                holder = ViewHolder()
                // The closed spinner's single text view is stored as mValueView here, not as
                // mLabelView, because it shows the value.
                holder.mValueView = findViewById(R.id.item_text_view)
                tag = holder
            }
        }

        holder.mValueView?.text = mItems[position].value
        return rowView
    }

    fun notifyDataChanged(items: ArrayList<TimeReminderItem>) {
        // The adapter's own reference is swapped first, so the redraw that follows reads the new
        // list.
        mItems = items
        notifyDataSetChanged()

    }

    /**
     * This is overridden so the count follows mItems after notifyDataChanged, rather than the list
     * that was given to the ArrayAdapter constructor.
     */
    override fun getCount(): Int = mItems.size

    /**
     * The fields are nullable because getView fills only mValueView, while getDropDownView fills
     * both.
     */
    private class ViewHolder {
        var mLabelView: TextView? = null
        var mValueView: TextView? = null
    }
}
