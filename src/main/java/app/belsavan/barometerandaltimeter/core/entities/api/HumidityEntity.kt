package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model humidity.
 * Indicates humidity, with its unit.
 * Data type: float.
 * Example: <humidity value="84.3875" unit="percent"/>.
 */
@Root(name = "humidity", strict = false)
data class HumidityEntity(
    @param:Attribute(name = "value")
    @field:Attribute(name = "value")
    val value: Float? = null,
    @param:Attribute(name = "unit")
    @field:Attribute(name = "unit")
    val unit: String? = null
)
