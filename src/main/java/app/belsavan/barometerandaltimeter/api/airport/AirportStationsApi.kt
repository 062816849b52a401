package app.belsavan.barometerandaltimeter.api.airport

import app.belsavan.barometerandaltimeter.api.createApiClient
import app.belsavan.barometerandaltimeter.core.entities.api.AirportStationPressureResponse
import app.belsavan.barometerandaltimeter.core.entities.api.AirportStationsResponse
import app.belsavan.barometerandaltimeter.utils.Constants
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit API to the aviation weather data server: airport stations and their METAR reports.
 */
interface AirportStationsApi {

    /**
     * Gets the stations within [radialDistance] ("miles;longitude,latitude").
     */
    @GET("adds/dataserver_current/httpparam?dataSource=stations&requestType=retrieve&format=xml")
    fun getStations(@Query("radialDistance") radialDistance: String): Call<AirportStationsResponse>

    /**
     * Gets the latest METAR of the station [stationId].
     */
    @GET("adds/dataserver_current/httpparam?dataSource=metars&requestType=retrieve&format=xml&hoursBeforeNow=3&mostRecent=true")
    fun getLatestMetar(@Query("stationString") stationId: String): Call<AirportStationPressureResponse>

    companion object Factory {
        /**
         * Creates the retrofit client.
         */
        fun create(): AirportStationsApi = createApiClient(Constants.AIRPORT_STATIONS_API_URL, true, null, false).create(AirportStationsApi::class.java)
    }
}
