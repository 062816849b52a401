package app.belsavan.barometerandaltimeter.api.weather

import app.belsavan.barometerandaltimeter.api.createApiClient
import app.belsavan.barometerandaltimeter.core.entities.api.WeatherEntityFeed
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit API to getting the weather of a location.
 */
interface WeatherApi {

    /**
     * Gets the weather of [latitude] & [longitude] location.
     */
    @GET("weatherapi/locationforecast/1.9/")
    fun getWeather(@Query("lat") latitude: Double, @Query("lon") longitude: Double): Call<WeatherEntityFeed>

    /**
     * Retrofit joins the relative endpoint path, including its trailing slash, onto this base,
     * then appends "lat" and "lon" as query parameters.
     */
    companion object Factory {
        /**
         * Creates the retrofit client.
         */
        fun create(): WeatherApi = createApiClient("https://api.met.no/", true, null, false, true).create(WeatherApi::class.java)
    }
}
