/*
 * Simple XML models of the elevation answer: both roots are non-strict, so unknown elements are
 * skipped, and a missing list or value attribute leaves the field null instead of failing the
 * parse.
 */
package app.belsavan.barometerandaltimeter.core.entities

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * The elevation API's answer: <elevations><elevation value="..."/></elevations>.
 */
@Root(name = "response", strict = false)
data class ElevationResponse(
    @field:ElementList(name = "elevations", entry = "elevation", required = false)
    var elevations: List<ElevationItem>? = null
)

@Root(name = "elevation", strict = false)
data class ElevationItem(
    @field:Attribute(name = "value", required = false)
    var elevation: Float? = null
)
