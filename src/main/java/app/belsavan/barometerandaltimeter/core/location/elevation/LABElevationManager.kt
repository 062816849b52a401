/*
 * Keeps the latest pressure and elevation readings and reports the mean of whichever elevations
 * are known to a delegate. Barometer pressure and the nearest station's zero-level pressure become
 * a barometric elevation only once both have been set. GPS and network elevations feed the average
 * directly. Each update method stores its value and then recomputes, so once any elevation exists,
 * every update triggers a delegate call.
 */
package app.belsavan.barometerandaltimeter.core.location.elevation

import android.hardware.SensorManager
import android.util.Log

class LABElevationManager{

    /**
     * Receives each recomputed average; while it is null the averages are still computed, but the
     * results are dropped.
     */
    var delegate: LABElevationManagerCallbacks? = null

    // Current barometer pressure reading.
    private var barometerPressure : Float? = null

    // Current elevation from barometer.
    private var barometerElevation : Float? = null

    // Current elevation from GPS.
    private var gpsElevation : Float? = null

    // Current elevation from Network.
    private var networkElevation : Float? = null

    // Current Nearest Station Zero Level Pressure.
    private var nearestStationZeroLevelPressure : Float? = null

    /**
     * Either this or the zero-level update alone changes nothing until the other value has been
     * set at least once.
     */
    fun updateBarometerPressure(pressure: Float) {
        barometerPressure = pressure
        calculateBarometerElevation()
    }

    fun updateNearestStationZeroLevelPressure(pressure: Float) {
        nearestStationZeroLevelPressure = pressure
        calculateBarometerElevation()
    }

    fun updateGpsElevation(elevation: Float) {
        gpsElevation = elevation
        calculateAverageElevation()
    }

    fun updateNetworkElevation(elevation: Float) {
        networkElevation = elevation
        calculateAverageElevation()
    }

    private fun calculateBarometerElevation() {
        if (barometerPressure != null && nearestStationZeroLevelPressure != null) {
            // getAltitude takes the reference (zero-level) pressure first and the measured
            // pressure second, returning metres; equal pressures give 0.
            barometerElevation = SensorManager.getAltitude(nearestStationZeroLevelPressure as Float, barometerPressure as Float)
            calculateAverageElevation() // has access to all the elevations
        }
    }

    /**
     * Weights each available source equally, and old values keep counting until they are
     * overwritten. Example: GPS 120, network never set, barometer 100 gives (120 + 100) / 2 = 110.
     */
    private fun calculateAverageElevation() {
        Log.d("Elevation", "GPS: " + gpsElevation + " NETWORK: " + networkElevation + " BAROMETER " + barometerElevation)
        var elevation: Float = 0f
        var elevationsCount : Int = 0

        if (gpsElevation != null) {
            elevation += gpsElevation as Float
            elevationsCount++
        }
        if (networkElevation != null) {
            elevation += networkElevation as Float
            elevationsCount++
        }
        if (barometerElevation != null) {
            elevation += barometerElevation as Float
            elevationsCount++
        }
        // With no source known, nothing is divided and the delegate is not called.
        if (elevationsCount != 0) {
            elevation /= elevationsCount
            delegate?.onAverageElevationUpdated(elevation)
        }
    }

}
