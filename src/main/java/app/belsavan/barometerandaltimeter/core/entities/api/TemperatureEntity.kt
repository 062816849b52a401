/*
 * Binds a temperature XML element's value and unit attributes to nullable fields; strict = false
 * skips any other content.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

@Root(name = "temperature", strict = false)
data class TemperatureEntity(
    @param:Attribute(name = "value")
    @field:Attribute(name = "value")
    val temperature: Float? = null,
    @param:Attribute(name = "unit")
    @field:Attribute(name = "unit")
    val unit: String? = null
)
