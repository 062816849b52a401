/*
 * Maps a location element from XML to a data class, filling each optional child element into the
 * nullable property named after its tag. Because strict is false, unknown child elements and
 * attributes are skipped. Because required is false, an absent child stays null instead of failing
 * the read.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "location", strict = false)
data class WeatherEntity @JvmOverloads constructor(

    @param:Element(name = "temperature", required = false)
    @field:Element(name = "temperature", required = false)
    val temperatureEntity: TemperatureEntity? = null,

    @param:Element(name = "windDirection", required = false)
    @field:Element(name = "windDirection", required = false)
    val windDirectionEntity: WindDirectionEntity? = null,

    @param:Element(name = "windSpeed", required = false)
    @field:Element(name = "windSpeed", required = false)
    val windSpeedEntity: WindSpeedEntity? = null,

    @param:Element(name = "humidity", required = false)
    @field:Element(name = "humidity", required = false)
    val humidityEntity: HumidityEntity? = null,

    @param:Element(name = "pressure", required = false)
    @field:Element(name = "pressure", required = false)
    val pressureEntity: PressureEntity? = null,

    @param:Element(name = "cloudiness", required = false)
    @field:Element(name = "cloudiness", required = false)
    val cloudinessEntity: CloudinessEntity? = null,

    @param:Element(name = "fog", required = false)
    @field:Element(name = "fog", required = false)
    val fogEntity: FogEntity? = null,

    @param:Element(name = "dewpointTemperature", required = false)
    @field:Element(name = "dewpointTemperature", required = false)
    val dewpointTemperatureEntity: DewpointTemperatureEntity? = null,

    @param:Element(name = "precipitation", required = false)
    @field:Element(name = "precipitation", required = false)
    val precipitationEntity: PrecipitationEntity? = null,

    @param:Element(name = "symbol", required = false)
    @field:Element(name = "symbol", required = false)
    val symbolEntity: SymbolEntity? = null,
)
