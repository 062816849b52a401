/*
 * Maps an XML "response" root to its "data" element; strict = false skips any other elements.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "response", strict = false)
data class AirportStationPressureResponse(
    @field:Element(name = "data")
    var data: AirportStationPressureData? = null
)
