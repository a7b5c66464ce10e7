/*
 * Shows statistics about the books on the user's shelf: total value and count, a monthly purchase
 * chart, and two pie charts for genres and reading status. onCreate sets up the toolbar,
 * preferences and price format. loadLibrary then reads the library on a ReadLibraryTask that posts
 * the book lists back to mHandler on the main thread, and only then does setViews compute the
 * per-month buckets and draw every card. The buckets in booksInMonthList feed both the bar set
 * (book counts, left axis) and the line set (money spent, right axis) of one combined chart.
 * Changing the period spinner rebuilds the buckets and redraws only the purchase card, while the
 * pie charts and overview keep their values.
 */
package com.quaravia.main.ui.statistic

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.CombinedChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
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
import com.quaravia.main.base.BaseActivity
import com.quaravia.main.db.DbOpenHelper
import com.quaravia.main.model.ABook
import com.quaravia.main.model.BookShelf
import com.quaravia.main.task.ReadLibraryTask
import com.quaravia.main.ui.BookUtils
import com.quaravia.main.ui.filter.ReadingStatus
import com.quaravia.main.ui.statistic.DateTimeFormatter.Companion.Duration
import com.quaravia.main.utils.TextUtils
import com.quaravia.main.utils.Utils

import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Currency
import java.util.Locale

import timber.log.Timber

/**
 * Acts as the view for StatisticsPresenter and as the value-selected listener for both pie charts;
 * the selection callbacks do nothing, so tapping a slice only highlights it.
 */
class StatisticsActivity : BaseActivity(), IStatistics.IView, OnChartValueSelectedListener {
    /**
     * Created with this activity and only told about onDestroy here; all chart data is computed in
     * the activity itself.
     */
    private val presenter = StatisticsPresenter(this)

    /**
     * Filled in setAllViews; locale also supplies the default currency symbol, and country selects
     * the price format.
     */
    private var locale: Locale? = null
    private var country: String = "US"

    private lateinit var progressBar: ProgressBar
    private lateinit var purchaseChart: CombinedChart //the "purchases made" chart, combining a line chart and a bar chart
    private var purchasePeriodsSpinner: AppCompatSpinner? = null //the spinner with preloaded time periods to select for the purchase chart

    private var textColor0: Int = 0
    private var tfRegular: Typeface? = null
    private var tfLight: Typeface? = null

    /**
     * Set in loadLibrary; getReadDatabase relies on dbOpenHelper being non-null by then.
     */
    private var dbOpenHelper: DbOpenHelper? = null
    private var dbRead: SQLiteDatabase? = null
    /**
     * Stops a second ReadLibraryTask from starting while one is running; mHandler clears it when
     * the result arrives.
     */
    private var isLoadingLibrary = false
    /**
     * Holds every book loaded by ReadLibraryTask; the overview, purchase buckets and both pie
     * charts are all computed from it.
     */
    private var mWholeShelf: BookShelf = BookShelf("WholeShelf")

    /** value of books purchased in the current period */
    private var valueInPeriod: Float = 0f
    /** number of books purchased in the current period */
    private var numberOfBooksInPeriod: Int = 0

    private var defaultSharedPref: SharedPreferences? = null
    /**
     * Parsed from the sort_by_pref preference and passed to ReadLibraryTask.
     */
    private var sortBooksTypeValue: Int = 0
    /**
     * Set from preferences in setUpOverviewCard and read by the line and right-axis formatters
     * each time they format, so they pick up the stored symbol once that method has run.
     */
    private var currencySymbol: String = "$"
    private var priceFormat: NumberFormat? = null

    /**
     * Months of the current period as returned by DateTimeFormatter.getLastMonths; the x-axis
     * formatter maps position i to months[i].
     */
    private var months: List<Month> = emptyList()
    /**
     * One bucket per entry in months, in the same order, each holding the count and summed value
     * of books added in that month.
     */
    private var booksInMonthList: ArrayList<BooksInMonth> = ArrayList()
    /**
     * oldPeriod remembers the period last drawn, so the spinner refreshes only when the choice
     * changes; both start at six months, the Duration that spinner position 0 maps to.
     */
    private var period: Duration = Duration.LAST_SIX_MONTHS
    private var oldPeriod: Duration = period

    private lateinit var genresChart: PieChart
    /**
     * Rebuilt on every getGenreShareList call; the list object itself is replaced when genres are
     * folded into an others share.
     */
    private var genreShares: ArrayList<ShareElement> = ArrayList()
    private lateinit var cardReadStatus: CardView
    private lateinit var cardMostGenres: CardView
    private lateinit var readingStatusChart: PieChart
    /**
     * Holds only the status groups with at least one book, in read, reading, unread order.
     */
    private var readingStatusShares: ArrayList<ShareElement> = ArrayList()

    /**
     * Turns bucket i into a bar at x = i with height = its book count, e.g. bucket 2 with 4 books
     * becomes BarEntry(2, 4). Reads booksInMonthList up to period.numberOfMonths, so the buckets
     * must already be built for the current period.
     */
    private fun generateBarData(): BarData {
        val entries = ArrayList<BarEntry>()

        (0 until period.numberOfMonths).forEach { i ->
            val booksInMonth = booksInMonthList[i]
            entries.add(BarEntry(i.toFloat(), booksInMonth.numberOfBooks.toFloat()))
        }
        val d = BarDataSet(entries, getString(R.string.purchases_number_of))
        d.color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(R.color.chartBarColor) else resources.getColor(R.color.chartBarColor)
        d.valueTextColor = textColor0
        d.valueTextSize = 10f
        d.axisDependency = YAxis.AxisDependency.LEFT
        val format = DecimalFormat("###,###,##0")
        // Months with zero books print no label; other counts get grouping separators and no
        // decimals, e.g. 1234 shows as 1,234.
        d.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if(value == 0f) {
                    ""
                }
                else{
                    format.format(value).toString()
                }
            }
        }

        // Bars take 0.45 of the one-unit slot per month, leaving gaps between neighbouring months.
        val barWidth = 0.45f
        val cd = BarData(d)
        cd.barWidth = barWidth

        return cd
    }

    private fun generateCenterSpannableText(): SpannableString? {

        val s = SpannableString("MPAndroidChart\ndeveloped by Jane Q. Sample")
        s.setSpan(RelativeSizeSpan(1.7f), 0, 14, 0)
        s.setSpan(StyleSpan(Typeface.NORMAL), 14, s.length - 15, 0)
        s.setSpan(ForegroundColorSpan(Color.GRAY), 14, s.length - 15, 0)
        s.setSpan(RelativeSizeSpan(.8f), 14, s.length - 15, 0)
        s.setSpan(StyleSpan(Typeface.ITALIC), s.length - 14, s.length, 0)
        s.setSpan(ForegroundColorSpan(ColorTemplate.getHoloBlue()), s.length - 14, s.length, 0)
        return s
    }

    /**
     * Builds the line of money spent per month against the right axis; point i is bucket i's
     * summed value, e.g. two books at 12.99 and 7.50 give 20.49.
     */
    private fun generateLineData(): LineData {
        val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) getColor(R.color.linePointColor) else resources.getColor(R.color.linePointColor)
        val d = LineData()
        val entries = ArrayList<Entry>()

        (0 until period.numberOfMonths).forEach { i ->
            val booksInMonth = booksInMonthList[i]
            println("books in month value: ${booksInMonth.value}")
            entries.add(Entry(i.toFloat(), booksInMonth.value))
        }

        val set = LineDataSet(entries, getString(R.string.purchased_value))
        set.color = color
        set.lineWidth = 2.5f
        set.circleColor = color
        set.circleRadius = 5f
        set.fillColor = color
        set.mode = LineDataSet.Mode.CUBIC_BEZIER
        set.setDrawValues(true)
        set.valueTextSize = 10f
        set.valueTextColor = color
        set.axisDependency = YAxis.AxisDependency.RIGHT
        val format = DecimalFormat("###,###,##0.0")
        // Replaces priceFormat with a fresh instance from country. The right-axis formatter uses
        // its own copy, so its labels keep the whole-number format.
        priceFormat = TextUtils.getPriceFormat(country)
        // Zero months get no label; others show the value in priceFormat followed by the
        // currencySymbol field, both read when the chart draws.
        set.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return if(value == 0f) {
                    ""
                }
                else{
                    (priceFormat?.format(value) ?: "") + " " + currencySymbol
                }

            }
        }

        d.addDataSet(set)

        return d
    }

    /**
     * Resets the period totals first, since getBooksOfMonthsInPeriod only adds to them.
     */
    private fun getData() {
        numberOfBooksInPeriod = 0
        valueInPeriod = 0f
        getBooksOfMonthsInPeriod()
    }

    /**
     * Counts books per genre from the comma-separated genre field; a book listing "Fantasy,
     * Horror" adds one to each, so the counts can add up to more than the number of books.
     */
    private fun getGenreShareList() {
        genreShares.clear()
        mWholeShelf.forEach { book ->
            val genreCandidate = book?.genre
            if (!genreCandidate.isNullOrEmpty()) {
                genreCandidate.split(", ").forEach {
                    // Trims spaces and control characters, so " Horror " and "Horror" land in the
                    // same share; blank pieces are dropped below.
                    val genre = it.trim { c -> c <= ' ' }
                    val existingShare = genreShares.firstOrNull { genreShare -> genreShare.name == genre }
                    if (existingShare == null) {
                        if(genre.isNotEmpty()) {
                            genreShares.add(ShareElement(genre, 1, 0f))
                        }
                    } else {
                        existingShare.numberOfBooks++
                    }
                }
            }
        }
        // Sorting first makes the largest genres the ones kept by the folding step.
        genreShares.sortByDescending { it.numberOfBooks }
        // With five or more genres, the first five stay and the rest are summed into an others
        // share; e.g. counts 9,6,4,3,2,1,1 become 9,6,4,3,2 plus others 2. With exactly five
        // genres, others is added with 0 books.
        if (genreShares.size >= 5) {
            val tmpList: ArrayList<ShareElement> = ArrayList()
            val others: ShareElement = ShareElement(getString(R.string.others), 0, 0f)
            genreShares.forEachIndexed { index, genreItem ->
                if (index < 5 && genreItem.name != getString(R.string.others)) {
                    tmpList.add(genreItem)
                } else {
                    others.numberOfBooks += genreItem.numberOfBooks
                }
            }
            tmpList.add(others)
            genreShares = tmpList
        }
        // Each percent is that share's count over the shelf's book count, e.g. 6 of 20 books gives
        // 0.3; the pie uses percent values, so each slice is then shown against the sum of all
        // slices.
        genreShares.forEach { genreItem ->
            genreItem.percent = genreItem.numberOfBooks.toFloat() / mWholeShelf.count()
        }
    }

    /**
     * Opens the readable database only when none is held or the held one is closed; dbOpenHelper
     * must already be set, as loadLibrary does.
     */
    private fun getReadDatabase() {
        if (dbRead == null || !dbRead!!.isOpen) {
            dbRead = dbOpenHelper!!.readableDatabase
        }
    }

    /**
     * Sorts each book into read, reading or unread: isRead == 1 wins, then a current page strictly
     * between 0 and the page count, else unread. E.g. page 120 of 300 is reading, and page 300 of
     * 300 without the read flag is unread.
     */
    private fun getReadStatusShareList() {
        val shareElements = arrayListOf(
                ShareElement(getString(R.string.read), 0, 0f),
                ShareElement(getString(R.string.reading), 0, 0f),
                ShareElement(getString(R.string.un_read), 0, 0f)
        )
        mWholeShelf.forEach { book ->
            val readingStatus: ReadingStatus = when {
                (book?.isRead) == 1 -> {
                    ReadingStatus.READ
                }
                ((book?.currentPage ?: 0) > 0) && ((book?.currentPage ?: 0) < (book?.pageNumber ?: 0)) -> {
                    ReadingStatus.READING
                }
                else -> {
                    ReadingStatus.UNREAD
                }
            }
            when(readingStatus)
            {
                ReadingStatus.READ -> {
                    shareElements[0].numberOfBooks++
                }
                ReadingStatus.READING -> {
                    shareElements[1].numberOfBooks++
                }
                ReadingStatus.UNREAD -> {
                    shareElements[2].numberOfBooks++
                }
                else -> {
                }
            }
        }
        // On an empty shelf each percent is 0/0 = NaN, which the > 0 filter below drops, so the
        // chart gets no entries.
        shareElements.forEach { shareElement ->
            shareElement.percent = shareElement.numberOfBooks.toFloat() / mWholeShelf.count()
        }
        readingStatusShares.clear()
        readingStatusShares.addAll(shareElements.filter { it.percent > 0 })
    }

    /**
     * Reads the sort order as a string preference defaulting to "0"; a stored value that is not a
     * number makes parseInt throw NumberFormatException.
     */
    private fun getSortBooksTypeFromSharedPref() {
        val sortBooksTypeStringValue = defaultSharedPref!!.getString("sort_by_pref", "0") ?: "0"
        sortBooksTypeValue = Integer.parseInt(sortBooksTypeStringValue)
        Timber.i("sortBooksTypeValue = %d", sortBooksTypeValue)
    }

    /**
     * Starts one library load at a time: shows the progress bar, gets the helper, opens a readable
     * database and hands it to ReadLibraryTask, which reports back through mHandler. Needs
     * setAllViews first, because showLoading uses progressBar and the sort lookup uses
     * defaultSharedPref.
     */
    private fun loadLibrary() {
        if (!isLoadingLibrary) {
            showLoading()
            isLoadingLibrary = true
            getSortBooksTypeFromSharedPref()
            dbOpenHelper = DbOpenHelper.getInstance(applicationContext)
            dbOpenHelper?.close()
            getReadDatabase()
            ReadLibraryTask(dbRead, mHandler, sortBooksTypeValue).start()
        }
    }

    /**
     * Used when the period changes: rebuilds the buckets, then redraws the purchase chart and its
     * summary line. The order matters because the chart reads the buckets.
     */
    private fun refresh() {
        getData()
        reloadPurchaseCardView()
    }

    /**
     * Builds the genre pie from getGenreShareList, one slice per share labelled with its name cut
     * down to 15 characters; since i < count, i % genreShares.size is just i.
     */
    private fun setGenresChartData() {
        getGenreShareList()

        val count = genreShares.size
        val entries = ArrayList<PieEntry>()

        for (i in 0 until count) {
            entries.add(PieEntry(genreShares[i % genreShares.size].percent, TextUtils.cutDown(genreShares[i % genreShares.size].name, 15)))
        }

        val dataSet = PieDataSet(entries, getString(R.string.most_common_genres))

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        // The palettes are joined into one list used from its start; the library wraps around the
        // list if there are more slices than colours.
        val colors = ArrayList<Int>()
        for (c in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c)
        }

        for (c in ColorTemplate.JOYFUL_COLORS) {
            colors.add(c)
        }

        for (c in ColorTemplate.COLORFUL_COLORS) {
            colors.add(c)
        }

        for (c in ColorTemplate.LIBERTY_COLORS) {
            colors.add(c)
        }

        for (c in ColorTemplate.PASTEL_COLORS) {
            colors.add(c)
        }

        colors.add(ColorTemplate.getHoloBlue())

        dataSet.colors = colors
        // Values and labels sit outside the slices and are joined to them by lines; the 40-unit
        // side offsets below leave room for them.
        dataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        dataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE

        dataSet.valueLinePart1OffsetPercentage = 100f
        dataSet.valueLinePart1Length = 0.6f
        dataSet.valueLinePart2Length = .3f
        dataSet.valueLineColor = textColor0

        genresChart.setExtraOffsets(40f, 0.0f, 40f, 0f)

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(genresChart))
        data.setValueTextSize(11f)
        data.setValueTextColor(textColor0)
        data.setValueTypeface(tfLight)
        genresChart.setData(data)


        // undo all highlights
        genresChart.highlightValues(null)

        genresChart.invalidate()
    }

    /**
     * Configures the combined purchase chart once: axes, legend and the period spinner. Must run
     * after getData, because the left axis maximum comes from the current buckets, and after
     * setAllViews, because it uses priceFormat and textColor0.
     */
    private fun setUpPurchaseChart() {
        purchaseChart = findViewById(R.id.chartPurchase)
        purchaseChart.description.isEnabled = false


        purchaseChart.setBackgroundColor(resources.getColor(R.color.activityBackgroundColor))
        purchaseChart.setDrawGridBackground(false)
        purchaseChart.setDrawBarShadow(false)
        purchaseChart.isHighlightFullBarEnabled = false

        // draw bars behind lines
        purchaseChart.drawOrder = arrayOf(CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER)

        val l = purchaseChart.legend
        l.isWordWrapEnabled = true
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.CENTER
        l.orientation = Legend.LegendOrientation.HORIZONTAL
        l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        l.setDrawInside(false)
        l.textColor = textColor0

        val rightAxis = purchaseChart.axisRight
        rightAxis.setDrawGridLines(false)
        // Both axes start at zero so bars and line share a baseline.
        rightAxis.axisMinimum = 0f

        val rightAxisFormat = DecimalFormat("###,###,##0")
        // The right axis uses its own copy of priceFormat, so later replacements of priceFormat
        // do not bring the fraction digits back to its labels.
        val axisPriceFormat = (priceFormat?.clone() as? NumberFormat)?.apply { maximumFractionDigits = 0 }
        rightAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Reads currencySymbol at draw time, so the symbol set in setUpOverviewCard shows
                // on the axis.
                return "${axisPriceFormat?.format(value) ?: ""} $currencySymbol"
            }
        }

        val leftAxis = purchaseChart.axisLeft
        leftAxis.setDrawGridLines(false)
        leftAxis.axisMinimum = 0f
        // Left axis top is the largest monthly book count plus 10, e.g. 7 gives 17, and no buckets
        // gives 110. It is computed only here, from the buckets present when setViews runs.
        leftAxis.axisMaximum = (booksInMonthList.maxByOrNull { booksInMonth -> booksInMonth.numberOfBooks }?.numberOfBooks?.toFloat() ?: 100f) + 10
        leftAxis.textColor = textColor0

        val xAxis = purchaseChart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // Starting at -0.5, with the end at numberOfMonths - 0.5 set in reloadPurchaseCardView,
        // centres each month's bar on its integer index; granularity 1 keeps one label per month.
        xAxis.axisMinimum = -0.5f
        xAxis.granularity = 1f

        xAxis.textColor = textColor0

        // Spinner positions follow the order of periods_array and are mapped to Duration values in
        // purchasePeriodsSpinnerListener.
        val periodsAdapter = ArrayAdapter(this, R.layout.periods_spinner_item, resources.getStringArray(R.array.periods_array))
        periodsAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item)
        purchasePeriodsSpinner?.adapter = periodsAdapter
        purchasePeriodsSpinner?.onItemSelectedListener = purchasePeriodsSpinnerListener
    }

    /**
     * Builds the reading status pie from getReadStatusShareList; groups with no books are already
     * removed, so no empty slices are drawn.
     */
    private fun setUpReadingStatusChartData() {
        getReadStatusShareList()

        val entries = ArrayList<PieEntry>()

        for (i in 0 until readingStatusShares.size) {
            entries.add(PieEntry(readingStatusShares[i % readingStatusShares.size].percent, readingStatusShares[i % readingStatusShares.size].name))
        }

        val dataSet = PieDataSet(entries, getString(R.string.read_status_report))

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 3f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        val colors = ArrayList<Int>()

        for (c in ColorTemplate.VORDIPLOM_COLORS) {
            colors.add(c)
        }
        colors.add(ColorTemplate.getHoloBlue())

        dataSet.colors = colors

        readingStatusChart.setExtraOffsets(40f, 0.0f, 40f, 0f)

        val data = PieData(dataSet)
        data.setValueFormatter(PercentFormatter(readingStatusChart))
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.BLACK)
        data.setValueTypeface(tfLight)
        readingStatusChart.setData(data)


        // undo all highlights
        readingStatusChart.highlightValues(null)

        readingStatusChart.invalidate()
    }

    /**
     * Runs once the library has arrived. It fills the buckets, then draws the overview (which sets
     * currencySymbol), the purchase chart setup, both pie cards and finally the purchase data.
     * Each setUp*Chart call must come before its data call, since the data methods use the
     * lateinit chart fields.
     */
    private fun setViews() {
        getData()
        setUpOverviewCard()
        setUpPurchaseChart()

        cardMostGenres = findViewById(R.id.cardMostGenres)
        // The card is made visible here, after the library has loaded.
        cardMostGenres.visibility = View.VISIBLE
        setUpGenresChart()
        setGenresChartData()

        cardReadStatus = findViewById(R.id.cardReadStatus)
        cardReadStatus.visibility = View.VISIBLE
        setUpReadingStatusChart()
        setUpReadingStatusChartData()

        reloadPurchaseCardView()
    }

    /**
     * Rebuilds one empty bucket per month of the period, then adds every book whose dateAdded
     * parses and falls between a month's start and end dates, both inclusive. Each hit adds one
     * book and, for a positive price, price / 100 to the bucket and to the period total; e.g.
     * price 1299 adds 12.99.
     */
    override fun getBooksOfMonthsInPeriod() {
        val format = BookUtils.getDateFormat()
        booksInMonthList.clear()
        months = DateTimeFormatter.getLastMonths(period.numberOfMonths)
        Timber.d("number of months = ${months.count()}")
        months.forEach {
            booksInMonthList.add(BooksInMonth(it, 0, 0f))
        }

        mWholeShelf.forEach { book ->

            val dateAddedString = book?.dateAdded

            // Books without a date added are skipped, so they count in no month and not in the
            // period totals.
            if (!dateAddedString.isNullOrEmpty()) {
                try {
                    val dateAdded = format.parse(dateAddedString)
                    val today = Calendar.getInstance()
                    val todayYear = today.get(Calendar.YEAR)
                    val todayMonth = today.get(Calendar.MONTH)
                    // A month whose value is greater than today's Calendar.MONTH is taken from
                    // last year, otherwise from this year; e.g. with today in month 2, a month
                    // value of 10 gives 2 - 10 = -8, so last year.
                    months.forEach month@{ month ->
                        val startAndEndDates = month
                                .getStartAndEndDates(if ((todayMonth - month.value) >= 0) todayYear else todayYear - 1)

                        val startDate = startAndEndDates.first
                        val endDate = startAndEndDates.second

                        if ((startDate.before(dateAdded) || startDate == dateAdded) &&
                                (endDate.after(dateAdded) || endDate == dateAdded)) {

                            // The bucket is found by month value, and the first match is used.
                            val someBooksInMonth = booksInMonthList.filter { it -> it.month.value == month.value }
                            val booksInMonth = someBooksInMonth[0]

                            booksInMonth.numberOfBooks += 1
                            // A missing or non-positive price still counts the book but adds
                            // nothing to the values.
                            val price = book?.price ?: 0
                            if (price > 0) {
                                val bookValue = price / 100F
                                booksInMonth.value += bookValue
                                valueInPeriod += bookValue
                            }

                            numberOfBooksInPeriod++
                        }
                    }
                } catch (e: ParseException) {
                    // A date that does not parse drops only that book, and the stack trace is
                    // printed.
                    e.printStackTrace()
                }

            }
        }
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    /**
     * The fonts must exist before setViews styles the pie labels with tfRegular and tfLight.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tfRegular = Typeface.createFromAsset(assets, "open_sans_regular.ttf")
        tfLight = Typeface.createFromAsset(assets, "open_sans_light.ttf")

        setContentView(R.layout.activity_statistics)
        setAllViews()
        loadLibrary()

    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    /**
     * Slice taps are not handled beyond the chart's own highlight.
     */
    override fun onNothingSelected() {}

    override fun onValueSelected(e: Entry?, h: Highlight?) {}

    /**
     * Sets the axis ranges for the current period, rebuilds the combined line and bar data from
     * the buckets, and writes the period summary sentence. Needs purchaseChart from
     * setUpPurchaseChart and the buckets built for the current period.
     */
    @SuppressLint("SetTextI18n")
    override fun reloadPurchaseCardView() {

        // Right axis top is the largest monthly value plus 50, e.g. 84.5 gives 134.5, and no
        // buckets gives 150.
        purchaseChart.axisRight.axisMaximum = (booksInMonthList.maxByOrNull { it.value }?.value?.toFloat() ?: 100f) + 50
        purchaseChart.xAxis.axisMaximum = period.numberOfMonths - 0.5f
        purchaseChart.xAxis.labelCount = period.numberOfMonths

        purchaseChart.xAxis.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                Timber.i("value = $value")
                // Axis positions past the last month get an empty label; otherwise the position is
                // truncated to an int to pick the month name.
                return if (value >= months.size) {
                    ""
                } else {
                    getString(months[value.toInt()].nameStrId)
                }
            }
        }

        purchaseChart.axisRight.textColor = textColor0
        val data = CombinedData()

        data.setData(generateLineData())
        data.setData(generateBarData())

        purchaseChart.data = data
        purchaseChart.invalidate()

        val numberOfMonths = period.numberOfMonths
        val cu = Currency.getInstance(locale)
        // This local symbol shadows the currencySymbol field and is looked up again from
        // preferences, with the locale's currency symbol as the default.
        val currencySymbol = defaultSharedPref?.getString("currency_symbol_pref", cu.symbol)
        val nBooks: String = getString(R.string.purchased_n_books, numberOfBooksInPeriod)
        val costVerb: String = getString(R.string.purchased_cost)
        val value: String? = priceFormat?.format(valueInPeriod)
        val nMonths: String = getString(R.string.purchased_in_m_months, numberOfMonths)

        val txtTotalValueInDuration: TextView = findViewById(R.id.txtTotalValueInDuration)
        val text = "$nBooks $costVerb $value $currencySymbol $nMonths"
        txtTotalValueInDuration.text = text
    }

    /**
     * Finds the toolbar and fixed views and loads the preferences, locale, text colour and initial
     * priceFormat; later steps rely on all of these, so it runs before loadLibrary.
     */
    override fun setAllViews() {
        val toolbar: Toolbar = findViewById(R.id.statistics_toolbar)
        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        val title: TextView = findViewById(R.id.statisticsTitle)
        title.text = getString(R.string.statistics)

        progressBar = findViewById(R.id.sttProgressBar)
        purchasePeriodsSpinner = findViewById(R.id.purchasePeriodsSpinner)

        defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(this)
        locale = Utils.getCurrentLocale(this)
        // "US" is the fallback when no locale or no country is available, and it also drives
        // getPriceFormat below.
        country = locale?.country.takeUnless { it.isNullOrEmpty() } ?: "US"

        textColor0 = resources.getColor(R.color.textColor0)
        priceFormat = TextUtils.getPriceFormat(country)
    }

    override fun setUpAuthorsCardView() {
    }

    /**
     * Styles the genre pie once: a donut with a 40 % hole and a 3 % translucent ring, percent
     * values, touch rotation, a 1.4 s vertical animation and a vertical legend at top right. Entry
     * labels are off, so genre names appear only in the legend.
     */
    override fun setUpGenresChart() {
        genresChart = findViewById(R.id.genresChart)
        genresChart.setUsePercentValues(true)
        // Turned off again at the end of this method, so no description is drawn.
        genresChart.description.isEnabled = true

        genresChart.setExtraOffsets(5f, 10f, 5f, 5f)

        genresChart.dragDecelerationFrictionCoef = 0.95f

        genresChart.isDrawHoleEnabled = true
        genresChart.setHoleColor(resources.getColor(R.color.activityBackgroundColor))

        genresChart.setTransparentCircleColor(resources.getColor(R.color.activityBackgroundColor))
        genresChart.setTransparentCircleAlpha(110)

        genresChart.holeRadius = 40f
        genresChart.transparentCircleRadius = 43f

        genresChart.setDrawCenterText(true)

        genresChart.setDrawEntryLabels(false)

        genresChart.rotationAngle = 0f
        // enable rotation of the chart by touch
        genresChart.isRotationEnabled = true
        genresChart.isHighlightPerTapEnabled = true


        // set a chart value selected listener
        genresChart.setOnChartValueSelectedListener(this)

        genresChart.animateY(1400, Easing.EaseInOutQuad)

        val l = genresChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        l.textColor = textColor0

        // entry label styling
        genresChart.setEntryLabelColor(textColor0)
        genresChart.setEntryLabelTypeface(tfRegular)
        genresChart.setEntryLabelTextSize(12f)

        genresChart.description.isEnabled = false
    }

    /**
     * Writes the shelf's total value and book count; the value is stored in hundredths, so 45050
     * shows as 450.50. Also sets the currencySymbol field from preferences, falling back to the
     * locale's currency symbol and then "$", and the chart formatters read that field later.
     */
    @SuppressLint("SetTextI18n")
    override fun setUpOverviewCard() {
        val totalValue: Float = mWholeShelf.getValue() / 100f
        val totalBooks: Int = mWholeShelf.count()
        val cu = Currency.getInstance(locale)
        currencySymbol = defaultSharedPref?.getString("currency_symbol_pref", cu.symbol) ?: "$"
        val txtTotalValue: TextView = findViewById(R.id.txtTotalValue)
        val text = "${priceFormat?.format(totalValue) ?: ""} $currencySymbol"
        txtTotalValue.text = text
        val txtTotalBooks: TextView = findViewById(R.id.txtTotalBooks)
        txtTotalBooks.text = totalBooks.toString()
    }

    override fun setUpPublisherCardView() {
    }

    /**
     * Styles the reading status pie like the genre pie, except that entry labels are not turned
     * off and are drawn in black.
     */
    override fun setUpReadingStatusChart() {
        readingStatusChart = findViewById(R.id.readingStatusChart)
        readingStatusChart.setUsePercentValues(true)
        readingStatusChart.description.isEnabled = true

        readingStatusChart.setExtraOffsets(5f, 10f, 5f, 5f)

        readingStatusChart.dragDecelerationFrictionCoef = 0.95f

        readingStatusChart.isDrawHoleEnabled = true
        readingStatusChart.setHoleColor(resources.getColor(R.color.activityBackgroundColor))

        readingStatusChart.setTransparentCircleColor(resources.getColor(R.color.activityBackgroundColor))
        readingStatusChart.setTransparentCircleAlpha(110)

        readingStatusChart.holeRadius = 40f
        readingStatusChart.transparentCircleRadius = 43f

        readingStatusChart.setDrawCenterText(true)

        readingStatusChart.rotationAngle = 0f
        // enable rotation of the chart by touch
        readingStatusChart.isRotationEnabled = true
        readingStatusChart.isHighlightPerTapEnabled = true


        // set a chart value selected listener
        readingStatusChart.setOnChartValueSelectedListener(this)

        readingStatusChart.animateY(1400, Easing.EaseInOutQuad)

        val l = readingStatusChart.legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f
        l.textColor = textColor0

        // entry label styling
        readingStatusChart.setEntryLabelColor(Color.BLACK)
        readingStatusChart.setEntryLabelTypeface(tfRegular)
        readingStatusChart.setEntryLabelTextSize(12f)

        readingStatusChart.description.isEnabled = false
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    /**
     * Runs on the main looper, so the view updates in setViews happen on the UI thread. The result
     * is cast to a list of book lists, and only the first list goes on the shelf; the shelf is
     * cleared first so a reload does not duplicate books.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // 400: library loading finished
            if (msg.what == 400) {
                Timber.d("load all books in library")
                isLoadingLibrary = false
                val stuff = msg.obj as ArrayList<ArrayList<ABook>>
                mWholeShelf.clear()
                mWholeShelf.addAll(stuff[0])
                setViews()
                hideLoading()
            }
        }
    }

    /**
     * Maps spinner positions 0 to 3 to six months, twelve months, two years and lifetime, and any
     * other position to lifetime. Only a change from oldPeriod refreshes, so reselecting the
     * period already drawn, such as position 0 at start, does nothing. A NullPointerException
     * during refresh shows an error toast, and oldPeriod is updated either way.
     */
    private var purchasePeriodsSpinnerListener: AdapterView.OnItemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parentView: AdapterView<*>?, selectedItemView: View?, position: Int, id: Long) {
            period = when (position) {
                0 -> Duration.LAST_SIX_MONTHS
                1 -> Duration.LAST_TWELVE_MONTHS
                2 -> Duration.LAST_TWO_YEARS
                3 -> Duration.LIFETIME
                else -> Duration.LIFETIME
            }

            if (period != oldPeriod) {
                try {
                    refresh()
                } catch (e: NullPointerException) {
                    e.printStackTrace()
                    showCustomToast(R.string.unexpected_error)
                }
                oldPeriod = period
            }
        }

        override fun onNothingSelected(parentView: AdapterView<*>?) {}
    }

    override fun hideSoftKeyboard() {

    }
    /**
     * Count and percent are mutable so the share lists can be tallied in place; percent is a
     * fraction of the shelf's book count, not a percentage.
     */
    data class ShareElement(val name: String, var numberOfBooks: Int, var percent: Float)

}
