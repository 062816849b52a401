/*
 * Reads the required altim_in_hg value of a METAR element, the altimeter setting in inches of
 * mercury.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "METAR", strict = true)
data class AirportStationPressureEntity(
    @field:Element(name = "altim_in_hg")
    var pressure: Float? = null,
)
