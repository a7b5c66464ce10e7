// Stand-in for MPAndroidChart's chart components (com.github.mikephil:MPAndroidChart, which no registry serves): only what the app calls.
package com.github.mikephil.charting.components

import android.graphics.Color
import com.github.mikephil.charting.formatter.ValueFormatter

open class ComponentBase {
    var isEnabled = true
    var textColor = Color.BLACK
    /** In dp. */
    var textSize = 10f
    var yOffset = 5f
}

class Description : ComponentBase()

class Legend : ComponentBase() {
    enum class LegendHorizontalAlignment { LEFT, CENTER, RIGHT }
    enum class LegendVerticalAlignment { TOP, CENTER, BOTTOM }
    enum class LegendOrientation { HORIZONTAL, VERTICAL }

    var horizontalAlignment = LegendHorizontalAlignment.LEFT
    var verticalAlignment = LegendVerticalAlignment.BOTTOM
    var orientation = LegendOrientation.HORIZONTAL
    var wordWrapEnabled = false
    /** Space between entries, in dp. */
    var xEntrySpace = 6f
    var yEntrySpace = 0f
    var isDrawInsideEnabled = false

    fun setDrawInside(inside: Boolean) { isDrawInsideEnabled = inside }
}

/** An axis: its range (NaN: from the data), labels and grid lines. */
open class AxisBase : ComponentBase() {
    var axisMinimum = Float.NaN
    var axisMaximum = Float.NaN
    var granularity = 0f
    var labelCount = 6
    var valueFormatter: ValueFormatter = ValueFormatter()
    var isDrawGridLinesEnabled = true

    fun setDrawGridLines(enabled: Boolean) { isDrawGridLinesEnabled = enabled }
}

class XAxis : AxisBase() {
    enum class XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    var position = XAxisPosition.TOP
}

class YAxis(val axisDependency: AxisDependency) : AxisBase() {
    enum class AxisDependency { LEFT, RIGHT }
}
