/*
 * Chains two aviation weather requests: a station search around the given point, then the latest
 * METAR of the closest station, whose pressure goes to the delegate in hPa. The processing flag
 * lets only one chain run at a time. Every way the chain can end clears it: a failed request, no
 * station found, or a METAR without pressure. Callbacks run on the main thread through
 * createApiClient's callback executor.
 */
package app.belsavan.barometerandaltimeter.core.location.elevation

import android.location.Location
import app.belsavan.barometerandaltimeter.api.airport.AirportStationsApi
import app.belsavan.barometerandaltimeter.core.entities.AirportStation
import app.belsavan.barometerandaltimeter.core.entities.api.AirportStationPressureResponse
import app.belsavan.barometerandaltimeter.core.entities.api.AirportStationsResponse
import app.belsavan.barometerandaltimeter.core.entities.api.mapToDomain
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Finds the nearest airport station within STATIONS_RADIUS_IN_MILES and reports the altimeter
 * setting (pressure at zero level) of its latest METAR, with one request in flight.
 */
class LABAirportStationsManager {

    companion object {
        const val STATIONS_RADIUS_IN_MILES = 50
    }

    var delegate: LABAirportStationsManagerCallbacks? = null

    private lateinit var apiClient: AirportStationsApi

    private var processing = false

    fun requestPressureAtZeroLevel(latitude: Double, longitude: Double) {
        // A call made while a chain is running is dropped, not queued.
        if (processing) return
        processing = true
        // apiClient is set before the first request, so requestStationPressure, reached only from
        // that request's callback, always finds it initialised.
        apiClient = AirportStationsApi.create()
        // The query reads miles;longitude,latitude, for example 50;10.76,59.92 for latitude 59.92
        // and longitude 10.76.
        apiClient.getStations("$STATIONS_RADIUS_IN_MILES;$longitude,$latitude").enqueue(object : Callback<AirportStationsResponse> {
            override fun onFailure(call: Call<AirportStationsResponse>, t: Throwable) {
                processing = false
            }

            override fun onResponse(call: Call<AirportStationsResponse>, response: Response<AirportStationsResponse>) {
                // A null anywhere along the chain (HTTP error, no data, no stations) or an empty
                // list yields no station and ends the chain.
                val station = response.body()?.data?.stations?.mapToDomain()?.let { nearestStation(it, latitude, longitude) }
                if (station == null) {
                    processing = false
                } else {
                    requestStationPressure(station)
                }
            }
        })
    }

    private fun nearestStation(stations: List<AirportStation>, latitude: Double, longitude: Double): AirportStation? {
        // A single array is reused for every station; distanceBetween writes the meters into index
        // 0, and minByOrNull returns null for an empty list.
        val distance = FloatArray(1)
        return stations.minByOrNull { station ->
            Location.distanceBetween(latitude, longitude, station.latitude, station.longitude, distance)
            distance[0]
        }
    }

    private fun requestStationPressure(station: AirportStation) {
        apiClient.getLatestMetar(station.stationId).enqueue(object : Callback<AirportStationPressureResponse> {
            override fun onFailure(call: Call<AirportStationPressureResponse>, t: Throwable) {
                processing = false
            }

            override fun onResponse(call: Call<AirportStationPressureResponse>, response: Response<AirportStationPressureResponse>) {
                response.body()?.data?.station?.takeIf { it.pressure != null }?.mapToDomain()?.let { pressure ->
                    delegate?.onNearestAirportStationPressureAtZeroLevelUpdated(pressure.pressureInHpa)
                }
                // Cleared after every METAR response, whether or not a pressure was reported.
                processing = false
            }
        })
    }
}
