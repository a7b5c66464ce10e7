/*
 * Supplies the rows of a spinner of reminder dates. The closed spinner shows each item's
 * timestamp, formatted by the activity's dateFormatter. The drop-down list shows each item's label
 * and hides the value text. Both views reuse convertView when the spinner passes one in: they find
 * their TextViews only once, at inflation, and keep them in a ViewHolder stored as the row's tag.
 */
package com.quaravia.main.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.quaravia.main.R
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.ui.base.BaseActivity
import com.quaravia.main.ui.dialog.ReminderDialog.DateReminderItem
import java.util.ArrayList

class ReminderDateArrayAdapter(val activity: BaseActivity, resource: Int, val items: ArrayList<DateReminderItem>) : ArrayAdapter<DateReminderItem>(activity, resource, items) {

    /**
     * The getter reads the formatter from the activity on every access, so the adapter always uses
     * the activity's current instance rather than one captured at construction.
     */
    private val dateFormatter: DateFormatter
        get() = activity.dateFormatter


    private fun getLayoutInflater(): LayoutInflater {
        return activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {

        val holder: ViewHolder
        val rowView = if (convertView != null) {
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups are not repeated.
            holder = convertView.tag as ViewHolder
            convertView
        } else {
            holder = ViewHolder()
            getLayoutInflater().inflate(R.layout.reminder_spinner_dropdown_item, parent, false).apply {
                holder.mLabelView = findViewById(R.id.dropdown_item_label)
                holder.mValueView = findViewById(R.id.dropdown_item_value)
                tag = holder
            }

        }

        holder.mLabelView?.text = items[position].label
        // This drop-down layout is also used by ReminderTimeArrayAdapter, which shows this view;
        // date rows hide it.
        holder.mValueView?.visibility = View.GONE        // not used on date item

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
                // The closed-spinner layout has a single text view, so mValueView stays null on
                // these holders.
                holder.mLabelView = findViewById(R.id.item_text_view)
                tag = holder
            }
        }

        val txt = dateFormatter.format(items[position].timestamp)
        holder.mLabelView?.text = txt
        return rowView
    }

    /**
     * The fields are nullable because getView fills only mLabelView, while getDropDownView fills
     * both.
     */
    private class ViewHolder {
        var mLabelView: TextView? = null
        var mValueView: TextView? = null
    }
}
