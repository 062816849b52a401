/*
 * Feeds LABElevationManager its sources directly and records each average it reports, to pin down
 * how GPS, network and barometric elevations combine.
 */
package app.belsavan.barometerandaltimeter.core

import app.belsavan.barometerandaltimeter.core.location.elevation.LABElevationManager
import app.belsavan.barometerandaltimeter.core.location.elevation.LABElevationManagerCallbacks
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ElevationRulesTest {

    private val averages = mutableListOf<Float>()

    private val manager = LABElevationManager().apply {
        delegate = object : LABElevationManagerCallbacks {
            override fun onAverageElevationUpdated(elevation: Float) {
                averages.add(elevation)
            }
        }
    }

    @Test
    fun averageCountsOnlyTheSourcesThatHaveAValue() {
        // GPS 100 alone gives 100; a 0 m barometric value then gives (100+0)/2 = 50; network 200
        // then gives (100+0+200)/3 = 100.
        manager.updateGpsElevation(100f)
        manager.updateBarometerPressure(1013.25f)
        manager.updateNearestStationZeroLevelPressure(1013.25f)
        manager.updateNetworkElevation(200f)

        // The barometer alone sends nothing; with the station's pressure equal to it, it counts as 0 m.
        assertEquals(listOf(100f, 50f, 100f), averages)
    }

    @Test
    fun barometricAltitudeComesFromTheStationsPressureAtZeroLevel() {
        manager.updateNearestStationZeroLevelPressure(1013.25f)
        // Only this second call reports: 1001.3 hPa under a zero-level pressure of 1013.25 hPa is
        // about 100 m, checked to within 1 m.
        manager.updateBarometerPressure(1001.3f)

        assertEquals(100f, averages.single(), 1f)
    }
}
