/*
 * Maps an XML "response" root to its station-list "data" element and ignores other elements.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "response", strict = false)
data class AirportStationsResponse(
    @field:Element(name = "data")
    var data: AirportStationsData? = null
)
