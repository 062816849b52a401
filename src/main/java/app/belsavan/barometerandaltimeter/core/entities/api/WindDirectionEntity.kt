package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model windDirection.
 * Example: <windDirection id="dd" deg="213.4" name="SW"/>.
 */
@Root(name = "windDirection", strict = false)
data class WindDirectionEntity(
    @param:Attribute(name = "deg")
    @field:Attribute(name = "deg")
    val degrees: Float? = null,
    @param:Attribute(name = "name")
    @field:Attribute(name = "name")
    val name: String? = null
)
