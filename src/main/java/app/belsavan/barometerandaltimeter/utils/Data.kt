/*
 * Mutable holder for address, average elevation, weather and pressure in hPa, each null until set.
 */
package app.belsavan.barometerandaltimeter.utils

import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.core.entities.Weather

class Data {
    var nearestAirportStationPressureAtZeroLevel: Float = -1f // -1 until a value is set
    var address: Address? = null
    var averageElevation: Float? = null
    var weather: Weather? = null
    var pressureInHpa: Float? = null
}
