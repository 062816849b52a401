package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

// WeatherEntityTime contains weatherlocation object at location
@Root(name = "time", strict = false)
data class WeatherEntityTime(
    @param:Element(name = "location")
    @field:Element(name = "location")
    val weather : WeatherEntity? = null
)
