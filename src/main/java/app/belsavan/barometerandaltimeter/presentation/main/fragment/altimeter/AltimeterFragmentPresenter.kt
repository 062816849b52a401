/*
 * Presents the altimeter screen: it takes the address and average elevation from the main
 * presenter's data, formats them for display, and keeps the gauge and unit carousel in step with
 * the stored measurement unit. attach must run before any other call, because view is lateinit.
 * onViewCreated then wires listeners, fills the carousel and pushes the current data. Scrolling or
 * tapping the carousel saves the chosen unit to preferences and re-sends the elevation, so the
 * text and gauge switch between meters and feet. Preferences are read fresh on each call rather
 * than cached.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.altimeter

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.utils.ConvertUtils
import app.belsavan.barometerandaltimeter.utils.DisplayUtils
import app.belsavan.barometerandaltimeter.utils.MeasurementUnit
import app.belsavan.barometerandaltimeter.utils.UserPreferences
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType

class AltimeterFragmentPresenter : AltimeterFragmentContract.Presenter {

    companion object {
        @JvmStatic
        val TAG: String = AltimeterFragmentPresenter::class.java.simpleName
    }

    private lateinit var view: AltimeterFragmentContract.View
    private val displayUtils = DisplayUtils()
    private val convertUtils = ConvertUtils()
    private lateinit var unitItems: List<String>

    /**
     * The first scrolledToUnit call is dropped, so the carousel settling on its initial item
     * doesn't rewrite the saved unit; every later scroll counts.
     */
    private var ignoreFirstScroll = true

    override fun attach(view: AltimeterFragmentContract.View) {
        this.view = view
    }

    override fun onViewCreated() {
        view.setClickListeners()

        setupUnitsCarousel()

        updateData()
    }

    override fun addressUpdated(address: Address) {
        view.displayAddress(displayUtils.displayAddress(address))
    }

    override fun elevationUpdated(elevation: Float) {
        // With no context nothing is shown, not even the elevation text.
        val context = view.requestContext() ?: return
        view.displayElevation(displayUtils.displayElevation(context, elevation))

        // Update Gauge
        when (UserPreferences(context).measurementUnit) {
            MeasurementUnit.METRIC -> view.updateGaugeValue(elevation)
            MeasurementUnit.IMPERIAL -> view.updateGaugeValue(convertUtils.metersToFeet(elevation))
        }
    }

    override fun update() {
        updateData()
    }

    /**
     * Positions 0 and 1 map to METRIC and IMPERIAL, matching setupUnitsCarousel; any other
     * position leaves the preference unchanged but still refreshes the gauge.
     */
    override fun scrolledToUnit(atPosition: Int) {
        if (ignoreFirstScroll) {
            ignoreFirstScroll = false
            return
        }


        val context = view.requestContext()
        if (context != null) {
            val userPreferences = UserPreferences(context)
            // No scroll animation, since the user has already scrolled there.
            view.setCurrentUnit(atPosition, scroll = false)
            when (atPosition) {
                0 -> userPreferences.measurementUnit = MeasurementUnit.METRIC
                1 -> userPreferences.measurementUnit = MeasurementUnit.IMPERIAL
            }
        }

        // The carousel already shows the unit, so only the gauge range is reset.
        updateUnit(updateScrollView = false, scroll = false)

        // Re-sends the elevation so the text and gauge use the newly saved unit.
        view.requestMainPresenter()?.data?.averageElevation?.let { elevationUpdated(it) }
    }

    override fun unitSelected(atPosition: Int) {
        val context = view.requestContext()
        if (context != null) {
            val userPreferences = UserPreferences(context)
            // Animates the carousel to the tapped item.
            view.setCurrentUnit(atPosition, scroll = true)
            when (atPosition) {
                0 -> userPreferences.measurementUnit = MeasurementUnit.METRIC
                1 -> userPreferences.measurementUnit = MeasurementUnit.IMPERIAL
            }
        }

        updateUnit(updateScrollView = false, scroll = false)

        view.requestMainPresenter()?.data?.averageElevation?.let { elevationUpdated(it) }
    }

    private fun setupUnitsCarousel() {
        val context = view.requestContext() ?: return
        val userPreferences = UserPreferences(context)

        // The label order must match the positions: 0 for METRIC, 1 for IMPERIAL.
        unitItems = context.resources.getStringArray(R.array.measurement_units_array).toList()
        val currentPosition = when (userPreferences.measurementUnit) {
            MeasurementUnit.METRIC -> 0
            MeasurementUnit.IMPERIAL -> 1
        }
        view.setupUnitsCarousel(unitItems, currentPosition)
    }

    private fun updateData() {
        view.requestMainPresenter()?.data?.address?.let { addressUpdated(it) }

        view.requestMainPresenter()?.data?.averageElevation?.let { elevationUpdated(it) }

        // Unlike the carousel callbacks, this moves the carousel to the stored unit, for example
        // when the preference changed while the screen was away.
        updateUnit(updateScrollView = true, scroll = true)
    }

    private fun updateUnit(updateScrollView: Boolean, scroll: Boolean) {
        val context = view.requestContext() ?: return
        val userPreferences = UserPreferences(context)

        when (userPreferences.measurementUnit) {
            MeasurementUnit.METRIC -> {
                if (updateScrollView) view.setCurrentUnit(atPosition = 0, scroll = scroll)
                // Both units use the same 0 to 10000 range, applied to whichever number
                // elevationUpdated sends: meters or feet.
                view.updateGaugeData(GaugeType.ALTIMETER, 0.0F, 10000.0F, false)
            }
            MeasurementUnit.IMPERIAL -> {
                if (updateScrollView) view.setCurrentUnit(atPosition = 1, scroll = scroll)
                view.updateGaugeData(GaugeType.ALTIMETER, 0.0F, 10000.0F, false)
            }
        }
    }
}
