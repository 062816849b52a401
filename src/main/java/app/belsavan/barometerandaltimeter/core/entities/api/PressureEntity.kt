package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model pressure.
 * Indicates air pressure, with its unit.
 * Data type: float.
 * Example: <pressure unit="hPa" value="902.2" />
 */
@Root(name = "pressure", strict = false)
data class PressureEntity(
    @param:Attribute(name = "value")
    @field:Attribute(name = "value")
    val value: Float? = null,
    @param:Attribute(name = "unit")
    @field:Attribute(name = "unit")
    val unit: String? = null
)
