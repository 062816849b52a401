/*
 * Simple XML maps a Station element onto this entity. Only station_id is required, and missing
 * coordinates or elevation keep -1.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Strict mode makes parsing fail on any child element not declared here.
 */
@Root(name = "Station", strict = true)
data class AirportStationEntity(
    @field:Element(name = "station_id")
    var stationId: String = "",

    @field:Element(name = "latitude", required = false)
    var latitude: Double = -1.0,

    @field:Element(name = "longitude", required = false)
    var longitude: Double = -1.0,

    @field:Element(name = "elevation_m", required = false)
    var elevationInMeters: Float = -1.0f
)
