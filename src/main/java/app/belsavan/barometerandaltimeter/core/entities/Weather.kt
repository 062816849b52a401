/*
 * One weather reading. Any field may be absent, and only the condition name and code can be
 * changed after creation.
 */
package app.belsavan.barometerandaltimeter.core.entities

data class Weather(
    val temperatureInCelsius: Float?,
    val dewpointTemperatureInCelsius: Float?,
    val wind: Wind?,
    val humidity: Float?,
    val pressureInHpa: Float?,
    val cloudiness: Float?,
    val fog: Float?,
    val precipitationInMM: Float?,
    var conditionName: String?,
    var conditionCode: Int?
)
