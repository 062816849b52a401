package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Root

/**
 * Model windSpeed.
 * Example: <windSpeed id="ff" mps="3.4" beaufort="3" name="Lett bris"/>.
 */
@Root(name = "windSpeed", strict = false)
data class WindSpeedEntity(
    @param:Attribute(name = "mps")
    @field:Attribute(name = "mps")
    val mps: Float? = null,
    @param:Attribute(name = "beaufort")
    @field:Attribute(name = "beaufort")
    val beaufort: Float? = null
)
