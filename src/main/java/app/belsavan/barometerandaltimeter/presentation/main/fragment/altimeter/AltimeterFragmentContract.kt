/*
 * Pairs the altimeter view and presenter interfaces, each extending the base fragment contract.
 * The presenter calls the view to set up the carousel and push text and gauge data, and the view
 * reports unit taps and snaps back.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.altimeter

import android.content.Context
import android.text.SpannableString
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.presentation.base.BaseFragmentContract
import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType

class AltimeterFragmentContract {
    interface View: BaseFragmentContract.View {
        fun setClickListeners()
        fun setupUnitsCarousel(items: List<String>, currentUnitPosition: Int)
        /**
         * When scroll is true the carousel also animates to the position; when false only the
         * highlight changes.
         */
        fun setCurrentUnit(atPosition: Int, scroll: Boolean)
        fun requestContext(): Context?
        fun requestMainPresenter(): MainPresenter?
        fun displayAddress(text: String)
        fun displayElevation(text: SpannableString)
        /**
         * The low and high values set the gauge range for the given type.
         */
        fun updateGaugeData(gaugeType: GaugeType, lowestValue: Float, highestValue: Float, isDecimal: Boolean)
        fun updateGaugeValue(value: Float)
    }

    interface Presenter: BaseFragmentContract.Presenter<View> {
        /**
         * Reported when the carousel snaps to an item.
         */
        fun scrolledToUnit(atPosition: Int)
        /**
         * Reported when a unit item is tapped.
         */
        fun unitSelected(atPosition: Int)
        fun update()
        fun addressUpdated(address: Address)
        fun elevationUpdated(elevation: Float)
    }
}
