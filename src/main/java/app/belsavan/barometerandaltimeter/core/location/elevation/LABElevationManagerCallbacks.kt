/*
 * The single callback through which LABElevationManager hands over each newly averaged elevation.
 */
package app.belsavan.barometerandaltimeter.core.location.elevation

interface LABElevationManagerCallbacks {

    fun onAverageElevationUpdated(elevation: Float)

}
