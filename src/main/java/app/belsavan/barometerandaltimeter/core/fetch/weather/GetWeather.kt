/*
 * Fetches a forecast for a coordinate and turns it into current conditions for a listener. Each
 * call builds a fresh WeatherApi client and queues one asynchronous request; a transport error and
 * an empty body both end in onFailure, so every path reports back to the listener.
 */
package app.belsavan.barometerandaltimeter.core.fetch.weather

import app.belsavan.barometerandaltimeter.api.weather.WeatherApi
import app.belsavan.barometerandaltimeter.core.entities.api.WeatherEntityFeed
import app.belsavan.barometerandaltimeter.core.entities.api.mapToCurrentWeatherConditions
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Fetches the forecast of a location and hands on its current conditions.
 */
class GetWeather : GetWeatherInteractor {

    override fun getWeather(latitude: Double, longitude: Double, listener: GetWeatherInteractor.OnFinishedListener) {
        WeatherApi.create().getWeather(latitude, longitude).enqueue(object : Callback<WeatherEntityFeed> {
            override fun onFailure(call: Call<WeatherEntityFeed>, t: Throwable) {
                listener.onFailure()
            }

            override fun onResponse(call: Call<WeatherEntityFeed>, response: Response<WeatherEntityFeed>) {
                val feed = response.body()
                // body() is null for a non-2xx status as well as for an empty answer, so an HTTP
                // error also counts as a failure here.
                if (feed != null) listener.onSuccess(feed.mapToCurrentWeatherConditions()) else listener.onFailure()
            }
        })
    }
}
