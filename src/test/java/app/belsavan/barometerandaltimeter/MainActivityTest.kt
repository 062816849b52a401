/*
 * Starts MainActivity under Robolectric and checks what a user meets first. The pager opens on its
 * middle page with the toolbar titled Barometer. The home menu item opens the navigation drawer.
 * With no active network, a "No internet connection" dialog appears. Each test builds its own
 * activity, so no state carries from one test to the next.
 */
package app.belsavan.barometerandaltimeter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import app.belsavan.barometerandaltimeter.presentation.main.MainActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/**
 * Job 1: the start.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnTheBarometerPageWithThreePages() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val pager = activity.findViewById<ViewPager>(R.id.mainPager)
        assertEquals("Barometer", activity.findViewById<Toolbar>(R.id.toolbar).title)
        // Index 1 of three pages is the middle page, so the Barometer page has one page on each
        // side.
        assertEquals(1, pager.currentItem)
        assertEquals(3, pager.adapter!!.count)
    }

    @Test
    fun menuButtonOpensTheDrawer() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        activity.onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // The drawer's slide advances as its views are drawn.
        repeat(50) {
            // 50 rounds of 20 ms add up to one second of main-looper time; the 1×1 bitmap is only
            // a target for the draw, and its pixels are never read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        }

        assertTrue(activity.findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START))
    }

    @Test
    fun withoutNetworkTheNoInternetDialogShows() {
        val connectivityManager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The network is cleared before the activity is set up, so the connectivity check made
        // while it starts already sees no connection.
        shadowOf(connectivityManager).setActiveNetworkInfo(null)
        Robolectric.setupActivity(MainActivity::class.java)

        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("No internet connection", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
    }
}
