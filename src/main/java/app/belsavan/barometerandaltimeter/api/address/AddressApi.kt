package app.belsavan.barometerandaltimeter.api.address

import app.belsavan.barometerandaltimeter.api.createApiClient
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.utils.Constants
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit API to getting the address of a location.
 */
interface AddressApi {

    /**
     * Gets the address of [latLngText] location (latitude,longitude).
     */
    @GET("maps/api/geocode/json")
    fun getAddress(@Query(value = "latlng") latLngText: String): Call<Address>

    /**
     * Base URL ends with a slash, so Retrofit resolves the relative "maps/api/geocode/json" path
     * beneath the host root.
     */
    companion object Factory {
        /**
         * Creates the retrofit client.
         */
        fun create(): AddressApi = createApiClient(Constants.ADDRESS_API_URL, false, null, false).create(AddressApi::class.java)
    }
}
