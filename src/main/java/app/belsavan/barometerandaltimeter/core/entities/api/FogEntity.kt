package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model fog.
 * Indicates amount of fog in percent.
 * Data type: float percent.
 * Example: <fog percent="50.0" />.
 */
@Root(name = "fog", strict = false)
data class FogEntity(
    @param:Attribute(name = "percent")
    @field:Attribute(name = "percent")
    val value: Float? = null
)
