/*
 * Converts parsed station entities, one or a whole list, into domain AirportStation values.
 */
package app.belsavan.barometerandaltimeter.core.entities.api

import app.belsavan.barometerandaltimeter.core.entities.AirportStation

fun AirportStationEntity.mapToDomain(): AirportStation {
    // Fields pass through unchanged, so the -1 defaults reach the domain.
    return AirportStation(stationId, latitude, longitude, elevationInMeters)
}

fun List<AirportStationEntity>.mapToDomain(): List<AirportStation> {
    return map { it.mapToDomain() }
}
