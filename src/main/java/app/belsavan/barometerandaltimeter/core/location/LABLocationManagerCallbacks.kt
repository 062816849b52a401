package app.belsavan.barometerandaltimeter.core.location

import android.location.Location

interface LABLocationManagerCallbacks {
    fun locationUpdated(location: Location)

    /**
     * Called for fixes that carry an altitude, in meters.
     */
    fun gpsElevationUpdated(elevation: Float)
}
