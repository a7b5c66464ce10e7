// Stand-in for MPAndroidChart's entries, data sets and chart data (com.github.mikephil:MPAndroidChart, which no registry serves).
package com.github.mikephil.charting.data

import android.graphics.Color
import android.graphics.Typeface
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.utils.MPPointF

open class Entry(var x: Float, var y: Float)

class BarEntry(x: Float, y: Float) : Entry(x, y)

/** A pie slice: its value (y) and label. */
class PieEntry(value: Float, val label: String?) : Entry(0f, value) {
    val value: Float get() = y
}

open class DataSet<E : Entry>(val entries: List<E>, val label: String?) {
    var colors: List<Int> = listOf(Color.rgb(140, 234, 255))
    var color: Int
        get() = colors[0]
        set(value) { colors = listOf(value) }
    var valueTextColor = Color.BLACK
    /** In dp. */
    var valueTextSize = 17f
    var valueTypeface: Typeface? = null
    var valueFormatter: ValueFormatter = ValueFormatter()
    var axisDependency = YAxis.AxisDependency.LEFT
    var isDrawValuesEnabled = true
    var isDrawIconsEnabled = true
    var iconsOffset = MPPointF(0f, 0f)

    fun getColor(index: Int): Int = colors[index % colors.size]
    fun setDrawValues(enabled: Boolean) { isDrawValuesEnabled = enabled }
    fun setDrawIcons(enabled: Boolean) { isDrawIconsEnabled = enabled }
}

class BarDataSet(entries: List<BarEntry>, label: String?) : DataSet<BarEntry>(entries, label)

class LineDataSet(entries: List<Entry>, label: String?) : DataSet<Entry>(entries, label) {
    enum class Mode { LINEAR, STEPPED, CUBIC_BEZIER, HORIZONTAL_BEZIER }

    var mode = Mode.LINEAR
    /** In dp, as the circle radius. */
    var lineWidth = 1f
    var circleRadius = 4f
    var fillColor = Color.rgb(140, 234, 255)
    var circleColors: List<Int> = listOf(Color.rgb(140, 234, 255))

    fun setCircleColor(color: Int) { circleColors = listOf(color) }
}

class PieDataSet(entries: List<PieEntry>, label: String?) : DataSet<PieEntry>(entries, label) {
    enum class ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    /** Gap between slices and the shift of a selected slice, in dp. */
    var sliceSpace = 0f
    var selectionShift = 18f
    var xValuePosition = ValuePosition.INSIDE_SLICE
    var yValuePosition = ValuePosition.INSIDE_SLICE
    /** Where the value line starts, in percent of the radius; then its two parts, in parts of the radius. */
    var valueLinePart1OffsetPercentage = 75f
    var valueLinePart1Length = 0.3f
    var valueLinePart2Length = 0.4f
    var valueLineColor = Color.BLACK
}

open class ChartData<T : DataSet<*>>(vararg sets: T) {
    val dataSets: MutableList<T> = sets.toMutableList()

    fun addDataSet(set: T) { dataSets.add(set) }
    fun setValueFormatter(f: ValueFormatter) { dataSets.forEach { it.valueFormatter = f } }
    fun setValueTextSize(size: Float) { dataSets.forEach { it.valueTextSize = size } }
    fun setValueTextColor(color: Int) { dataSets.forEach { it.valueTextColor = color } }
    fun setValueTypeface(tf: Typeface?) { dataSets.forEach { it.valueTypeface = tf } }
}

class BarData(vararg sets: BarDataSet) : ChartData<BarDataSet>(*sets) {
    /** In x-axis units. */
    var barWidth = 0.85f
}

class LineData(vararg sets: LineDataSet) : ChartData<LineDataSet>(*sets)

class PieData(set: PieDataSet) : ChartData<PieDataSet>(set) {
    val dataSet: PieDataSet get() = dataSets[0]
}

/** At most one bar data and one line data, drawn together on the same axes. */
class CombinedData {
    var barData: BarData? = null
        private set
    var lineData: LineData? = null
        private set

    fun setData(data: BarData) { barData = data }
    fun setData(data: LineData) { lineData = data }
}
