// Stand-in for MPAndroidChart's Highlight (com.github.mikephil:MPAndroidChart, which no registry serves).
package com.github.mikephil.charting.highlight

/** A selected entry: its x value and y value, and the index of its data set. */
class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
