/*
 * Builds a statistics screen from the whole shelf held in the activity's view model. It shows an
 * overview card with total value and count, a combined bar-and-line chart of books added per month
 * and their price over a chosen period, and two pie charts for genre shares and reading-status
 * shares. onCreateView inflates the binding and runs setAllViews, which fixes country, text color
 * and price format, then setDataViews, which counts the months and fills every card. Picking
 * another period in the spinner recounts the months and rebuilds only the purchase card through
 * refresh. booksInMonthList holds one bucket per entry of months, in the same order, and both
 * chart generators index it by month position.
 */
package com.quaravia.main.ui.statistic

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart.DrawOrder
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment
import com.github.mikephil.charting.components.Legend.LegendOrientation
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis.AxisDependency
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.quaravia.main.R
import com.quaravia.main.databinding.FragmentStatisticsBinding
import com.quaravia.main.di.DateFormatter
import com.quaravia.main.model.BookField
import com.quaravia.main.model.BookShelf
import com.quaravia.main.ui.base.BaseFragment
import com.quaravia.main.ui.base.define.Month
import com.quaravia.main.ui.filter.ReadingStatus
import com.quaravia.main.ui.main.MainActivityViewModel
import com.quaravia.main.utils.TextUtils
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import timber.log.Timber

/**
 * Implements the statistics contract's view side; showLoading and hideLoading only toggle the
 * progress bar, and the author and publisher card hooks do nothing.
 */
class StatisticFragment : BaseFragment(), StatisticsContract.FragView {

    /**
     * Scoped to the hosting activity by activityViewModels, so the shelf read here is the one the
     * activity holds.
     */
    private val mainActivityViewModel: MainActivityViewModel by activityViewModels()

    private lateinit var binding: FragmentStatisticsBinding

    /** country code of the current locale. */
    private lateinit var country: String

    /**
     * Null until setAllViews sets it; generateLineData replaces it on every call, and the overview
     * card, line labels and period total read whichever instance is current when they run.
     */
    private var priceFormat: NumberFormat? = null
    /**
     * Stays 0 until setAllViews loads it from resources, so chart setup must follow that call.
     */
    private var textColor0 = 0 // for all text in chart UI.

    /** list of months to show. */
    private var months: List<Month> = listOf()

    /** list of month has books -> to show. */
    private val booksInMonthList = ArrayList<BooksInMonth>()

    /**
     * Starts at six months, matching spinner position 0.
     */
    private var period = DateTimeFormatter.Companion.Duration.LAST_SIX_MONTHS
    /**
     * Last period for which data was built; while it equals period, the spinner listener skips
     * refreshing, which also absorbs the callback a Spinner delivers for its initial selection.
     */
    private var oldPeriod = period

    /**
     * Period totals; getBooksOfMonthsInPeriod only adds to them, so getData zeroes them before
     * each count.
     */
    private var numberOfBooksInPeriod = 0
    private var valueInPeriod = 0f
    /**
     * A var because getGenreShareList may swap in a new, shorter list.
     */
    private var genreShares = ArrayList<ShareElement>()

    private val readingStatusShares = ArrayList<ShareElement>()

    /**
     * Resolved on first use, which happens after the fragment is attached to baseActivity.
     */
    private val defaultSharedPref by lazy { baseActivity.defaultSharedPref }


    /**
     * Loaded from assets once, on first use, and reused by both pie charts.
     */
    private val tfRegular: Typeface by lazy {
        Typeface.createFromAsset(baseActivity.assets, "open_sans_regular.ttf")
    }
    private val tfLight: Typeface by lazy {
        Typeface.createFromAsset(baseActivity.assets, "open_sans_light.ttf")
    }

    /**
     * Reads the view model's current value on every access, so each counting pass sees the shelf
     * as it is at that moment.
     */
    private val allBooks: BookShelf
        get() = mainActivityViewModel.fullWholeShelf.value

    private val locale
        get() = baseActivity.loc.locale

    /**
     * Read from preferences on every access, so formatters that call it pick up the symbol current
     * when they draw.
     */
    private val currencySymbol: String
        get() = defaultSharedPref.getCurrencySymbol()

    /** Share info (name, number of books, percent) for pie-chart views. */
    data class ShareElement(val name: String, var numberOfBooks: Int, var percent: Float)


    // generates [BarData] object to represent number of books of a month.
    private fun generateBarData(): BarData {
        // One bar per month index from 0 to numberOfMonths - 1; x is the index, which the x-axis
        // formatter in reloadPurchaseCardView maps back to a month name. This needs
        // booksInMonthList to have an entry for each index.
        val entries = ArrayList<BarEntry>()
        for (i in 0 until period.numberOfMonths) {
            val booksInMonth = booksInMonthList[i]
            val entry = BarEntry(i.toFloat(), booksInMonth.numberOfBooks.toFloat())
            entries.add(entry)
        }
        val set1 = BarDataSet(entries, getString(R.string.purchases_number_of))
        set1.color = ContextCompat.getColor(baseActivity, R.color.chartBarColor)
        set1.valueTextColor = textColor0
        set1.valueTextSize = 10f
        set1.axisDependency = AxisDependency.LEFT
        // Groups thousands and drops decimals, so a count of 1234 prints with a grouping separator
        // and no fraction.
        val format = DecimalFormat("###,###,##0")
        set1.valueFormatter = object: ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Months with no books show no number above the bar.
                return if (value == 0f) ""
                else format.format(value).toString()
            }
        }
        return BarData(set1).apply {
            // Width is in x units, so each bar covers less than half of the one-unit step between
            // months.
            barWidth = 0.45f
        }
    }

    private fun generateCenterSpannableText(): SpannableString {
        val s = SpannableString("MPAndroidChart\ndeveloped by Jordan Example")
        s.setSpan(RelativeSizeSpan(1.7f), 0, 14, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), 14, s.length - 15, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), 14, s.length - 15, 0)
        s.setSpan(RelativeSizeSpan(.8f), 14, s.length - 15, 0)
        s.setSpan(StyleSpan(Typeface.ITALIC), s.length - 14, s.length, 0)
        s.setSpan(
            ForegroundColorSpan(ColorTemplate.getHoloBlue()),
            s.length - 14, s.length, 0
        )
        return s
    }

    /** generates [LineData] object to represent Value each months. */
    private fun generateLineData(): LineData {
        // Line, circles and value labels share one color so the series reads as a single unit.
        val lineCircleColor = ContextCompat.getColor(baseActivity, R.color.linePointColor)

        val d = LineData()
        val entries = ArrayList<Entry>()
        // Same indexing as the bars; y is the month's summed purchase value in whole currency
        // units.
        for (i in 0 until period.numberOfMonths) {
            val booksInMonth = booksInMonthList[i]
            println("books in month value: ${booksInMonth.value}")
            entries.add(Entry(i.toFloat(), booksInMonth.value ))
        }

        val set = LineDataSet(entries, getString(R.string.purchased_value))
        set.color = lineCircleColor
        set.lineWidth = 2.5f
        set.setCircleColor(lineCircleColor)
        set.circleRadius = 5f
        set.fillColor = lineCircleColor
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        set.setDrawValues(true)
        set.valueTextSize = 10f
        set.valueTextColor = lineCircleColor
        // Plotted on the right axis so the value scale is independent of the book counts on the
        // left.
        set.axisDependency = AxisDependency.RIGHT

        val format = DecimalFormat("###,###,##0.0")
        // Replaces the shared priceFormat. The period total reads this field when it runs, so from
        // now on it uses this new instance.
        priceFormat = BookField.Price.getPriceFormat(country)
        set.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Zero-value months stay unlabelled; others show the current priceFormat rendering
                // followed by the currency symbol.
                return if (value == 0f) ""
                else {
                    "${priceFormat?.format(value) ?: ""} $currencySymbol"
                }
            }
        }

        d.addDataSet(set)
        return d
    }

    /**
     * Resets the totals first, because the counting pass only accumulates.
     */
    private fun getData() {
        numberOfBooksInPeriod = 0
        valueInPeriod = 0f
        getBooksOfMonthsInPeriod()
    }

    /**
     * if we have 5 or more genres,
     *  - we keep the 5 genres with most books.
     *  - the rest will be summarized into Others.
     */
    private fun getGenreShareList() {
        // Cleared because setDataViews may run again and the list must not keep earlier counts.
        genreShares.clear()
        allBooks.forEach { aBook ->
            val genre = aBook.genre
            if (genre?.isNotEmpty() == true) {
                // Splits only on a comma followed by a space, so "Crime,Thriller" stays one genre
                // while "Crime, Thriller" becomes two.
                val split =
                    genre.split(", ".toRegex()) // split genre to get default separate genre like "Crime Fiction, Thriller"
                split.forEach { t ->
                    val trimmed = t.trim { it <= ' ' } // trim surrounding spaces.
                    // Exact, case-sensitive name match with a linear search; a book listing the
                    // same genre twice, as in "Crime, Crime", adds two to Crime.
                    val alreadyExistElement = genreShares.firstOrNull { it.name == trimmed }
                    if (alreadyExistElement == null) {
                        // Drops pieces that trim to nothing, such as the middle piece of "Crime, ,
                        // Thriller".
                        if (trimmed.isNotEmpty()) {
                            val newElement = ShareElement(trimmed, 1, 0f)
                            genreShares.add(newElement)
                        }
                    } else {
                        alreadyExistElement.numberOfBooks++
                    }
                }
            }
        }

        // Descending by book count; the sort is stable, so ties keep the order in which genres
        // were first met.
        genreShares.sortWith { a, b -> b.numberOfBooks.compareTo(a.numberOfBooks) }
        // Five or more genres keep the top five and fold the rest into Others. Counts 9, 7, 5, 4,
        // 3, 2, 1 become five slices plus Others with 3. With exactly five genres, all stay and
        // Others is appended with 0.
        if (genreShares.size >= 5) {
            val preMostGenre = arrayListOf<ShareElement>()
            val others = ShareElement(getString(R.string.others), 0, 0f)
            for (i in genreShares.indices) {
                val g = genreShares[i]
                // A genre whose name equals the Others label is folded into the Others total even
                // inside the top five, leaving fewer named slices.
                if (i < 5
                    && g.name != getString(R.string.others)
                ) {
                    preMostGenre.add(g)
                } else {
                    others.numberOfBooks = others.numberOfBooks + g.numberOfBooks
                }
            }
            preMostGenre.add(others)
            genreShares = preMostGenre
        }

        // Divides by the number of books, not by genre mentions, so 4 of 10 books tagged Crime
        // gives 0.4, and books with several genres make the shares sum above 1. It only runs under
        // setDataViews' non-empty check, so the divisor is never zero.
        genreShares.forEach { g ->
            g.percent = g.numberOfBooks.toFloat() / (allBooks.size)
        }
    }

    private fun getReadStatusShareList() {
        val readStatusShareList = arrayListOf(
            ShareElement(getString(R.string.read), 0, 0f),
            ShareElement(getString(R.string.reading), 0, 0f),
            ShareElement(getString(R.string.un_read), 0, 0f)
        ) // ArrayList to hold status, 0: read, 1: reading, 2: un_read.
        allBooks.forEach { book ->
            val status = if (book.read == 1) {
                ReadingStatus.READ
            } else {
                val currentPage : Int = book.currentPage ?: 0
                if (currentPage > 0 && currentPage < (book.pageNumber ?: 0)) ReadingStatus.READING
                else ReadingStatus.UNREAD
            }

            // Only the three statuses computed above reach this point; any other value counts
            // nowhere.
            when(status) {
                ReadingStatus.READ -> readStatusShareList[0].numberOfBooks += 1
                ReadingStatus.READING -> readStatusShareList[1].numberOfBooks += 1
                ReadingStatus.UNREAD -> readStatusShareList[2].numberOfBooks += 1
                else -> {}
            }
        }

        // Uses the same book-count divisor and non-empty guarantee as the genre shares.
        readStatusShareList.forEach { g ->
            g.percent = g.numberOfBooks.toFloat() / (allBooks.size)
        }
        readingStatusShares.clear()
        // Statuses with no books are dropped so the pie has no empty slices; a shelf where every
        // book is read shows a single slice.
        readingStatusShares.addAll(readStatusShareList.filter { it.percent > 0f })
    }

    /**
     * Used when the period changes: it recounts and redraws the purchase card only, leaving the
     * overview and pie charts as they were.
     */
    private fun refresh() {
        getData()
        reloadPurchaseCardView()
    }

    /**
     * getData must come first so booksInMonthList is filled before setUpPurchaseChart reads its
     * maxima for the axis limits. With an empty shelf, the pie cards keep their layout visibility
     * and reloadPurchaseCardView is skipped, so the purchase chart gets axes but no data.
     */
    private fun setDataViews() {
        getData()
        setUpOverviewCard()
        setUpPurchaseChart()

        if (allBooks.isNotEmpty()) {
            binding.cardMostGenres.visibility = View.VISIBLE
            setUpGenresChart()
            setGenresChartData()

            binding.cardReadStatus.visibility = View.VISIBLE
            setUpReadingStatusChart()
            setUpReadingStatusChartData()

            // Runs last because it overwrites the right-axis maximum and attaches the combined
            // data.
            reloadPurchaseCardView()
        }
    }

    /** gets shared genres list. setup chart. */
    private fun setGenresChartData() {
        // Recomputes the shares from the current shelf on every call.
        getGenreShareList()
        val count = genreShares.size
        val entries = ArrayList<PieEntry>()
        for (i in 0 until count) {
            val ss = genreShares[i % genreShares.size]
            entries.add(
                PieEntry(
                    ss.percent,
                    TextUtils.cutDown(ss.name, 15, 0)
                )
            )
        }

        val dataSet = PieDataSet(entries, getString(R.string.most_common_genres))
        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colors = ArrayList<Int>()
        // The data set picks colors by entry index and wraps around this list, so slices take the
        // colors in the order the palettes are appended.
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)
        for (c in ColorTemplate.JOYFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.COLORFUL_COLORS) colors.add(c)
        for (c in ColorTemplate.LIBERTY_COLORS) colors.add(c)
        for (c in ColorTemplate.PASTEL_COLORS) colors.add(c)
        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors


        // Values and labels sit outside the slices on leader lines; the 40-unit side offsets below
        // leave room for them.
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.valueLinePart1OffsetPercentage = 100f
        dataSet.valueLinePart1Length = 0.6f
        dataSet.valueLinePart2Length = 0.3f
        dataSet.valueLineColor = textColor0

        binding.genresChart.setExtraOffsets(40f, 0f, 40f, 0f)

        val data = PieData(dataSet)
        // The chart is passed so the formatter can append a percent sign while the chart uses
        // percent values.
        data.setValueFormatter(PercentFormatter(binding.genresChart))
        data.setValueTextSize(11f)
        data.setValueTextColor(textColor0)
        data.setValueTypeface(tfLight)
        binding.genresChart.data = data

        // undo all highlights
        binding.genresChart.highlightValues(null)

        // Forces a redraw with the new data.
        binding.genresChart.invalidate()
    }

    /** setup purchase-chart view to display each month book purchase status. */
    private fun setUpPurchaseChart() {
        // This CombinedChart carries book counts as bars on the left axis and purchase value as a
        // line on the right axis.
        binding.chartPurchase.apply {
            description.isEnabled = false
            setBackgroundColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.activityBackgroundColor
                )
            )
            setDrawGridBackground(false)
            setDrawBarShadow(false)
            isHighlightFullBarEnabled = false
        }

        // draw bars behind lines
        binding.chartPurchase.drawOrder = arrayOf(
            DrawOrder.BAR, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.LINE, DrawOrder.SCATTER)

        binding.chartPurchase.legend?.apply {
            wordWrapEnabled = true
            verticalAlignment = LegendVerticalAlignment.BOTTOM
            horizontalAlignment = LegendHorizontalAlignment.CENTER
            orientation = LegendOrientation.HORIZONTAL
            verticalAlignment
            setDrawInside(false)
            textColor = textColor0
        }

        // Right axis for value; its top here is the largest month value plus 10, or 20 when the
        // list is empty. reloadPurchaseCardView later overwrites it with the max plus 50, so a top
        // month of 85.5 ends at 135.5.
        val axisRight = binding.chartPurchase.axisRight?.apply {
            setDrawGridLines(false)
            axisMinimum = 0f
            val topValue = booksInMonthList.maxByOrNull { it.value }?.value ?: 10f
            axisMaximum = topValue + 10
        }

        // The right axis uses its own copy of the shared priceFormat, so later replacements of
        // priceFormat do not bring the fraction digits back to its labels.
        val axisPriceFormat = (priceFormat?.clone() as? NumberFormat)?.apply { maximumFractionDigits = 0 } // set max fraction digit to 0. ie. show 100 instead of 100.45
        // Formats with the copied format and reads the symbol on each call; if priceFormat was
        // null, only the symbol shows.
        axisRight?.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    val message = "${axisPriceFormat?.format(value) ?: ""} ${defaultSharedPref.getCurrencySymbol()}"
                    Timber.d("value = $value, currencySymbol " +
                            "is ${defaultSharedPref.getCurrencySymbol()}, " +
                            "value level is $message")
                    return message
                }
            }
        // Left axis for book counts: the largest month count plus 10, or 110 when the list is
        // empty.
        binding.chartPurchase.axisLeft?.apply {
            setDrawGridLines(false)
            axisMinimum = 0f
            val topValue = booksInMonthList.maxByOrNull { it.numberOfBooks }?.numberOfBooks ?: 100
            axisMaximum = topValue + 10f
            textColor = textColor0
        }
        binding.chartPurchase.xAxis?.apply {
            position = XAxis.XAxisPosition.BOTTOM
            axisMinimum = -0.5f // half a bar of space before the first month.
            granularity = 1f // one label per month.
            textColor = textColor0
        }
        // The array order must match the listener's mapping: 0 is six months, 1 twelve, 2 two
        // years, anything else lifetime.
        val periods = resources.getStringArray(R.array.periods_array)
        val adapter = ArrayAdapter(baseActivity, R.layout.periods_spinner_item, periods)
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        binding.spinnerPurchasePeriods.adapter = adapter
        binding.spinnerPurchasePeriods.onItemSelectedListener = purchasePeriodsSpinnerListener


    }

    /** listener for purchase-period spinner selection event. When users select lists gets changed. */
    private val purchasePeriodsSpinnerListener = object : AdapterView.OnItemSelectedListener {
        // Maps the spinner position to a period; any position past 2 falls to LIFETIME.
        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            period = when(position) {
                0 -> DateTimeFormatter.Companion.Duration.LAST_SIX_MONTHS
                1 -> DateTimeFormatter.Companion.Duration.LAST_TWELVE_MONTHS
                2 -> DateTimeFormatter.Companion.Duration.LAST_TWO_YEARS
                else -> DateTimeFormatter.Companion.Duration.LIFETIME
            }
            // Rebuilds only when the selection differs from the last built period.
            if (period != oldPeriod) {
                try {
                    refresh()
                }catch (e: NullPointerException) {
                    e.printStackTrace()
                    alertUnexpectedError()
                }

                oldPeriod = period
            }

        }

        override fun onNothingSelected(parent: AdapterView<*>?) {
        }
    }


    private fun setUpReadingStatusChartData() {
        // Recomputes the status shares, which also drops zero-count statuses, before building the
        // entries.
        getReadStatusShareList()
        val entries = ArrayList<PieEntry>()
        for (i in readingStatusShares.indices) {
            val ss = readingStatusShares[i % readingStatusShares.size]
            entries.add(
                PieEntry(
                    ss.percent,
                    ss.name
                )
            )
        }

        val dataSet = PieDataSet(entries, getString(R.string.read_status_report))
        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // add a lot of colors
        val colors = ArrayList<Int>()
        for (c in ColorTemplate.VORDIPLOM_COLORS) colors.add(c)
        colors.add(ColorTemplate.getHoloBlue())
        dataSet.colors = colors

        // Same side room as the genre chart for labels drawn near the slices.
        binding.readingStatusChart.setExtraOffsets(40f, 0f, 40f, 0f)

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(binding.readingStatusChart))
        data.setValueTextSize(11f)
        // Values are drawn in black, unlike the genre chart, which uses textColor0.
        data.setValueTextColor(Color.BLACK)
        data.setValueTypeface(tfLight)
        binding.readingStatusChart.data = data

        // undo all highlights
        binding.readingStatusChart.highlightValues(null)

        binding.readingStatusChart.invalidate()
    }

    /** counts books and purchase value of each month in the selected period. */
    override fun getBooksOfMonthsInPeriod() {
        // Rebuilt from scratch on each call; only the period totals depend on getData having
        // zeroed them.
        booksInMonthList.clear()
        // One month per period month; their order fixes the bucket index used by both chart
        // generators.
        months = DateTimeFormatter.getLastMonths(period.numberOfMonths)
        Timber.d("number of months = ${months.size}")
        // Zeroed buckets are created first so every month has an entry even if no book falls in
        // it.
        months.forEach { month ->
            booksInMonthList.add(BooksInMonth(month, 0, 0f))
        }
        // The period's months run up to the current one, oldest first: each stands in its own
        // year, which may lie two or three years back.
        val years = months.indices.map { index ->
            Calendar.getInstance().apply { add(Calendar.MONTH, index - (months.size - 1)) }.get(Calendar.YEAR)
        }
        // Books without a dateAdded or timestamp are skipped and add nothing to any count.
        allBooks.forEach { book ->
            if (book.dateAdded != null) {
                book.dateAdded?.timestamp?.let { timestamp ->
                    val date = DateFormatter.getDate(timestamp)
                    // A ParseException while checking the months stops the loop for this book
                    // only; matches already counted for it remain.
                    try {
                        for ((index, month) in months.withIndex()) {
                            // Each month is paired with the year computed for its index. With six
                            // months and the current month being February, index 0 is shifted back
                            // five months into the previous year.
                            val year = years[index]
                            val (startDate, endDate) = month.getStartAndEndDates(year)
                            // Both bounds are inclusive, so a date equal to a month's start or end
                            // counts for that month.
                            if ((startDate.before(date) || startDate == date)
                                && (endDate.after(date) || endDate == date)
                            ) {
                                val booksInMonth = booksInMonthList[index]
                                booksInMonth.numberOfBooks += 1
                                // Prices are divided by 100, so a stored 1250 adds 12.5 to the
                                // month and the period. Missing or non-positive prices still add
                                // to the book count but add no value.
                                val price = book.price?.toInt() ?: 0
                                if (price > 0) {
                                    val priceValue = price.toFloat() / 100
                                    booksInMonth.value += priceValue
                                    valueInPeriod += priceValue
                                }
                                numberOfBooksInPeriod++
                            }
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        Timber.i("onCreateView()")
        // Created with attachToRoot false; the fragment returns the root for the framework to
        // attach.
        binding = FragmentStatisticsBinding.inflate(inflater, container, false)
        // Must precede setDataViews, which reads country, textColor0 and priceFormat; country is
        // lateinit and would throw if read unset.
        setAllViews()
        setDataViews()
        return binding.root
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back navigation uses the listener supplied by the base fragment.
        val toolbar = binding.toolbar
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        toolbar.setNavigationOnClickListener(navigationClickListener())
    }


    /**
     * Rebuilds the purchase chart data and the period summary from booksInMonthList, so getData
     * must have run for the current period.
     */
    @SuppressLint("SetTextI18n")
    override fun reloadPurchaseCardView() {
        // The right-axis top becomes the largest month value plus 50, or 150 when the list is
        // empty.
        val topValue = booksInMonthList.maxByOrNull { it.value }?.value ?: 100f
        binding.chartPurchase.axisRight?.axisMaximum = topValue + 50
        binding.chartPurchase.xAxis?.apply {
            // For six months the x range runs from -0.5 to 5.5, so the bars at 0 through 5 keep
            // half a unit of margin on each side.
            axisMaximum = period.numberOfMonths - 0.5f // 0.5f is for shift a bit not to overrun from ui view.
            labelCount = period.numberOfMonths
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    Timber.i("value = $value")
                    // Positions are truncated to a month index; indices past the months list get
                    // an empty label.
                    val valueInt: Int = value.toInt()
                    return if (valueInt < months.size) getString(months[valueInt].nameStrId)
                    else ""
                }
            }
        }


        binding.chartPurchase.axisRight?.textColor = textColor0
        val d = CombinedData()

        // Line data is built first; it replaces priceFormat, which the period total below then
        // uses.
        d.setData(generateLineData())
        d.setData(generateBarData())

        binding.chartPurchase.data = d
        binding.chartPurchase.invalidate()

        val numberBooksOfPeriod: String = getString(R.string.purchased_n_books, numberOfBooksInPeriod)
        val purchasedCost: String = getString(R.string.purchased_cost)
        val numberOfFormattedValuePeriod: String? = priceFormat?.format(valueInPeriod)
        val numberOfMonths: String = getString(R.string.purchased_in_m_months, period.numberOfMonths)
        // Joins book count, cost label, formatted total, currency symbol and month count into one
        // summary line.
        binding.txtTotalValueInDuration.text = "$numberBooksOfPeriod $purchasedCost $numberOfFormattedValuePeriod $currencySymbol $numberOfMonths"

    }


    override fun setAllViews() {
        binding.title.text = getString(R.string.statistics)

        // Falls back to "US" when the locale carries no country, so the price format always gets a
        // code.
        country = locale.country.takeUnless { it.isNullOrEmpty() } ?: "US"
        textColor0 = ContextCompat.getColor(baseActivity, R.color.textColor0)
        // Initial format used by the overview card and the right-axis copy before generateLineData
        // replaces it.
        priceFormat = BookField.Price.getPriceFormat(country)
    }

    override fun setUpAuthorsCardView() {

    }

    /**
     * Shared pie setup: percent values, a hole in the background color, touch rotation and tap
     * highlighting. The selection listener does nothing, so taps only highlight.
     */
    override fun setUpGenresChart() {
        with(binding.genresChart) {
            setUsePercentValues(true)
            description.isEnabled = true
            setExtraOffsets(5f, 10f, 5f, 5f)

            dragDecelerationFrictionCoef = 0.95f

            isDrawHoleEnabled = true
            setHoleColor(ContextCompat.getColor(baseActivity, R.color.activityBackgroundColor))

            setTransparentCircleColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.activityBackgroundColor
                )
            )
            setTransparentCircleAlpha(110)

            holeRadius = 40f
            transparentCircleRadius = 43f

            setDrawCenterText(true)

            // Slice names are not drawn on the chart; they appear in the legend.
            setDrawEntryLabels(false)

            rotationAngle = 0f
            // enable rotation of the chart by touch
            isRotationEnabled = true
            isHighlightPerTapEnabled = true

            // change listener
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {}
                override fun onNothingSelected() {}
            })

            // Starts the intro animation here, before setGenresChartData attaches the data.
            animateY(1400, Easing.EaseInOutQuad)
        }


        binding.genresChart.legend?.apply {
            verticalAlignment = LegendVerticalAlignment.TOP
            horizontalAlignment = LegendHorizontalAlignment.RIGHT
            orientation = LegendOrientation.VERTICAL
            setDrawInside(false)
            xEntrySpace = 7f
            yEntrySpace = 0f
            yOffset = 0f
            textColor = textColor0
        }

        binding.genresChart.setEntryLabelColor(textColor0)
        binding.genresChart.setEntryLabelTypeface(tfRegular)
        binding.genresChart.setEntryLabelTextSize(12f)

        binding.genresChart.description.isEnabled = false
    }

    @SuppressLint("SetTextI18n")
    override fun setUpOverviewCard() {
        // The shelf value is divided by 100 like the per-book prices; both numbers cover the whole
        // shelf, not the selected period.
        val value = allBooks.value / 100.0
        val count = allBooks.size
        binding.txtTotalValue.text = "${priceFormat?.format(value) ?: ""} $currencySymbol"
        binding.txtTotalBooks.text = count.toString()
    }

    override fun setUpPublisherCardView() {

    }

    /**
     * Same setup as the genre chart, except that entry labels are drawn, in black.
     */
    override fun setUpReadingStatusChart() {
        with(binding.readingStatusChart) {
            setUsePercentValues(true)
            description.isEnabled = true
            setExtraOffsets(5f, 10f, 5f, 5f)
            dragDecelerationFrictionCoef = 0.95f
            isDrawHoleEnabled = true
            setHoleColor(ContextCompat.getColor(baseActivity, R.color.activityBackgroundColor))

            setTransparentCircleColor(
                ContextCompat.getColor(
                    baseActivity,
                    R.color.activityBackgroundColor
                )
            )
            setTransparentCircleAlpha(110)

            holeRadius = 40f
            transparentCircleRadius = 43f
            setDrawCenterText(true)
            rotationAngle = 0f
            // enable rotation of the chart by touch
            isRotationEnabled = true
            isHighlightPerTapEnabled = true
            // change listener
            setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
                override fun onValueSelected(e: Entry?, h: Highlight?) {}
                override fun onNothingSelected() {}
            })

            animateY(1400, Easing.EaseInOutQuad)
        }


        binding.readingStatusChart.legend?.apply {
            verticalAlignment = LegendVerticalAlignment.TOP
            horizontalAlignment = LegendHorizontalAlignment.RIGHT
            orientation = LegendOrientation.VERTICAL
            setDrawInside(false)
            xEntrySpace = 7f
            yEntrySpace = 0f
            yOffset = 0f
            textColor = textColor0
        }

        binding.readingStatusChart.setEntryLabelColor(Color.BLACK)
        binding.readingStatusChart.setEntryLabelTypeface(tfRegular)
        binding.readingStatusChart.setEntryLabelTextSize(12f)
        binding.readingStatusChart.description.isEnabled = false
    }


    override fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }
}
