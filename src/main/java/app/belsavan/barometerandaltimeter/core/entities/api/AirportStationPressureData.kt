/*
 * Wraps the single METAR element of a data response as station.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * METAR is required, so a response without it fails to parse.
 */
@Root(name = "data", strict = true)
data class AirportStationPressureData(
    @field:Element(name = "METAR")
    var station: AirportStationPressureEntity? = null
)
