// Stand-in for MPAndroidChart's value formatters (com.github.mikephil:MPAndroidChart, which no registry serves).
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.PieChart
import java.text.DecimalFormat

/** Turns a value (an entry's value or an axis position) into the text drawn for it. */
open class ValueFormatter {
    open fun getFormattedValue(value: Float): String = DecimalFormat("###,###,##0.#").format(value)
}

/** One decimal and " %" while the pie chart shows percentages. */
class PercentFormatter(private val pieChart: PieChart?) : ValueFormatter() {
    private val format = DecimalFormat("###,###,##0.0")

    override fun getFormattedValue(value: Float): String =
        if (pieChart?.isUsePercentValuesEnabled != false) format.format(value) + " %" else format.format(value)
}
