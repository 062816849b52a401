package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model cloudiness.
 * Indicates amount of cloudiness in percent.
 * Data type: float percent.
 * Example: <cloudiness percent="50.0" />.
 */
@Root(name = "cloudiness", strict = false)
data class CloudinessEntity(
    @param:Attribute(name = "percent")
    @field:Attribute(name = "percent")
    val value: Float? = null
)
