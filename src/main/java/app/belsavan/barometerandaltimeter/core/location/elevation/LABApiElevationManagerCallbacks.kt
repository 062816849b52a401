/*
 * Delegate contract receiving the elevation value fetched from the remote API.
 */
package app.belsavan.barometerandaltimeter.core.location.elevation

interface LABApiElevationManagerCallbacks {
    fun onApiElevationUpdated(elevation: Float)
}
