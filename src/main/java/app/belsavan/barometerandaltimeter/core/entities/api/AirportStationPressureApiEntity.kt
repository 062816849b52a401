/*
 * Converts parsed METAR altimeter readings into domain Pressure values in hectopascals.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import app.belsavan.barometerandaltimeter.core.entities.Pressure

/**
 * Throws if pressure is null. For example, 29.92 gives about 1013.2 hPa.
 */
fun AirportStationPressureEntity.mapToDomain(): Pressure {
    return Pressure(pressure!! * 33.8638f) // inches of mercury to hectopascals
}

fun List<AirportStationPressureEntity>.mapToDomain(): List<Pressure> {
    return map { it.mapToDomain() }
}
