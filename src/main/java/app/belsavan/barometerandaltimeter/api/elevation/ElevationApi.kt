package app.belsavan.barometerandaltimeter.api.elevation

import app.belsavan.barometerandaltimeter.api.createApiClient
import app.belsavan.barometerandaltimeter.core.entities.ElevationResponse
import app.belsavan.barometerandaltimeter.utils.Constants
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit API to getting the altitude of a location.
 */
interface ElevationApi {

    /**
     * Gets the altitude of points [pointsText] location (latitude,longitude).
     */
    @GET("lookup")
    fun getElevation(@Query(value = "locations") pointsText: String): Call<ElevationResponse>

    /**
     * The base URL keeps "api/v1/", so the relative "lookup" resolves to "api/v1/lookup"; a
     * leading slash on it would drop that prefix.
     */
    companion object Factory {
        /**
         * Creates the retrofit client.
         */
        fun create(): ElevationApi = createApiClient(Constants.ELEVATION_API_URL, true, null, false).create(ElevationApi::class.java)
    }
}
