/*
 * Drives the barometer screen as a passive view. It inflates the layout and attaches itself to its
 * own BarometerFragmentPresenter, which then pushes text, gauge values and visibility changes
 * through the contract methods; each of these finds its widget by id on every call. User input
 * goes the other way: the two swipe buttons reach the shared MainPresenter, while the calibrate
 * button and the units carousel reach the local presenter. unitsAdapter is state shared between
 * setupUnitsCarousel, which creates it, and setCurrentUnit, which updates it.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.barometer

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter
import app.belsavan.barometerandaltimeter.presentation.main.units.UnitsRecyclerAdapter
import app.belsavan.barometerandaltimeter.views.extensions.CustomLinearLayoutManager
import app.belsavan.barometerandaltimeter.views.extensions.OnSnapPositionChangeListener
import app.belsavan.barometerandaltimeter.views.extensions.SnapOnScrollListener
import app.belsavan.barometerandaltimeter.views.extensions.attachSnapHelperWithListener
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType
import app.belsavan.barometerandaltimeter.views.gauge.LABGaugeView

class BarometerFragment : Fragment(), BarometerFragmentContract.View, View.OnClickListener {

    companion object {
        /**
         * mainPresenter is kept only in this field and not in the arguments, so an instance that the
         * system recreates gets it from the pager's adapter.
         */
        fun newInstance(mainPresenter: MainPresenter): BarometerFragment {
            val f = BarometerFragment()
            f.mainPresenter = mainPresenter
            return f
        }
    }

    /**
     * Nullable, and onClick calls it with safe calls, so the weather and altimeter buttons do
     * nothing while it is unset.
     */
    var mainPresenter : MainPresenter? = null

    /**
     * One presenter per fragment instance, created with the fragment but only attached to it in
     * onViewCreated.
     */
    val presenter = BarometerFragmentPresenter()

    /**
     * Set only by setupUnitsCarousel, and only when a context is present; setCurrentUnit checks
     * isInitialized, so a unit change that arrives before the carousel exists is dropped.
     */
    private lateinit var unitsAdapter : UnitsRecyclerAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_barometer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.onActivityCreated()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach comes first so the presenter already holds this view when onViewCreated makes it
        // call back into the display methods.
        presenter.attach(this)
        presenter.onViewCreated()
    }

    /**
     * Null while the fragment is not attached to a host.
     */
    override fun requestContext(): Context? {
        return context
    }

    override fun setClickListeners() {
        requireView().findViewById<AppCompatButton>(R.id.barometerWeatherSwipeBtn).setOnClickListener(this)
        requireView().findViewById<AppCompatButton>(R.id.barometerAltimeterSwipeBtn).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.barometerCalibrateBtn).setOnClickListener(this)
    }

    override fun setupUnitsCarousel(items: List<String>, currentUnitPosition: Int) {
        // With no context nothing is built and unitsAdapter stays uninitialized.
        context?.let { context ->
            unitsAdapter = UnitsRecyclerAdapter(context, items) { atPosition: Int -> presenter.unitSelected(atPosition) }
            // Set before the adapter is attached so the first bind already marks the current unit;
            // taps reach the presenter through the lambda as unitSelected.
            unitsAdapter.currentSelectedItem = currentUnitPosition

            // The layout manager needs the measured width of the list, so wait for the first layout pass
            requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // A global layout callback fires on every layout pass, so removing it
                        // first makes the setup below run once instead of stacking new layout
                        // managers and snap helpers.
                        requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // The manager is given the list's measured width and the width of one
                        // carousel item.
                        requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).layoutManager =
                            CustomLinearLayoutManager(context,
                                requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).width,
                                resources.getDimensionPixelSize(R.dimen.units_carousel_width)
                            )

                        val snapHelper = LinearSnapHelper()
                        requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).adapter = unitsAdapter
                        // Snap position changes go to scrolledToUnit, kept apart from taps, which
                        // go to unitSelected.
                        requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).attachSnapHelperWithListener(
                            snapHelper, behavior = SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL, onSnapPositionChangeListener =
                        object : OnSnapPositionChangeListener {
                            override fun onSnapPositionChange(position: Int) {
                                presenter.scrolledToUnit(position)
                            }
                        })
                    }
                })
        }
    }

    override fun setCurrentUnit(atPosition: Int, scroll: Boolean) {
        if(!::unitsAdapter.isInitialized) return

        // The whole list is rebound so both the old and the new selected item redraw.
        unitsAdapter.currentSelectedItem = atPosition
        unitsAdapter.notifyDataSetChanged()
        if(scroll) {
            // Posted so the scroll runs after the rebind; Handler() takes the calling thread's
            // looper, and requireView in the posted block throws if the view is gone by the time
            // it runs.
            Handler().post { requireView().findViewById<RecyclerView>(R.id.barometerUnitsRecyclerView).smoothScrollToPosition(atPosition) }
        }
    }


    override fun displayAddress(text: String) {
        // Only the address and pressure setters check isAdded; the other display and gauge methods
        // call requireView directly, so they must only be called while the view exists.
        if(!isAdded) return
        requireView().findViewById<TextView>(R.id.barometerMainValueDescriptionTv).text = text

    }

    override fun displayPressure(text: SpannableString) {
        if(!isAdded) return
        requireView().findViewById<TextView>(R.id.barometerMainValueTv).text = text
    }

    override fun displayTemperature(text: SpannableString) {
        requireView().findViewById<TextView>(R.id.barometerWeatherTemperatureTv).text = text
    }

    override fun displayWeatherConditions(text: String, icoRes: Int) {
        requireView().findViewById<ImageView>(R.id.barometerWeatherConditionsIcoView).setImageResource(icoRes)
        requireView().findViewById<TextView>(R.id.barometerWeatherConditionsTv).text = text
    }

    override fun displayCalibrationOffset(text: String) {
        requireView().findViewById<TextView>(R.id.barometerCalibrationDifferenceTv).text = text
    }

    override fun updateGaugeData(gaugeType: GaugeType, lowestValue: Float, highestValue: Float, isDecimal: Boolean) {
        requireView().findViewById<LABGaugeView>(R.id.barometerGaugeView).updateUnitValues(gaugeType, lowestValue, highestValue, isDecimal)
    }

    override fun updateGaugeValue(value: Float) {
        requireView().findViewById<LABGaugeView>(R.id.barometerGaugeView).updateValue(value)
    }

    override fun updateGaugeCalibrationValue(value: Float) {
        requireView().findViewById<LABGaugeView>(R.id.barometerGaugeView).updateCalibrationValue(value)
    }

    override fun showAddressTv() {
        requireView().findViewById<TextView>(R.id.barometerMainValueDescriptionTv).visibility = View.VISIBLE
    }

    override fun hideAddressTv() {
        // INVISIBLE keeps the row's space in the layout, unlike the calibration view below, which
        // uses GONE and collapses.
        requireView().findViewById<TextView>(R.id.barometerMainValueDescriptionTv).visibility = View.INVISIBLE
    }

    override fun showCalibrationOffsetView() {
        requireView().findViewById<LinearLayout>(R.id.barometerCalibrationView).visibility = View.VISIBLE
    }

    override fun hideCalibrationOffsetView() {
        requireView().findViewById<LinearLayout>(R.id.barometerCalibrationView).visibility = View.GONE
    }

    override fun requestMainPresenter(): MainPresenter? {
        // Returns null whenever the fragment is not added, even if mainPresenter is set.
        if(!isAdded) return null
        return mainPresenter
    }


    override fun onClick(view: View?) {
        // Each branch compares the clicked view with a freshly looked-up widget; views that match
        // none of them are ignored.
        when(view) {
            requireView().findViewById<AppCompatButton>(R.id.barometerWeatherSwipeBtn) -> mainPresenter?.showWeather()
            requireView().findViewById<AppCompatButton>(R.id.barometerAltimeterSwipeBtn) -> mainPresenter?.showAltimeter()
            requireView().findViewById<LinearLayout>(R.id.barometerCalibrateBtn) -> presenter.calibrate()
        }
    }

}
