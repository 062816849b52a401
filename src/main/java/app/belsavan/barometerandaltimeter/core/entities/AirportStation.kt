/*
 * A station's identifier, position and elevation in meters, compared by distance.
 */
package app.belsavan.barometerandaltimeter.core.entities

data class AirportStation(
    val stationId: String,
    val latitude: Double,
    val longitude: Double,
    val elevationInMeters: Float
)
