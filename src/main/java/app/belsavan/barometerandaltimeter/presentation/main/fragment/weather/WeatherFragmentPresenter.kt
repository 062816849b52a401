/*
 * Maps a Weather record onto the weather view one field at a time. The view is stored by attach,
 * which must come before onViewCreated, update or updateWeatherData. Data is pulled from the main
 * presenter on onViewCreated and update, or pushed in directly through updateWeatherData. Either
 * way, missing fields are skipped and the value already on screen stays.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.weather

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.utils.DisplayUtils
import app.belsavan.barometerandaltimeter.utils.WeatherIconsUtils

class WeatherFragmentPresenter: WeatherFragmentContract.Presenter {

    //region companion

    companion object {
        @JvmStatic
        val TAG: String = WeatherFragmentPresenter::class.java.simpleName
    }

    //endregion

    //region properties

    private lateinit var view: WeatherFragmentContract.View
    /**
     * Records that the arrow icon has been set on the current view, so later updates only change
     * its rotation.
     */
    private var windDirectionDisplayed = false

    //endregion

    //region utils

    private var displayUtils: DisplayUtils = DisplayUtils()
    private var weatherIconsUtils: WeatherIconsUtils = WeatherIconsUtils()

    //endregion

    //region Presenter implementation

    override fun onViewCreated() {
        // A new view has no arrow icon yet, so the flag is cleared before data is shown again.
        windDirectionDisplayed = false
        view.setClickListeners()
        updateData()
    }

    //endregion

    //region WeatherFragmentContract.Presenter implementation

    override fun attach(view: WeatherFragmentContract.View) {
        this.view = view
    }

    override fun updateWeatherData(weather: Weather) {
        // Without a Context nothing can be formatted, so the whole update is skipped.
        val context = view.requestContext() ?: return
        // Every formatted value passes 0.5f to DisplayUtils, the same for temperatures, speed and
        // percentages.
        weather.temperatureInCelsius?.let { temperatureInCelsius ->
            view.displayTemperature(displayUtils.displayTemperature(context, temperatureInCelsius, 0.5f))
        }
        weather.wind?.speedInMps?.let { speedInMps ->
            view.displayWindSpeed(displayUtils.displaySpeed(context, speedInMps, 0.5f))
        }
        weather.wind?.directionDegrees?.let { directionDegrees ->
            if (!windDirectionDisplayed) {
                view.displayWindDirectionIco(R.drawable.ico_arrow)
                windDirectionDisplayed = true
            }
            // Rotation is applied on every update that carries a direction, after the icon has
            // been set once.
            view.displayWindDirection(directionDegrees)
        }
        weather.humidity?.let { humidity ->
            view.displayHumidity(displayUtils.displayPercentageValue(context, humidity, 0.5f))
        }
        weather.cloudiness?.let { cloudiness ->
            view.displayCloudiness(displayUtils.displayPercentageValue(context, cloudiness, 0.5f))
        }
        weather.fog?.let { fog ->
            view.displayFog(displayUtils.displayPercentageValue(context, fog, 0.5f))
        }
        weather.dewpointTemperatureInCelsius?.let { dewpointTemperatureInCelsius ->
            view.displayDewpointTemperature(displayUtils.displayTemperature(context, dewpointTemperatureInCelsius, 0.5f))
        }
        // WeatherIconsUtils turns the condition code into a drawable resource, which is shown as
        // an image.
        weather.conditionCode?.let { conditionCode ->
            view.displayConditions(weatherIconsUtils.getIconRes(conditionCode))
        }
    }

    override fun update() {
        updateData()
    }

    //endregion

    //region methods

    private fun updateData() {
        // Any null along the chain (no main presenter, no data, no weather) leaves the screen as
        // it is.
        view.requestMainPresenter()?.data?.weather?.let { weather ->
            updateWeatherData(weather)
        }
    }

    //endregion

}
