package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model dewpointTemperature.
 * Indicates the temperature when water vapour gets condensed at the given location.
 * Data type: float, with its unit.
 */
@Root(name = "dewpointTemperature", strict = false)
data class DewpointTemperatureEntity(
    @param:Attribute(name = "value")
    @field:Attribute(name = "value")
    val temperature: Float? = null,
    @param:Attribute(name = "unit")
    @field:Attribute(name = "unit")
    val unit: String? = null
)
