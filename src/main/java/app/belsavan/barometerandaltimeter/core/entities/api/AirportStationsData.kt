/*
 * Maps a "data" element whose inline "Station" children, with no wrapper element, become the
 * station list; strict = true rejects unmatched content.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "data", strict = true)
data class AirportStationsData(
    @field:ElementList(name = "Station", inline = true)
    var stations: List<AirportStationEntity>? = null
)
