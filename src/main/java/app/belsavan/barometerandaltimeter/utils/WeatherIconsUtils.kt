package app.belsavan.barometerandaltimeter.utils

import app.belsavan.barometerandaltimeter.R

/**
 * Maps a met.no weather symbol number to the icon of its condition group; 0 (no icon) for -1 or an
 * unknown number.
 */
class WeatherIconsUtils {

    fun getIconRes(code: Int): Int {
        return when (code) {
            1 -> R.drawable.ico_weather_clear
            2, 3 -> R.drawable.ico_weather_partly_cloudy
            4 -> R.drawable.ico_weather_cloudy
            15 -> R.drawable.ico_weather_fog
            5, 9, 10, 18, 40, 41, 46 -> R.drawable.ico_weather_rain
            6, 11, 14, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34 -> R.drawable.ico_weather_thunder
            7, 8, 12, 13, 19, 42, 43, 44, 45, 47, 48, 49, 50 -> R.drawable.ico_weather_snow
            else -> 0
        }
    }
}
