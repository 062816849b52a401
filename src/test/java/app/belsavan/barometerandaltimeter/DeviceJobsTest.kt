/*
 * Robolectric tests that drive MainActivity through its main features: page navigation and the
 * toolbar title, pressure and elevation shown in the chosen units, the unit carousels,
 * calibration, the location permission flow and the drawer's intents. Each test starts an activity
 * and feeds it sensor readings, locations or web answers. It then asserts on views, stored
 * UserPreferences and started intents. Work posted to the main looper runs only when a test idles
 * it, so tests that depend on delayed or asynchronous work idle before asserting.
 */
package app.belsavan.barometerandaltimeter

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.location.LocationManager
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.belsavan.barometerandaltimeter.presentation.main.MainActivity
import app.belsavan.barometerandaltimeter.presentation.settings.SettingsActivity
import app.belsavan.barometerandaltimeter.utils.MeasurementUnit
import app.belsavan.barometerandaltimeter.utils.PressureUnit
import app.belsavan.barometerandaltimeter.utils.UserPreferences
import app.belsavan.barometerandaltimeter.views.gauge.LABGaugeView
import com.google.android.material.navigation.NavigationView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 2 to 6, 10 and 11, through MainActivity with the device's part played by Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceJobsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Assigned only by tests that add a barometer, always before the activity starts so the sensor
     * can be found at startup.
     */
    private lateinit var barometer: Sensor

    private fun MainActivity.title() = findViewById<Toolbar>(R.id.toolbar).title.toString()

    private fun MainActivity.pager() = findViewById<ViewPager>(R.id.mainPager)

    private fun MainActivity.gauge(id: Int) = findViewById<LABGaugeView>(id)

    private fun startWithBarometer(): MainActivity {
        barometer = addBarometer()
        return startMainActivity()
    }

    /** Lays out the carousels, whose adapters are set after the first layout pass. */
    private fun layOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Searches only the children currently laid out, so layOut must run first; first throws if no
     * child has the text, and every child is cast to TextView.
     */
    private fun RecyclerView.itemWithText(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { (it as TextView).text == text }

    @Test
    fun swipeButtonsAndSwipingMoveThePagerAndTheTitleFollows() {
        val activity = startMainActivity()
        // Read as a function so the stored count can be compared before and after the moves.
        val counter = { PreferenceManager.getDefaultSharedPreferences(app).getInt("interstitial_counter", 0) }
        val counterAtStart = counter()
        val pages = mutableListOf<Pair<Int, String>>()
        // Records the page and title after each click, so the list keeps the order of the moves.
        fun click(id: Int) {
            activity.findViewById<View>(id).performClick()
            pages.add(activity.pager().currentItem to activity.title())
        }
        click(R.id.barometerWeatherSwipeBtn)
        click(R.id.weatherBarometerSwipeBtn)
        click(R.id.barometerAltimeterSwipeBtn)
        click(R.id.altimeterBarometerSwipeBtn)
        // Setting currentItem directly moves the pager as a swipe would, making the fifth move.
        activity.pager().currentItem = 2
        pages.add(activity.pager().currentItem to activity.title())

        // Page 0 is Weather, 1 is Barometer and 2 is Altimeter; each button moves one page.
        assertEquals(listOf(0 to "Weather", 1 to "Barometer", 2 to "Altimeter", 1 to "Barometer", 2 to "Altimeter"), pages)
        // The five page moves are expected to raise the stored counter by 5 in total.
        assertEquals(counterAtStart + 5, counter())
    }

    @Test
    fun aRecreatedActivitysPagesStillMoveThePagerAndShowThePressure() {
        barometer = addBarometer()
        // recreate() destroys and rebuilds the set-up activity, so this checks that the rebuilt
        // instance's pager and sensor wiring still work.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        barometer.sendPressure(1005f)
        val shown = activity.text(R.id.barometerMainValueTv)
        activity.findViewById<View>(R.id.barometerWeatherSwipeBtn).performClick()

        assertEquals("1005", shown)
        assertEquals(0, activity.pager().currentItem)
    }

    @Test
    fun pressureShowsAsTextAndNeedleInTheChosenUnit() {
        UserPreferences(app).pressureUnit = PressureUnit.KPA
        val activity = startWithBarometer()
        barometer.sendPressure(1005f)

        // 1005 hPa is 100.5 kPa: the text shows 100 while the needle keeps 100.5.
        assertEquals("100", activity.text(R.id.barometerMainValueTv))
        assertEquals(100.5f, activity.gauge(R.id.barometerGaugeView).value!!, 0.01f)
        assertEquals(95.5f, activity.gauge(R.id.barometerGaugeView).lowestValue)
    }

    @Test
    fun withoutBarometerTheWeathersPressureShows() = withWebServices(mapOf("locationforecast" to WEATHER_XML)) {
        val activity = startMainActivity()
        activity.simulateLocation(59.92, 10.76)
        // The fetch is asynchronous, so the test idles until the text is filled in instead of
        // waiting a fixed time.
        idleUntil { activity.text(R.id.barometerMainValueTv).isNotEmpty() }

        assertEquals("1012", activity.text(R.id.barometerMainValueTv))
    }

    @Test
    fun tappingAPressureUnitSavesItAndRedraws() {
        val activity = startWithBarometer()
        barometer.sendPressure(1005f)
        layOut()
        activity.findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).itemWithText("mmHg").performClick()

        assertEquals(PressureUnit.MM_HG, UserPreferences(app).pressureUnit)
        // 753.75 is 1005 × 0.75: the text shows 753 and the needle 753.75, on a scale starting at
        // 710.
        assertEquals("753", activity.text(R.id.barometerMainValueTv))
        assertEquals(710f, activity.gauge(R.id.barometerGaugeView).lowestValue)
        assertEquals(753.75f, activity.gauge(R.id.barometerGaugeView).value!!, 0.01f)
    }

    @Test
    fun snappingToAPressureUnitSavesItAfterTheFirstScroll() {
        val activity = startWithBarometer()
        layOut()
        val carousel = activity.findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView)
        // One item's width is taken as the gap between the first two children's left edges, so
        // scrolling by that amount moves the snap on by one item.
        val itemWidth = carousel.getChildAt(1).left - carousel.getChildAt(0).left
        carousel.scrollBy(itemWidth, 0)

        // The second item is kPa, and it is expected to be saved without the scroll ever going
        // idle.
        assertEquals(PressureUnit.KPA, UserPreferences(app).pressureUnit)
    }

    @Test
    fun calibrationStoresThePressureAndShowsTheOffsetInsteadOfTheAddress() {
        val activity = startWithBarometer()
        barometer.sendPressure(1005f)
        // Calibrating at the current 1005 hPa stores that pressure and gives an offset of 0.
        activity.findViewById<View>(R.id.barometerCalibrateBtn).performClick()

        assertEquals(1005f, UserPreferences(app).calibrationValue)
        val progressDialog = ShadowDialog.getLatestDialog()
        assertTrue(progressDialog.isShowing)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.barometerCalibrationView).visibility)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.barometerMainValueDescriptionTv).visibility)
        assertEquals("Calibration offset: 0 hPa", activity.text(R.id.barometerCalibrationDifferenceTv))
        assertEquals(1005f, activity.gauge(R.id.barometerGaugeView).calibrationValue)
        // After 1.5 s of main looper time the progress dialog is expected to have closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertFalse(progressDialog.isShowing)
    }

    @Test
    fun grantedLocationPermissionStartsLocationUpdates() {
        // With the permission already granted, tracking starts without a request and the GPS
        // provider gets a listener.
        val activity = startMainActivity(permissionGranted = true)
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        assertTrue(shadowOf(locationManager).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty())
    }

    @Test
    fun deniedLocationPermissionShowsTheDialogAndIsNotAskedAgain() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The request made during setup is kept so it can later be compared by identity.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(10004, request.requestCode)
        activity.onRequestPermissionsResult(10004, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        // Pausing and resuming after a denial must show the dialog without asking again, so the
        // last request stays the same object.
        controller.pause().resume()

        assertEquals("Permission disabled", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
        assertSame(request, shadowOf(activity).lastRequestedPermission)
    }

    @Test
    fun tappingAMeasurementUnitSavesItAndRedrawsTheElevation() {
        val activity = startMainActivity()
        // An altitude of 100 m is 100 × 3.2808 ≈ 328.08 ft in imperial units, shown as 328.
        activity.simulateLocation(59.92, 10.76, 100.0)
        layOut()
        activity.findViewById<RecyclerView>(R.id.altimeterUnitsRecyclerView).itemWithText("Imperial").performClick()

        assertEquals(MeasurementUnit.IMPERIAL, UserPreferences(app).measurementUnit)
        assertEquals("328", activity.text(R.id.altimeterMainValueTv))
        assertEquals(328.08f, activity.gauge(R.id.altimeterGagueView).value!!, 0.01f)
    }

    @Test
    fun drawerItemsStartTheirIntents() {
        val activity = startMainActivity()
        val menu = activity.findViewById<NavigationView>(R.id.navigationView).menu
        fun select(id: Int): Intent {
            menu.performIdentifierAction(id, 0)
            // nextStartedActivity returns and removes the oldest started intent, so each select
            // returns the intent of its own menu item.
            return shadowOf(activity).nextStartedActivity
        }
        // Share and contact are wrapped in chooser intents, so the intent to check is read from
        // EXTRA_INTENT.
        val share = select(R.id.navShareApp).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val contact = select(R.id.navContactUs).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val rate = select(R.id.navRateUs)
        val moreApps = select(R.id.navMoreApps)
        val settings = select(R.id.navSettings)

        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("app.belsavan.barometerandaltimeter"))
        assertEquals("contact@example.com", contact.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals("https://play.google.com/store/apps/details?id=app.belsavan.barometerandaltimeter", rate.dataString)
        assertEquals(Intent.ACTION_VIEW, moreApps.action)
        assertEquals(activity.getString(R.string.apps_link), moreApps.dataString)
        assertEquals(ComponentName(activity, SettingsActivity::class.java), settings.component)
    }
}
