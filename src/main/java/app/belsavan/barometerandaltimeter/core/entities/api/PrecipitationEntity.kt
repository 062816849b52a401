package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model precipitation.
 * Indicates amount of precipitation, with its unit.
 */
@Root(name = "precipitation", strict = false)
data class PrecipitationEntity(
    @param:Attribute(name = "value")
    @field:Attribute(name = "value")
    val value: Float? = null,
    @param:Attribute(name = "unit")
    @field:Attribute(name = "unit")
    val unit: String? = null
)
