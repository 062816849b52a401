/*
 * Runs the app's main screen end to end so a person can look at the result, without asserting
 * anything. It sets up the device from system properties, starts MainActivity and waits until
 * background web calls go quiet. It then visits each pager page, prints its toolbar title and
 * visible texts, and saves a PNG of the whole window. Last, it saves one more PNG with the drawer
 * open. Native graphics mode and the fixed 360×640 dp xhdpi qualifier make the screenshots real
 * pixels of a fixed size.
 */
package app.belsavan.barometerandaltimeter

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: starts MainActivity as Android does and plays the device's part from system
 * properties: start.permission (granted or denied), start.location ("latitude,longitude,altitude"),
 * start.pressure (hPa; none: the device has no barometer). Prints the title and each page's texts
 * and writes screenshots to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class Start {

    @Test
    fun start() {
        val granted = System.getProperty("start.permission", "granted") == "granted"
        val pressure = System.getProperty("start.pressure")?.toFloat()
        // The barometer has to exist before MainActivity starts, so it is added here, and its
        // reading is sent only after the activity is up; without the property there is no pressure
        // sensor at all.
        val barometer = pressure?.let { addBarometer() }

        val activity = startMainActivity(granted)
        // A denied start is played by calling the permission result handler directly with a denied
        // fine-location result, as the system would after a refusal.
        if (!granted) {
            activity.onRequestPermissionsResult(10004, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        }
        // The destructuring needs at least three numbers; a value with fewer parts throws before
        // any location is sent.
        System.getProperty("start.location")?.split(",")?.map { it.trim().toDouble() }?.let { (latitude, longitude, altitude) ->
            activity.simulateLocation(latitude, longitude, altitude)
        }
        pressure?.let { barometer!!.sendPressure(it) }
        idleUntilWebCallsEnd()

        val pager = activity.findViewById<ViewPager>(R.id.mainPager)
        val output = File("target/start").apply { mkdirs() }
        // Page 1 is the start page, so it is captured first, then the pager jumps to 0 and 2
        // without animation.
        for (page in listOf(1, 0, 2)) {
            pager.setCurrentItem(page, false)
            idleUntilWebCallsEnd()
            println("Page $page: ${activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar).title}")
            // The list is indexed by page number, so its order must match the pager's; a fragment
            // that is not yet there gives null, and the line prints "null".
            val pageView = listOf(activity.requestWeatherFragment(), activity.requestBarometerFragment(), activity.requestAltimeterFragment())[page]?.view
            println("  " + pageView?.let { visibleTexts(it) }?.joinToString(" | "))
            screenshot(activity.window.decorView, File(output, "page-$page.png"))
        }
        activity.findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START, false)
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(activity.window.decorView, File(output, "drawer.png"))
        println("Screenshots in ${output.absolutePath}")
    }

    private fun idleUntilWebCallsEnd() {
        var quietRounds = 0
        // Returns after five rounds in a row (about a quarter second) with no thread named like an
        // OkHttp or anko worker; after 200 rounds it stops waiting and reports nothing, even if a
        // call is still running.
        for (round in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            val busy = Thread.getAllStackTraces().keys.any { it.name.startsWith("OkHttp http") || it.name.startsWith("anko") }
            quietRounds = if (busy) 0 else quietRounds + 1
            if (quietRounds >= 5) return
            Thread.sleep(50)
        }
    }

    private fun visibleTexts(view: View): List<String> = when {
        // Hidden views and everything under them are skipped, and blank texts are dropped.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun screenshot(view: View, file: File) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
