/*
 * Binds the weatherdata root element to a holder for its product child.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * The product element is required by default, so a feed without one fails to parse.
 */
@Root(name = "weatherdata", strict = false)
data class WeatherEntityFeed(
    @field:Element(name = "product")
    var weatherProduct : WeatherEntityProduct? = null
)
