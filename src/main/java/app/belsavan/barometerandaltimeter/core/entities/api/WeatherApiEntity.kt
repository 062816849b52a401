/*
 * Converts parsed weather XML entities into domain Weather objects. The entity mapper copies each
 * nested value and leaves a field null where its entity is absent; the list mapper applies it to
 * each item. The feed mapper scans the product's time entries to build one current Weather, which
 * can combine values from different entries.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.core.entities.Wind

fun WeatherEntity.mapToDomain() = Weather(
    temperatureInCelsius = temperatureEntity?.temperature,
    dewpointTemperatureInCelsius = dewpointTemperatureEntity?.temperature,
    wind = Wind(
        directionDegrees = windDirectionEntity?.degrees,
        directionName = windDirectionEntity?.name,
        speedInMps = windSpeedEntity?.mps,
        speedInBeaufort = windSpeedEntity?.beaufort
    ),
    humidity = humidityEntity?.value,
    pressureInHpa = pressureEntity?.value,
    cloudiness = cloudinessEntity?.value,
    fog = fogEntity?.value,
    precipitationInMM = precipitationEntity?.value,
    conditionName = symbolEntity?.name,
    conditionCode = symbolEntity?.code
)

// Takes the first entry with a temperature and gives it the condition of the first entry with a condition code.
fun WeatherEntityFeed.mapToCurrentWeatherConditions(): Weather {
    var currentConditions: Weather?
    var justTemperature: Weather? = null
    var justConditionCode: Weather? = null

    // Entries without a weather node are skipped, and later matches never replace the first ones
    // found.
    weatherProduct?.weatherTimes?.forEach { weatherTime ->
        weatherTime.weather?.let { weatherNode ->
            currentConditions = weatherNode.mapToDomain()
            if (justTemperature == null && currentConditions?.temperatureInCelsius != null) {
                justTemperature = currentConditions
            }
            if (justConditionCode == null && currentConditions?.conditionCode != null) {
                justConditionCode = currentConditions
            }
            if (justTemperature != null && justConditionCode != null) {
                // This runs again on each later entry with the same values; when one entry holds
                // both, it copies onto itself.
                justTemperature?.conditionCode = justConditionCode?.conditionCode
                justTemperature?.conditionName = justConditionCode?.conditionName
            }
        }
    }
    // Fallback order: the temperature entry, then the condition-code entry, then a Weather with
    // every field null.
    return when {
        justTemperature != null -> {
            justTemperature!!
        }
        justConditionCode != null -> {
            justConditionCode!!
        }
        else -> {
            Weather(null, null, null, null, null, null, null, null, null, null)
        }
    }
}

fun List<WeatherEntity>.mapToDomain() = this.map { it.mapToDomain() }
