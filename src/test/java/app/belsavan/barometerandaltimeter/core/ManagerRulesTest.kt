/*
 * Tests the per-service managers on their own against the local web server. It checks how often
 * elevation and address requests go out while one is pending or after an answer. It also checks
 * which station's METAR supplies the pressure at zero level. Each manager reports through its
 * delegate into a list that the assertions read, and idleUntil lets answers arrive from the web
 * threads.
 */
package app.belsavan.barometerandaltimeter.core

import android.location.Location
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.core.location.address.LABAddressManager
import app.belsavan.barometerandaltimeter.core.location.address.LABAddressManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.elevation.LABAirportStationsManager
import app.belsavan.barometerandaltimeter.core.location.elevation.LABAirportStationsManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.elevation.LABApiElevationManager
import app.belsavan.barometerandaltimeter.core.location.elevation.LABApiElevationManagerCallbacks
import app.belsavan.barometerandaltimeter.idleUntil
import app.belsavan.barometerandaltimeter.metarXml
import app.belsavan.barometerandaltimeter.stationsXml
import app.belsavan.barometerandaltimeter.withWebServices
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ManagerRulesTest {

    private val elevations = mutableListOf<Float>()

    private val apiElevationManager = LABApiElevationManager().apply {
        delegate = object : LABApiElevationManagerCallbacks {
            override fun onApiElevationUpdated(elevation: Float) {
                elevations.add(elevation)
            }
        }
    }

    @Test
    fun elevationIsAskedOneAtATimeAndNotAgainWithinItsInterval() =
        withWebServices(mapOf("lookup" to """<response><elevations><elevation value="23"/></elevations></response>""")) { server ->
            apiElevationManager.requestApiElevation(59.92, 10.76)
            // The second call comes while the first request is still unanswered and the third
            // after the answer; neither reaches the server.
            apiElevationManager.requestApiElevation(59.92, 10.76)
            idleUntil { elevations.isNotEmpty() }
            apiElevationManager.requestApiElevation(59.92, 10.76)

            assertEquals(1, server.requestCount)
            assertEquals(listOf(23f), elevations)
        }

    @Test
    fun elevationIsAskedAgainAfterAnAnswerWithoutBody() = withWebServices(emptyMap()) { server ->
        apiElevationManager.requestApiElevation(59.92, 10.76)
        idleUntil { server.requestCount == 1 }
        // The empty answer map gives a 404 and no elevation, so later calls must reach the server
        // again; the loop keeps asking until a second request is recorded.
        idleUntil {
            apiElevationManager.requestApiElevation(59.92, 10.76)
            server.requestCount == 2
        }
    }

    @Test
    fun addressIsNotAskedAgainWithinAMinute() = withWebServices(mapOf("geocode" to """{"locality":"Oslo","country":"Norway"}""")) { server ->
        val addresses = mutableListOf<Address>()
        val manager = LABAddressManager().apply {
            delegate = object : LABAddressManagerCallbacks {
                override fun onAddressUpdated(address: Address) {
                    addresses.add(address)
                }
            }
        }
        val location = Location("gps").apply { latitude = 59.92; longitude = 10.76 }
        manager.updateLocation(RuntimeEnvironment.getApplication(), location)
        manager.updateLocation(RuntimeEnvironment.getApplication(), location)
        idleUntil { addresses.isNotEmpty() }
        manager.updateLocation(RuntimeEnvironment.getApplication(), location)
        // Gives a third request, if one were sent, time to reach the server before the count is
        // read.
        Thread.sleep(200)

        assertEquals(1, server.requestCount)
        assertEquals("Oslo", addresses.single().locality)
    }

    @Test
    fun pressureAtZeroLevelComesFromTheNearestStationInTheRadius() = withWebServices(mapOf(
        "dataSource=stations" to stationsXml("ENGM,60.19,11.10", "ENRY,59.38,10.79"),
        "stationString=ENRY" to metarXml("29.89"))) { server ->
        val pressures = mutableListOf<Float>()
        val manager = LABAirportStationsManager().apply {
            delegate = object : LABAirportStationsManagerCallbacks {
                override fun onNearestAirportStationPressureAtZeroLevelUpdated(pressure: Float) {
                    pressures.add(pressure)
                }
            }
        }
        // From 59.40, 10.70, ENRY (59.38, 10.79) is nearer than ENGM (60.19, 11.10), and only ENRY
        // has a METAR answer.
        manager.requestPressureAtZeroLevel(59.40, 10.70)
        manager.requestPressureAtZeroLevel(59.40, 10.70)
        idleUntil { pressures.isNotEmpty() }

        // The radius query is the first request: 50, then longitude, then latitude, with ';' and
        // ',' URL-encoded as %3B and %2C.
        assertEquals("/adds/dataserver_current/httpparam?dataSource=stations&requestType=retrieve&format=xml&radialDistance=50%3B10.7%2C59.4", server.takeRequest().path)
        // Two requests in all, the station list and one METAR, despite two calls.
        assertEquals(2, server.requestCount)
        // 29.89 inHg × 33.8638 hPa per inHg is about 1012.2 hPa.
        assertEquals(29.89f * 33.8638f, pressures.single(), 0.01f)
    }
}
