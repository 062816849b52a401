/*
 * Checks the app's web-backed features through MainActivity. A first GPS fix fills both the
 * weather page and the barometer page's weather summary. The address on the barometer and
 * altimeter pages comes from the platform Geocoder when it has one, and from the geocode service
 * otherwise. The altimeter shows an average of GPS, service and barometric elevation. Each test
 * answers the services from withWebServices' local server and waits with idleUntil for the text
 * that marks the result.
 */
package app.belsavan.barometerandaltimeter

import android.hardware.SensorManager
import android.location.Geocoder
import android.widget.ImageView
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Jobs 7, 8 and 9: weather, address and elevation, through MainActivity with the web services
 * answered by a local server.
 */
@RunWith(RobolectricTestRunner::class)
class WebJobsTest {

    @Test
    fun firstLocationFetchesTheWeatherForBothPages() = withWebServices(mapOf("locationforecast" to WEATHER_XML)) { server ->
        val activity = startMainActivity()
        activity.simulateLocation(59.92, 10.76)
        idleUntil { activity.text(R.id.weatherTemperatureTv).isNotEmpty() }

        // Every recorded request is taken in turn, since the app may make others; the coordinates
        // appear with the two decimals they were given.
        assertTrue((1..server.requestCount).any { server.takeRequest().path == "/weatherapi/locationforecast/1.9/?lat=59.92&lon=10.76" })
        // From WEATHER_XML: -2.5 °C shows as -2, 3.4 m/s (12.24 km/h) as 12, humidity 84.3 as 84
        // and dewpoint -4.8 as -4, so readings are cut toward zero, not rounded.
        assertEquals(listOf("-2 °C", "12 km/h", "84 %", "50 %", "0 %", "-4 °C"), listOf(R.id.weatherTemperatureTv, R.id.weatherWindSpeedTv,
            R.id.weatherHumidityTv, R.id.weatherCloudinessTv, R.id.weatherFogTv, R.id.weatherDewpointTemperatureTv).map { activity.text(it) })
        assertEquals(213.4f, activity.findViewById<ImageView>(R.id.weatherWindDirectionImgView).rotation)
        assertEquals(R.drawable.ico_weather_partly_cloudy, shadowOf(activity.findViewById<ImageView>(R.id.weatherConditionsImgView).drawable).createdFromResId)
        assertEquals("-2 °C", activity.text(R.id.barometerWeatherTemperatureTv))
        assertEquals("PartlyCloud", activity.text(R.id.barometerWeatherConditionsTv))
        assertEquals(R.drawable.ico_weather_partly_cloudy, shadowOf(activity.findViewById<ImageView>(R.id.barometerWeatherConditionsIcoView).drawable).createdFromResId)
    }

    /**
     * Robolectric shadow whose getFromLocation answers Bergen, Norway for any coordinates.
     */
    @Implements(Geocoder::class)
    class GeocoderWithAddress {
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int) =
            listOf(android.location.Address(Locale.US).apply { locality = "Bergen"; countryName = "Norway" })
    }

    @Test
    @Config(shadows = [GeocoderWithAddress::class])
    fun addressComesFromThePlatformGeocoder() = withWebServices(emptyMap()) { server ->
        val activity = startMainActivity()
        activity.simulateLocation(60.39, 5.32)
        idleUntil { activity.text(R.id.altimeterMainValueDescriptionTv).isNotEmpty() }

        assertEquals("Bergen, Norway", activity.text(R.id.barometerMainValueDescriptionTv))
        assertEquals("Bergen, Norway", activity.text(R.id.altimeterMainValueDescriptionTv))
        // No geocode request reached the server, so an address from the Geocoder keeps the service
        // from being asked.
        assertFalse((1..server.requestCount).any { server.takeRequest().path.contains("geocode") })
    }

    @Test
    fun addressComesFromTheServiceWhenTheGeocoderHasNone() =
        withWebServices(mapOf("geocode" to """{"locality":"Oslo","country":"Norway","countryCode":"NO"}""")) {
            val activity = startMainActivity()
            activity.simulateLocation(59.92, 10.76)
            idleUntil { activity.text(R.id.altimeterMainValueDescriptionTv).isNotEmpty() }

            assertEquals("Oslo, Norway", activity.text(R.id.barometerMainValueDescriptionTv))
            assertEquals("Oslo, Norway", activity.text(R.id.altimeterMainValueDescriptionTv))
        }

    @Test
    fun elevationAveragesGpsServiceAndBarometricAltitude() = withWebServices(mapOf(
        "lookup" to """<response><elevations><elevation value="100"/></elevations></response>""",
        "dataSource=stations" to stationsXml("ENGM,60.19,11.10"),
        "stationString=ENGM" to metarXml("29.92"))) {
        val barometer = addBarometer()
        val activity = startMainActivity()
        barometer.sendPressure(1001.3f)
        activity.simulateLocation(59.92, 10.76, 120.0)

        // Mirrors the barometric altitude: the station's 29.92 inHg is about 1013.2 hPa at zero
        // level, and 1001.3 hPa from the sensor gives roughly 100 m, so the average with 120 and
        // 100 is about 106, shown as an integer.
        val barometric = SensorManager.getAltitude(29.92f * 33.8638f, 1001.3f)
        val expected = "%d".format(((120f + 100f + barometric) / 3).toInt())
        // Waiting for equality rides out the earlier averages, which lack one of the sources.
        idleUntil { activity.text(R.id.altimeterMainValueTv) == expected }
    }
}
