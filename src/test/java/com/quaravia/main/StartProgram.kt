/*
 * Runs the app once under Robolectric on a 360×640 dp screen, drawing with native graphics so that
 * the saved image holds real pixels. LocalHost.start prepares the host before the launch intent is
 * looked up. Firebase's provider is then started, and the activity is launched and left to settle
 * on the main looper. After that its visible texts are printed, indented by depth, and the decor
 * view is drawn to a PNG.
 */
package com.quaravia.main

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README), not part of the test suite: Robolectric creates the Application from
 * the manifest and launches the launcher activity; the texts on the screen are printed and the
 * screen is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp", shadows = [LocalHost.ShadowGoogleAuthUtil::class],
    instrumentedPackages = ["com.google.android.gms.auth.GoogleAuthUtil"])
class StartProgram {
    @Test
    fun start() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        println("Application: ${app.javaClass.name}")
        LocalHost.start(app)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        if (launch == null) {
            println("The manifest names no launcher activity yet: only the Application started.")
            return
        }
        // LocalHost.start skips Firebase's provider, so it is created here, fresh, before the
        // activity that may need it.
        TestApp.startProviders()
        val activityClass = Class.forName(launch.component!!.className).asSubclass(android.app.Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, Intent(launch)).setup().get()
        // Fifty rounds of idling with 20 ms sleeps give about a second for work posted from other
        // threads to reach the main looper; one idle would run only what is already queued.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val root = activity.window.decorView
        println("Activity: ${activity.javaClass.name}")
        printTexts(root, "")
        // coerceAtLeast(1) keeps createBitmap from rejecting a zero width or height when the decor
        // view was never laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/screen.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen written to ${png.absolutePath}")
    }

    private fun printTexts(view: View, indent: String) {
        // An invisible or gone view is skipped with its whole subtree; each level down adds two
        // spaces of indent.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println("$indent${view.javaClass.simpleName}: ${view.text}")
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i), "$indent  ")
    }
}
