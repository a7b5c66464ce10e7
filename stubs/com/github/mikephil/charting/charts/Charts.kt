// Stand-in for MPAndroidChart's chart views (com.github.mikephil:MPAndroidChart, which no registry serves): only what the app calls.
package com.github.mikephil.charting.charts

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.DataSet
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

/** A chart view: its data, legend, extra offsets (dp) and the y animation; subclasses draw the data. */
abstract class Chart<T : Any> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    protected val density = resources.displayMetrics.density
    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val description = Description()
    val legend = Legend()
    var data: T? = null
        set(value) { field = value; invalidate() }
    /**
     * Stored only. This stub has no fling, so a dragged pie stops when the finger lifts.
     * MPAndroidChart instead keeps the pie turning after a fling and slows it by this factor.
     */
    var dragDecelerationFrictionCoef = 0.9f
    var isHighlightPerTapEnabled = true
    protected var phaseY = 1f
    protected var highlighted: List<Highlight> = emptyList()
    protected var listener: OnChartValueSelectedListener? = null
    private val extraOffsets = FloatArray(4)

    fun setExtraOffsets(left: Float, top: Float, right: Float, bottom: Float) {
        floatArrayOf(left, top, right, bottom).copyInto(extraOffsets)
        invalidate()
    }

    fun setOnChartValueSelectedListener(l: OnChartValueSelectedListener?) { listener = l }

    fun highlightValues(highs: Array<Highlight>?) {
        highlighted = highs?.toList() ?: emptyList()
        invalidate()
    }

    /** Grows the values from 0 to their height over durationMillis. */
    fun animateY(durationMillis: Int, easing: TimeInterpolator) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            interpolator = easing
            addUpdateListener { phaseY = it.animatedValue as Float; invalidate() }
        }.start()
    }

    protected abstract fun legendEntries(): List<Pair<Int, String?>>
    protected abstract fun drawChart(canvas: Canvas, content: RectF)

    override fun onDraw(canvas: Canvas) {
        val content = RectF(
            paddingLeft + extraOffsets[0] * density, paddingTop + extraOffsets[1] * density,
            width - paddingRight - extraOffsets[2] * density, height - paddingBottom - extraOffsets[3] * density)
        if (data == null) {
            paint.color = Color.rgb(247, 189, 51)
            paint.textSize = 12 * density
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText("No chart data available.", width / 2f, height / 2f, paint)
            return
        }
        if (legend.isEnabled) drawLegend(canvas, content)
        drawChart(canvas, content)
    }

    /** Draws a colour box and label per entry and, unless drawn inside, keeps the content clear of it. */
    private fun drawLegend(canvas: Canvas, content: RectF) {
        val entries = legendEntries().filter { !it.second.isNullOrEmpty() }
        if (entries.isEmpty()) return
        paint.style = Paint.Style.FILL
        paint.typeface = null
        paint.textAlign = Paint.Align.LEFT
        paint.textSize = legend.textSize * density
        val box = 8 * density
        val gap = legend.xEntrySpace * density
        val lineHeight = paint.fontSpacing + legend.yEntrySpace * density
        val widths = entries.map { box + gap / 2 + paint.measureText(it.second) }
        val rows = mutableListOf<MutableList<Int>>()
        for (i in entries.indices) {
            val row = rows.lastOrNull()
            if (row == null || legend.orientation == Legend.LegendOrientation.VERTICAL ||
                (legend.wordWrapEnabled && row.sumOf { (widths[it] + gap).toDouble() } + widths[i] > content.width())
            ) rows.add(mutableListOf(i)) else row.add(i)
        }
        val blockWidth = rows.maxOf { r -> r.sumOf { (widths[it] + gap).toDouble() }.toFloat() - gap }
        val blockHeight = rows.size * lineHeight
        val yOffset = legend.yOffset * density
        val left = when (legend.horizontalAlignment) {
            Legend.LegendHorizontalAlignment.LEFT -> content.left
            Legend.LegendHorizontalAlignment.CENTER -> content.centerX() - blockWidth / 2
            Legend.LegendHorizontalAlignment.RIGHT -> content.right - blockWidth
        }
        var top = when (legend.verticalAlignment) {
            Legend.LegendVerticalAlignment.TOP -> content.top + yOffset
            Legend.LegendVerticalAlignment.CENTER -> content.centerY() - blockHeight / 2
            Legend.LegendVerticalAlignment.BOTTOM -> content.bottom - blockHeight - yOffset
        }
        for (row in rows) {
            var x = left
            for (i in row) {
                paint.color = entries[i].first
                canvas.drawRect(x, top + (lineHeight - box) / 2, x + box, top + (lineHeight + box) / 2, paint)
                paint.color = legend.textColor
                canvas.drawText(entries[i].second!!, x + box + gap / 2, top + lineHeight / 2 - (paint.ascent() + paint.descent()) / 2, paint)
                x += widths[i] + gap
            }
            top += lineHeight
        }
        if (legend.isDrawInsideEnabled) return
        if (legend.orientation == Legend.LegendOrientation.VERTICAL) {
            when (legend.horizontalAlignment) {
                Legend.LegendHorizontalAlignment.RIGHT -> content.right -= blockWidth + gap
                Legend.LegendHorizontalAlignment.LEFT -> content.left += blockWidth + gap
                else -> {}
            }
        } else when (legend.verticalAlignment) {
            Legend.LegendVerticalAlignment.BOTTOM -> content.bottom -= blockHeight + yOffset
            Legend.LegendVerticalAlignment.TOP -> content.top += blockHeight + yOffset
            else -> {}
        }
    }

    /** Draws text centred on x with its baseline at y, in the data set's value style. */
    protected fun drawValue(canvas: Canvas, text: String, x: Float, y: Float, set: DataSet<*>, color: Int = set.valueTextColor) {
        if (text.isEmpty()) return
        paint.style = Paint.Style.FILL
        paint.color = color
        paint.typeface = set.valueTypeface
        paint.textSize = set.valueTextSize * density
        canvas.drawText(text, x, y, paint)
    }
}

/** Bars and lines over one x axis, with a left and a right y axis. */
class CombinedChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Chart<CombinedData>(context, attrs, defStyle) {
    enum class DrawOrder { BAR, BUBBLE, LINE, CANDLE, SCATTER }

    var drawOrder = arrayOf(DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER)
    val xAxis = XAxis()
    val axisLeft = YAxis(YAxis.AxisDependency.LEFT)
    val axisRight = YAxis(YAxis.AxisDependency.RIGHT)
    /**
     * Stored only. This chart handles no touches, so a tap highlights nothing and the chart cannot
     * be dragged or pinch-zoomed, unlike MPAndroidChart's CombinedChart. No highlight is drawn
     * here either.
     */
    var isHighlightFullBarEnabled = false
    private var mDrawGridBackground = false
    private var mDrawBarShadow = false

    fun setDrawGridBackground(enabled: Boolean) { mDrawGridBackground = enabled; invalidate() }
    fun setDrawBarShadow(enabled: Boolean) { mDrawBarShadow = enabled; invalidate() }

    private fun sets(): List<DataSet<*>> = data?.barData?.dataSets.orEmpty() + data?.lineData?.dataSets.orEmpty()

    override fun legendEntries() = sets().map { it.color to it.label }

    private fun Float.orIfNaN(other: Float) = if (isNaN()) other else this

    /**
     * Without a set minimum, the low end is 0, or the smallest y if that is lower. Without a set
     * maximum, the high end is the largest y with nothing added. MPAndroidChart's y axes instead
     * start from the data's own extremes and by default add 10% of the span above and below.
     */
    private fun range(axis: YAxis): Pair<Float, Float> {
        val ys = sets().filter { it.axisDependency == axis.axisDependency }.flatMap { s -> s.entries.map { it.y } }
        val lo = axis.axisMinimum.orIfNaN(min(0f, ys.minOrNull() ?: 0f))
        val hi = axis.axisMaximum.orIfNaN(ys.maxOrNull() ?: 1f)
        return lo to if (hi > lo) hi else lo + 1f
    }

    /**
     * Labels split the range into equal steps from its low to its high end. For example, a 0..100
     * range with a labelCount of 5 gives 0, 25, 50, 75, 100. MPAndroidChart instead rounds the
     * step to one significant digit.
     */
    private fun labels(axis: YAxis, r: Pair<Float, Float>): List<Pair<Float, String>> =
        (0 until max(2, axis.labelCount)).map { i ->
            val v = r.first + i * (r.second - r.first) / (max(2, axis.labelCount) - 1)
            v to axis.valueFormatter.getFormattedValue(v)
        }

    override fun drawChart(canvas: Canvas, content: RectF) {
        val d = data ?: return
        val c = RectF(content)
        val half = (d.barData?.barWidth ?: 0f) / 2
        val xs = sets().flatMap { s -> s.entries.map { it.x } }
        val xMin = xAxis.axisMinimum.orIfNaN((xs.minOrNull() ?: 0f) - half)
        val xMax = xAxis.axisMaximum.orIfNaN((xs.maxOrNull() ?: 1f) + half).let { if (it > xMin) it else xMin + 1f }
        val ranges = mapOf(YAxis.AxisDependency.LEFT to range(axisLeft), YAxis.AxisDependency.RIGHT to range(axisRight))
        paint.typeface = null
        paint.style = Paint.Style.FILL
        paint.textSize = axisLeft.textSize * density
        val space = 4 * density
        val leftLabels = if (axisLeft.isEnabled) labels(axisLeft, ranges.getValue(YAxis.AxisDependency.LEFT)) else emptyList()
        val rightLabels = if (axisRight.isEnabled) labels(axisRight, ranges.getValue(YAxis.AxisDependency.RIGHT)) else emptyList()
        if (leftLabels.isNotEmpty()) c.left += leftLabels.maxOf { paint.measureText(it.second) } + space
        if (rightLabels.isNotEmpty()) c.right -= rightLabels.maxOf { paint.measureText(it.second) } + space
        val xLabelHeight = if (xAxis.isEnabled) xAxis.textSize * density * 1.2f + space else 0f
        val xOnTop = xAxis.position == XAxis.XAxisPosition.TOP || xAxis.position == XAxis.XAxisPosition.TOP_INSIDE
        if (xOnTop) c.top += xLabelHeight else c.bottom -= xLabelHeight
        if (c.width() <= 0 || c.height() <= 0) return
        if (mDrawGridBackground) {
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(c, paint)
        }
        fun px(x: Float) = c.left + (x - xMin) / (xMax - xMin) * c.width()
        fun py(dep: YAxis.AxisDependency, y: Float): Float {
            val (lo, hi) = ranges.getValue(dep)
            return c.bottom - (y - lo) / (hi - lo) * c.height()
        }

        // axes: labels and grid lines
        paint.strokeWidth = density
        for ((axis, labels) in listOf(axisLeft to leftLabels, axisRight to rightLabels)) {
            for ((v, text) in labels) {
                val y = py(axis.axisDependency, v)
                paint.color = axis.textColor
                paint.textAlign = if (axis === axisLeft) Paint.Align.RIGHT else Paint.Align.LEFT
                canvas.drawText(text, if (axis === axisLeft) c.left - space else c.right + space, y - (paint.ascent() + paint.descent()) / 2, paint)
                if (axis.isDrawGridLinesEnabled) {
                    paint.color = Color.LTGRAY
                    canvas.drawLine(c.left, y, c.right, y, paint)
                }
            }
        }
        if (xAxis.isEnabled) {
            paint.textSize = xAxis.textSize * density
            paint.textAlign = Paint.Align.CENTER
            val step = max(xAxis.granularity, (xMax - xMin) / max(1, xAxis.labelCount))
            var x = ceil(xMin / step) * step
            while (x <= xMax) {
                paint.color = xAxis.textColor
                val baseline = if (xOnTop) c.top - space else c.bottom + space - paint.ascent()
                canvas.drawText(xAxis.valueFormatter.getFormattedValue(x), px(x), baseline, paint)
                if (xAxis.isDrawGridLinesEnabled) {
                    paint.color = Color.LTGRAY
                    canvas.drawLine(px(x), c.top, px(x), c.bottom, paint)
                }
                x += step
            }
        }

        paint.textAlign = Paint.Align.CENTER
        // Only BAR and LINE draw anything here, and the other three orders are skipped.
        // MPAndroidChart draws bubble, candle and scatter data in their turn.
        for (order in drawOrder.distinct()) when (order) {
            DrawOrder.BAR -> d.barData?.dataSets?.forEach { set ->
                val dep = set.axisDependency
                val base = py(dep, max(0f, ranges.getValue(dep).first))
                for (e in set.entries) {
                    val top = py(dep, e.y * phaseY)
                    if (mDrawBarShadow) {
                        paint.color = Color.rgb(215, 215, 215)
                        canvas.drawRect(px(e.x - half), c.top, px(e.x + half), base, paint)
                    }
                    paint.color = set.color
                    canvas.drawRect(px(e.x - half), min(top, base), px(e.x + half), max(top, base), paint)
                    if (set.isDrawValuesEnabled) drawValue(canvas, set.valueFormatter.getFormattedValue(e.y), px(e.x), top - space, set)
                }
            }
            DrawOrder.LINE -> d.lineData?.dataSets?.forEach { set -> drawLine(canvas, set, set.entries.map { PointF(px(it.x), py(set.axisDependency, it.y * phaseY)) }) }
            else -> {}
        }
    }

    private fun drawLine(canvas: Canvas, set: LineDataSet, points: List<PointF>) {
        if (points.isEmpty()) return
        val path = Path()
        path.moveTo(points[0].x, points[0].y)
        for (i in 1 until points.size) {
            val p = points[i - 1]
            val q = points[i]
            when (set.mode) {
                LineDataSet.Mode.LINEAR -> path.lineTo(q.x, q.y)
                LineDataSet.Mode.STEPPED -> { path.lineTo(q.x, p.y); path.lineTo(q.x, q.y) }
                else -> path.cubicTo((p.x + q.x) / 2, p.y, (p.x + q.x) / 2, q.y, q.x, q.y)
            }
        }
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = set.lineWidth * density
        paint.color = set.color
        canvas.drawPath(path, paint)
        paint.style = Paint.Style.FILL
        points.forEachIndexed { i, p ->
            paint.color = set.circleColors[i % set.circleColors.size]
            canvas.drawCircle(p.x, p.y, set.circleRadius * density, paint)
            if (set.isDrawValuesEnabled) {
                drawValue(canvas, set.valueFormatter.getFormattedValue(set.entries[i].y), p.x, p.y - set.circleRadius * density - 4 * density, set)
            }
        }
    }
}

/** A pie (or, with the hole, a ring) of the entries of one data set; turns by drag, selects a slice by tap. */
class PieChart @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : Chart<PieData>(context, attrs, defStyle) {
    var isUsePercentValuesEnabled = false
    var isDrawHoleEnabled = true
    /** In percent of the radius. */
    var holeRadius = 50f
    var transparentCircleRadius = 55f
    /** In degrees, where the first slice starts (0: at three o'clock). */
    var rotationAngle = 270f
    var isRotationEnabled = true
    private var mHoleColor = Color.WHITE
    private var mTransparentCircleColor = Color.WHITE
    private var mTransparentCircleAlpha = 100
    private var mDrawCenterText = true
    private var mDrawEntryLabels = true
    private var mEntryLabelColor = Color.WHITE
    private var mEntryLabelTypeface: Typeface? = null
    private var mEntryLabelTextSize = 13f
    private val center = PointF()
    private var radius = 0f
    private var touchAngle = 0f
    private var touchMoved = false

    fun setUsePercentValues(enabled: Boolean) { isUsePercentValuesEnabled = enabled; invalidate() }
    fun setHoleColor(color: Int) { mHoleColor = color }
    fun setTransparentCircleColor(color: Int) { mTransparentCircleColor = color }
    fun setTransparentCircleAlpha(alpha: Int) { mTransparentCircleAlpha = alpha }
    /** The app sets no centre text, so there is nothing to draw in the hole either way. */
    fun setDrawCenterText(enabled: Boolean) { mDrawCenterText = enabled }
    fun setDrawEntryLabels(enabled: Boolean) { mDrawEntryLabels = enabled; invalidate() }
    fun setEntryLabelColor(color: Int) { mEntryLabelColor = color }
    fun setEntryLabelTypeface(tf: Typeface?) { mEntryLabelTypeface = tf }
    fun setEntryLabelTextSize(size: Float) { mEntryLabelTextSize = size }

    override fun legendEntries(): List<Pair<Int, String?>> =
        data?.dataSet?.let { set -> set.entries.mapIndexed { i, e -> set.getColor(i) to e.label } }.orEmpty()

    override fun drawChart(canvas: Canvas, content: RectF) {
        val set = data?.dataSet ?: return
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        if (total <= 0f) return
        val outside = set.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE ||
            set.xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE
        val shift = set.selectionShift * density
        radius = min(content.width(), content.height()) / 2 - shift
        if (outside) radius /= 1 + set.valueLinePart1Length
        if (radius <= 0) return
        center.set(content.centerX(), content.centerY())
        val r = radius
        val gap = if (set.entries.size > 1) Math.toDegrees((set.sliceSpace * density / r).toDouble()).toFloat() else 0f
        var angle = rotationAngle
        paint.style = Paint.Style.FILL
        set.entries.forEachIndexed { i, e ->
            val sweep = e.value / total * 360f * phaseY
            val mid = Math.toRadians((angle + sweep / 2).toDouble())
            val s = if (highlighted.any { it.x.toInt() == i }) shift else 0f
            val dx = s * cos(mid).toFloat()
            val dy = s * sin(mid).toFloat()
            paint.color = set.getColor(i)
            canvas.drawArc(center.x - r + dx, center.y - r + dy, center.x + r + dx, center.y + r + dy,
                angle + gap / 2, max(0f, sweep - gap), true, paint)
            angle += sweep
        }
        if (isDrawHoleEnabled) {
            paint.color = mTransparentCircleColor
            paint.alpha = mTransparentCircleAlpha
            canvas.drawCircle(center.x, center.y, r * transparentCircleRadius / 100, paint)
            paint.color = mHoleColor
            canvas.drawCircle(center.x, center.y, r * holeRadius / 100, paint)
        }

        angle = rotationAngle
        set.entries.forEach { e ->
            val sweep = e.value / total * 360f * phaseY
            val mid = Math.toRadians((angle + sweep / 2).toDouble())
            angle += sweep
            val cosA = cos(mid).toFloat()
            val sinA = sin(mid).toFloat()
            val value = if (isUsePercentValuesEnabled) e.value / total * 100f else e.value
            val valueText = if (set.isDrawValuesEnabled) set.valueFormatter.getFormattedValue(value) else ""
            val label = if (mDrawEntryLabels) e.label.orEmpty() else ""
            val x: Float
            val y: Float
            if (outside) {
                val r1 = r * set.valueLinePart1OffsetPercentage / 100
                val r2 = r * (1 + set.valueLinePart1Length)
                val side = if (cosA >= 0) 1 else -1
                x = center.x + r2 * cosA + side * r * set.valueLinePart2Length
                y = center.y + r2 * sinA
                paint.style = Paint.Style.STROKE
                paint.strokeWidth = density
                paint.color = set.valueLineColor
                canvas.drawLine(center.x + r1 * cosA, center.y + r1 * sinA, center.x + r2 * cosA, y, paint)
                canvas.drawLine(center.x + r2 * cosA, y, x, y, paint)
                paint.textAlign = if (side > 0) Paint.Align.LEFT else Paint.Align.RIGHT
            } else {
                val rr = if (isDrawHoleEnabled) r * (1 + holeRadius / 100) / 2 else r * 0.7f
                x = center.x + rr * cosA
                y = center.y + rr * sinA
                paint.textAlign = Paint.Align.CENTER
            }
            val textX = x + (if (outside) (if (cosA >= 0) 2 else -2) * density else 0f)
            drawValue(canvas, valueText, textX, y, set)
            if (label.isNotEmpty()) {
                paint.style = Paint.Style.FILL
                paint.color = mEntryLabelColor
                paint.typeface = mEntryLabelTypeface
                paint.textSize = mEntryLabelTextSize * density
                canvas.drawText(label, textX, y + (if (valueText.isEmpty()) 0f else paint.fontSpacing), paint)
            }
        }
    }

    private fun angleOf(ev: MotionEvent) =
        Math.toDegrees(atan2((ev.y - center.y).toDouble(), (ev.x - center.x).toDouble())).toFloat()

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                touchAngle = angleOf(ev)
                touchMoved = false
            }
            MotionEvent.ACTION_MOVE -> if (isRotationEnabled) {
                val a = angleOf(ev)
                if (touchMoved || hypot(ev.x - center.x, ev.y - center.y) > ViewConfiguration.get(context).scaledTouchSlop) {
                    rotationAngle = (rotationAngle + a - touchAngle + 360f) % 360f
                    touchMoved = a != touchAngle || touchMoved
                    touchAngle = a
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> if (!touchMoved && isHighlightPerTapEnabled) {
                selectAt(ev)
                performClick()
            }
        }
        return true
    }

    override fun performClick(): Boolean = super.performClick()

    /** Highlights the slice under the tap and tells the listener; a tap off the pie clears it. */
    private fun selectAt(ev: MotionEvent) {
        val set = data?.dataSet ?: return
        val total = set.entries.sumOf { it.value.toDouble() }.toFloat()
        val distance = hypot(ev.x - center.x, ev.y - center.y)
        val inHole = isDrawHoleEnabled && distance < radius * holeRadius / 100
        var a = (angleOf(ev) - rotationAngle + 720f) % 360f
        val index = if (total <= 0f || distance > radius || inHole) -1 else set.entries.indexOfFirst { e ->
            a -= e.value / total * 360f
            a < 0f
        }
        // Each tap on a slice selects it and calls onValueSelected again, even when that slice is
        // already highlighted. In MPAndroidChart, a second tap on the highlighted slice clears the
        // highlight and calls onNothingSelected.
        if (index < 0) {
            highlightValues(null)
            listener?.onNothingSelected()
        } else {
            val h = Highlight(index.toFloat(), set.entries[index].value, 0)
            highlightValues(arrayOf(h))
            listener?.onValueSelected(set.entries[index], h)
        }
    }
}
