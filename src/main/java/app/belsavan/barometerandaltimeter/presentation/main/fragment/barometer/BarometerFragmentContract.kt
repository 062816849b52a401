/*
 * Defines the two sides of the barometer screen's model-view-presenter pair. View lists what the
 * presenter may ask of the screen: formatted text, gauge setup and values, visibility of the
 * address and calibration rows, and access to a context and the shared MainPresenter. Presenter
 * lists what reaches it: unit taps and snaps, the calibrate action, and new address, weather and
 * pressure data.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.barometer

import android.content.Context
import android.text.SpannableString

import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.presentation.base.BaseFragmentContract
import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType

class BarometerFragmentContract {

    interface View : BaseFragmentContract.View {

        fun requestContext() : Context?

        fun setClickListeners()

        /**
         * currentUnitPosition is an index into items and marks the unit shown as selected.
         */
        fun setupUnitsCarousel(items: List<String>, currentUnitPosition: Int)

        /**
         * When scroll is false only the highlight changes and the list stays where it is.
         */
        fun setCurrentUnit(atPosition: Int, scroll: Boolean)

        fun displayAddress(text: String)

        fun displayPressure(text: SpannableString)

        fun displayTemperature(text: SpannableString)

        fun displayWeatherConditions(text: String, icoRes: Int)

        fun displayCalibrationOffset(text: String)

        fun updateGaugeData(
            gaugeType: GaugeType,
            lowestValue: Float,
            highestValue: Float,
            isDecimal: Boolean
        )

        fun updateGaugeValue(value: Float)

        fun updateGaugeCalibrationValue(value: Float)

        fun showAddressTv()

        fun hideAddressTv()

        fun showCalibrationOffsetView()

        fun hideCalibrationOffsetView()

        /**
         * May return null, so callers must handle its absence.
         */
        fun requestMainPresenter():MainPresenter?
    }

    interface Presenter : BaseFragmentContract.Presenter<BarometerFragmentContract.View> {

        fun unitSelected(atPosition: Int)

        /**
         * Separate from unitSelected so carousel scrolling and direct taps can be handled
         * differently.
         */
        fun scrolledToUnit(atPosition: Int)

        fun addressUpdated(address: Address)

        fun weatherUpdated(weather: Weather)

        fun pressureUpdated(pressureInHpa : Float)

        fun update()

        fun calibrate()
    }

}
