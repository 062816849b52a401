/*
 * Contract for fetching weather at a coordinate, reported through OnFinishedListener as a Weather
 * or a bare failure.
 */
package app.belsavan.barometerandaltimeter.core.fetch.weather

import app.belsavan.barometerandaltimeter.core.entities.Weather

interface GetWeatherInteractor {

    interface OnFinishedListener {
        fun onSuccess(weather: Weather)
        fun onFailure()
    }

    fun getWeather(latitude: Double, longitude: Double, listener: OnFinishedListener)
}
