/*
 * Collects the time entries of a product element into a list.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * Inline means the time elements sit directly under product, with no wrapping list element.
 */
@Root(name = "product", strict = false)
data class WeatherEntityProduct(
    @param:ElementList(entry = "time", inline = true)
    @field:ElementList(entry = "time", inline = true)
    val weatherTimes : List<WeatherEntityTime>? = null
)
