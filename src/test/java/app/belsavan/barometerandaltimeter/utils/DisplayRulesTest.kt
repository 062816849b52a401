/*
 * Pins down DisplayUtils' formatting for each unit preference, LABGaugeView's value-to-angle
 * mapping and InterstitialHelper's counting, each test on a fresh Robolectric application.
 * UserPreferences writes the stored settings that DisplayUtils formats with, so a test sets a
 * preference and then reads the text it produces.
 */
package app.belsavan.barometerandaltimeter.utils

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.preference.PreferenceManager
import android.text.style.RelativeSizeSpan
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType
import app.belsavan.barometerandaltimeter.views.gauge.LABGaugeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DisplayRulesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val preferences = UserPreferences(app)
    private val displayUtils = DisplayUtils()

    @Test
    fun pressureIsFormattedWithEachUnitsPrecision() {
        // Each entry sets the unit and formats 1013.25 hPa; values() runs in enum order, so the
        // preference is left at the last value, which the inHg expectations below rely on.
        val shown = PressureUnit.values().associateWith {
            preferences.pressureUnit = it
            displayUtils.displayPressure(app, 1013.25f).toString()
        }

        // Precision differs by unit: whole numbers for hPa, millibar, kPa and mmHg, two decimals
        // for bar, one for psi and inHg.
        assertEquals(mapOf(PressureUnit.HPA to "1013", PressureUnit.BAR to "1.01", PressureUnit.MILLIBAR to "1013", PressureUnit.KPA to "101",
            PressureUnit.MM_HG to "759", PressureUnit.PSI to "14.7", PressureUnit.IN_HG to "29.9"), shown)
        assertEquals("29.9 inHg", displayUtils.displayPressureWithUnit(app, 1013.25f).toString())
        // -3 hPa is about -0.089 inHg, shown with one decimal as -0.1.
        assertEquals("Calibration offset: -0.1 inHg", displayUtils.displayPressureOffset(app, -3f))
    }

    @Test
    fun temperatureSpeedAndElevationFollowTheirUnits() {
        // -3.7 °C shows as -3, cut toward zero; 10 m/s shows as 36 km/h, and the single
        // relative-size span starts at index 3, just after "36 ", so it covers the unit.
        assertEquals("-3 °C", displayUtils.displayTemperature(app, -3.7f, 0.5f).toString())
        val speed = displayUtils.displaySpeed(app, 10f, 0.5f)
        assertEquals("36 km/h", speed.toString())
        assertEquals(3, speed.getSpanStart(speed.getSpans(0, speed.length, RelativeSizeSpan::class.java).single()))

        preferences.temperatureUnit = TemperatureUnit.FAHRENHEIT
        preferences.measurementUnit = MeasurementUnit.IMPERIAL
        // 20 °C is 68 °F, 10 m/s is about 22.4 mph and 100 m is about 328 ft.
        assertEquals("68 °F", displayUtils.displayTemperature(app, 20f, 0.5f).toString())
        assertEquals("22 mph", displayUtils.displaySpeed(app, 10f, 0.5f).toString())
        assertEquals("328", displayUtils.displayElevation(app, 100f).toString())
    }

    @Test
    fun addressIsLocalityWithCountryOrItsCode() {
        assertEquals("Oslo, Norway", displayUtils.displayAddress(Address(locality = "Oslo", country = "Norway", countryCode = "NO")))
        assertEquals("Oslo, NO", displayUtils.displayAddress(Address(locality = "Oslo", countryCode = "NO")))
        // Without a locality the text is empty, even when the country is known.
        assertEquals("", displayUtils.displayAddress(Address(country = "Norway")))
    }

    @Test
    fun gaugeMapsTheRangeOntoItsArcAndStopsAtItsEnds() {
        val gauge = LABGaugeView(app)
        gauge.updateUnitValues(GaugeType.BAROMETER, 955f, 1065f, false)

        // 955–1065 spreads over 135°–405°, a 270° arc, so the midpoint 1010 sits at 270°; 900 and
        // 1100 are held at the ends.
        assertEquals(listOf(135f, 270f, 405f, 135f, 405f), listOf(955f, 1010f, 1065f, 900f, 1100f).map { gauge.angleOf(it) })
    }

    @Test
    fun interstitialWarmsUpThenShowsEveryTimesToShowCallsWhileOnline() {
        val activity = Robolectric.setupActivity(Activity::class.java)
        val helper = InterstitialHelper(activity, 2, 3, "ad-unit", "Loading ad…")
        val counter = { PreferenceManager.getDefaultSharedPreferences(app).getInt("interstitial_counter", 0) }
        // The first two calls leave the counter at 0 and the third raises it to 1; the fourth
        // shows a loading dialog and resets the counter to 0, and running the main looper closes
        // that dialog.
        val counts = (1..3).map { helper.checkInterstitialCounter(); counter() }

        assertEquals(listOf(0, 0, 1), counts)
        assertEquals(null, ShadowDialog.getLatestDialog())
        helper.checkInterstitialCounter()
        val loader = ShadowDialog.getLatestDialog() as ProgressDialog
        assertTrue(loader.isShowing)
        assertEquals(0, counter())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loader.isShowing)

        // Offline, the call does not raise the counter.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        helper.checkInterstitialCounter()
        assertEquals(0, counter())
    }
}
