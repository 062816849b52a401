/*
 * Defines the weather screen's view and presenter interfaces: the presenter pulls the main
 * presenter and a Context from the view, and pushes formatted text, icon resources and an arrow
 * angle back into it.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.weather

import android.content.Context
import android.text.SpannableString
import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.presentation.base.BaseFragmentContract
import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter

class WeatherFragmentContract {

    interface View : BaseFragmentContract.View {

        fun requestContext(): Context?

        fun setClickListeners()

        /**
         * May return null, and the presenter then leaves the screen unchanged.
         */
        fun requestMainPresenter(): MainPresenter?

        fun displayTemperature(text: SpannableString)

        fun displayWindSpeed(text: SpannableString)

        fun displayWindDirectionIco(resId: Int)

        /**
         * The angle is applied as the wind arrow's rotation.
         */
        fun displayWindDirection(degrees: Float)

        fun displayHumidity(text: SpannableString)

        fun displayCloudiness(text: SpannableString)

        fun displayFog(text: SpannableString)

        fun displayDewpointTemperature(text: SpannableString)

        fun displayConditions(icoRes: Int)
    }

    interface Presenter : BaseFragmentContract.Presenter<View> {

        fun updateWeatherData(weather: Weather)

        fun update()
    }
}
