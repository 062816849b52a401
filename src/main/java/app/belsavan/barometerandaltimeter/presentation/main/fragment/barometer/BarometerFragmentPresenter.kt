/*
 * Presenter for the barometer screen: it turns readings in hPa, addresses and weather into calls
 * on the attached view, and it stores the chosen pressure unit and the calibration value in
 * UserPreferences. attach must run before any other method, because every path reads the lateinit
 * view. The unit carousel uses a fixed index order (0 hPa, 1 kPa, 2 mmHg, 3 bar, 4 millibar, 5
 * psi, 6 inHg) that setupUnitsCarousel, scrolledToUnit, unitSelected and updateUnit each repeat,
 * so all four must change together. Work that needs a Context is skipped whenever requestContext
 * returns null.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.barometer

import android.util.Log

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.utils.ConvertUtils
import app.belsavan.barometerandaltimeter.utils.DisplayUtils
import app.belsavan.barometerandaltimeter.utils.PressureUnit
import app.belsavan.barometerandaltimeter.utils.UserPreferences
import app.belsavan.barometerandaltimeter.utils.WeatherIconsUtils
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType

class BarometerFragmentPresenter : BarometerFragmentContract.Presenter {

    companion object {
        @JvmStatic
        val TAG: String = BarometerFragmentPresenter::class.java.simpleName
    }

    /**
     * The first scrolledToUnit callback is discarded without saving a unit. Nothing in this class
     * sets the flag back to true, so every later scroll is handled.
     */
    private var ignoreFirstScroll = true

    /**
     * Assigned only in setupUnitsCarousel. Reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var unitItems: List<String>
    private lateinit var view: BarometerFragmentContract.View
    private val displayUtils = DisplayUtils()
    private val convertUtils = ConvertUtils()
    private val weatherIconsUtils = WeatherIconsUtils()

    override fun attach(view: BarometerFragmentContract.View) {
        this.view = view
    }

    /**
     * Click listeners are set first, then the carousel is filled and positioned at the stored
     * unit.
     */
    override fun onViewCreated() {
        view.setClickListeners()
        setupUnitsCarousel()
    }

    override fun onActivityCreated() {
        super.onActivityCreated()
        updateData()
    }

    /**
     * The text is built from the raw hPa value, but the gauge gets the value converted to the
     * stored unit. It must match the range that updateUnit set, which is in that same unit.
     */
    override fun pressureUpdated(pressureInHpa: Float) {
        view.requestContext()?.let { context ->
            view.displayPressure(displayUtils.displayPressure(context, pressureInHpa))
            when(UserPreferences(context).pressureUnit) {
                PressureUnit.BAR -> view.updateGaugeValue(convertUtils.hPaToBar(pressureInHpa))
                PressureUnit.HPA -> view.updateGaugeValue(pressureInHpa)
                PressureUnit.IN_HG -> view.updateGaugeValue(convertUtils.hPaToInHg(pressureInHpa))
                PressureUnit.KPA -> view.updateGaugeValue(convertUtils.hPaToKilopascal(pressureInHpa))
                PressureUnit.MILLIBAR -> view.updateGaugeValue(convertUtils.hPaToMbar(pressureInHpa))
                PressureUnit.MM_HG -> view.updateGaugeValue(convertUtils.hPaToMmHg(pressureInHpa))
                PressureUnit.PSI -> view.updateGaugeValue(convertUtils.hPaToPsi(pressureInHpa))
            }
        }
    }

    override fun addressUpdated(address: Address) {
        val displayedAddress = displayUtils.displayAddress(address)
        view.displayAddress(displayedAddress)
    }

    /**
     * A null temperature leaves the temperature display untouched. A missing condition still
     * updates the view, with an empty name and the icon looked up for code -1.
     */
    override fun weatherUpdated(weather: Weather) {
        view.requestContext()?.let { context ->
            weather.temperatureInCelsius?.let { temperatureInC ->
                val displayedTemperature =
                    displayUtils.displayTemperature(context, temperatureInC, 1F)
                view.displayTemperature(displayedTemperature)
            }
            val conditionName = weather.conditionName ?: ""
            val conditionCode = weather.conditionCode ?: -1
            val conditionIconResource = weatherIconsUtils.getIconRes(conditionCode)
            view.displayWeatherConditions(conditionName, conditionIconResource)
        }
    }

    /**
     * Positions 0–6 map to units in carousel order. Any other position leaves the preference
     * unchanged but still refreshes the gauge. The carousel is set without smooth scrolling, and
     * updateUnit is called with false flags so it does not move the carousel a second time.
     */
    override fun scrolledToUnit(atPosition: Int) {
        if (ignoreFirstScroll) {
            ignoreFirstScroll = false
            return
        }
        view.requestContext()?.let { context ->
            Log.d("UNIT_TEST", "Scrolled to unit $atPosition")
            val userPreferences = UserPreferences(context)
            view.setCurrentUnit(atPosition, false)
            when (atPosition) {
                0 -> userPreferences.pressureUnit = PressureUnit.HPA
                1 -> userPreferences.pressureUnit = PressureUnit.KPA
                2 -> userPreferences.pressureUnit = PressureUnit.MM_HG
                3 -> userPreferences.pressureUnit = PressureUnit.BAR
                4 -> userPreferences.pressureUnit = PressureUnit.MILLIBAR
                5 -> userPreferences.pressureUnit = PressureUnit.PSI
                6 -> userPreferences.pressureUnit = PressureUnit.IN_HG
            }
        }
        // These steps run even when no Context was available above. Each one checks for a context
        // itself and does nothing without one.
        updateUnit(false, false)
        updateCalibration()
        // Re-sends the last known reading so the gauge and text switch to the new unit at once,
        // without waiting for the next sensor update.
        view.requestMainPresenter()?.data?.pressureInHpa?.let {
            pressureUpdated(it)
        }
    }

    /**
     * Same flow as scrolledToUnit, except that ignoreFirstScroll does not apply here and the
     * carousel is set with smooth scrolling.
     */
    override fun unitSelected(atPosition: Int) {
        view.requestContext()?.let { context ->
            Log.d("UNIT_TEST", "Unit selected $atPosition")
            val userPreferences = UserPreferences(context)
            view.setCurrentUnit(atPosition, true)
            when (atPosition) {
                0 -> userPreferences.pressureUnit = PressureUnit.HPA
                1 -> userPreferences.pressureUnit = PressureUnit.KPA
                2 -> userPreferences.pressureUnit = PressureUnit.MM_HG
                3 -> userPreferences.pressureUnit = PressureUnit.BAR
                4 -> userPreferences.pressureUnit = PressureUnit.MILLIBAR
                5 -> userPreferences.pressureUnit = PressureUnit.PSI
                6 -> userPreferences.pressureUnit = PressureUnit.IN_HG
            }
        }
        updateUnit(false, false)
        updateCalibration()
        view.requestMainPresenter()?.data?.pressureInHpa?.let {
            pressureUpdated(it)
        }
    }

    /**
     * Takes the current reading in hPa as the calibration value. Without a context or a reading,
     * nothing happens, including the dialog.
     */
    override fun calibrate() {
        view.requestContext()?.let { context ->
            view.requestMainPresenter()?.data?.pressureInHpa?.let { pressure ->
                val displayedPressure = displayUtils.displayPressureWithUnit(context, pressure)
                val description = String.format(
                    "%s %s", context.getString(R.string.calibration_set), displayedPressure
                )
                view.requestMainPresenter()?.router?.let {
                    it.showCalibratedDialog(
                        context.getString(R.string.calibrating_pressure),
                        description,
                        context.getString(R.string.ok)
                    )
                }
                // Stored in hPa. updateCalibration treats -1f as "not calibrated", so any other
                // stored value shows the offset view.
                val userPreferences = UserPreferences(context)
                userPreferences.calibrationValue = pressure
                // Called with the same reading that the main presenter holds, so the offset shown
                // right after calibrating is pressure minus pressure, which is 0.
                updateCalibrationValue(pressure)
                view.showCalibrationOffsetView()
                view.hideAddressTv()
            }
        }
    }

    override fun update() {
        updateData()
    }

    private fun setupUnitsCarousel() {
        view.requestContext()?.let { context ->
            val userPreferences = UserPreferences(context)
            // The resource array must list units in the same order as the indices below, or the
            // labels and the stored units will disagree.
            unitItems = context.resources.getStringArray(R.array.pressure_units_array).asList()
            val itemIndex: Int
            when(userPreferences.pressureUnit) {
                PressureUnit.HPA -> itemIndex = 0
                PressureUnit.KPA -> itemIndex = 1
                PressureUnit.MM_HG -> itemIndex = 2
                PressureUnit.BAR -> itemIndex = 3
                PressureUnit.MILLIBAR -> itemIndex = 4
                PressureUnit.PSI -> itemIndex = 5
                PressureUnit.IN_HG -> itemIndex = 6
            }
            view.setupUnitsCarousel(unitItems, itemIndex)
        }
    }

    /**
     * Weather is shown only if the main presenter already holds weather data. updateUnit(true,
     * true) then smooth-scrolls the carousel to the stored unit and sets the gauge range before
     * the calibration marker is drawn.
     */
    private fun updateData() {
        view.requestMainPresenter()?.data?.let { allData ->
            allData.weather?.let { weather ->
                weatherUpdated(weather)
            }
        }
        updateUnit(true, true)
        updateCalibration()
    }

    private fun updateCalibration() {
        view.requestContext()?.let { context ->
            val calibrationValue = UserPreferences(context).calibrationValue
            // This is an exact float comparison against the -1f sentinel. Any other value,
            // including 0f, is treated as an active calibration.
            when(calibrationValue) {
                (-1f) -> {
                    view.hideCalibrationOffsetView()
                    view.showAddressTv()
                }
                else -> {
                    view.showCalibrationOffsetView()
                    view.hideAddressTv()
                    updateCalibrationValue(calibrationValue)
                }
            }
        }
    }

    /**
     * The offset is the stored calibration minus the current real reading, both in hPa. For
     * example, calibration 1013 and a reading of 1010 give an offset of 3, which is passed to
     * displayPressureOffset. The gauge marker below is still updated when there is no reading yet.
     */
    private fun updateCalibrationValue(pressure: Float) {
        view.requestContext()?.let { context ->
            view.requestMainPresenter()?.data?.pressureInHpa?.let { pressureRealHpa ->
                val displayedOffset = displayUtils.displayPressureOffset(
                    context,
                    pressure - pressureRealHpa
                )
                view.displayCalibrationOffset(displayedOffset)
            }
            when(UserPreferences(context).pressureUnit) {
                PressureUnit.BAR -> view.updateGaugeCalibrationValue(convertUtils.hPaToBar(pressure))
                PressureUnit.HPA -> view.updateGaugeCalibrationValue(pressure)
                PressureUnit.IN_HG -> view.updateGaugeCalibrationValue(convertUtils.hPaToInHg(pressure))
                PressureUnit.KPA -> view.updateGaugeCalibrationValue(convertUtils.hPaToKilopascal(pressure))
                PressureUnit.MILLIBAR -> view.updateGaugeCalibrationValue(convertUtils.hPaToMbar(pressure))
                PressureUnit.MM_HG -> view.updateGaugeCalibrationValue(convertUtils.hPaToMmHg(pressure))
                PressureUnit.PSI -> view.updateGaugeCalibrationValue(convertUtils.hPaToPsi(pressure))
            }
        }
    }

    /**
     * Updates the gauge data
     * @param updateScrollView Set if current unit should be updated in carousel
     * @param scroll if carousel should smooth scroll to current position
     */
    private fun updateUnit(updateScrollView: Boolean, scroll: Boolean) {
        view.requestContext()?.let { context ->
            val userPreferences = UserPreferences(context)
            Log.d("UNIT_TEST", "Update unit: " + userPreferences.pressureUnit)
            // Each unit has a fixed range over the same span: 955–1065 for hPa and millibar,
            // 95.5–106.5 for kPa and 0.955–1.065 for bar. The other units have their own limits:
            // 710–800 for mmHg, 28–32 for inHg and 13.5–15.5 for psi. The fourth argument is true
            // only for bar, inHg and psi. The carousel indices here mirror setupUnitsCarousel.
            when(userPreferences.pressureUnit) {
                PressureUnit.BAR -> {
                    if (updateScrollView) view.setCurrentUnit(3, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 0.955F, 1.065F, true)
                }
                PressureUnit.HPA -> {
                    if (updateScrollView) view.setCurrentUnit(0, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 955f, 1065f, false)
                }
                PressureUnit.IN_HG -> {
                    if (updateScrollView) view.setCurrentUnit(6, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 28F, 32F, true)
                }
                PressureUnit.KPA -> {
                    if (updateScrollView) view.setCurrentUnit(1, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 95.5F, 106.5F, false)
                }
                PressureUnit.MILLIBAR -> {
                    if (updateScrollView) view.setCurrentUnit(4, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 955F, 1065F, false)
                }
                PressureUnit.MM_HG -> {
                    if (updateScrollView) view.setCurrentUnit(2, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 710F, 800F, false)
                }
                PressureUnit.PSI -> {
                    if (updateScrollView) view.setCurrentUnit(5, scroll)
                    view.updateGaugeData(GaugeType.BAROMETER, 13.5F, 15.5F, true)
                }
            }
        }
    }
}
