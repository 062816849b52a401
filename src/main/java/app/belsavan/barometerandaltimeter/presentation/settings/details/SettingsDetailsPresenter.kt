/*
 * Drives the unit-choice screen of the settings flow: it fills a list of switch rows for one unit
 * category, saves the row the user taps and closes the screen on request. Callers must call attach
 * first, since the view and router are set there, then setMasterSettingsItemType, which fixes the
 * category and shows the first list. Each tap writes the choice into UserPreferences, then
 * rebuilds the rows from those stored values and hands the new list to the view, so the stored
 * preferences, not the tapped row, decide which switch shows as on. Each build reads a new
 * UserPreferences made from the view's context.
 */
package app.belsavan.barometerandaltimeter.presentation.settings.details

import android.content.Context

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.SettingsItem
import app.belsavan.barometerandaltimeter.core.entities.SettingsItemRowType
import app.belsavan.barometerandaltimeter.core.entities.SettingsItemType
import app.belsavan.barometerandaltimeter.utils.MeasurementUnit
import app.belsavan.barometerandaltimeter.utils.PressureUnit
import app.belsavan.barometerandaltimeter.utils.TemperatureUnit
import app.belsavan.barometerandaltimeter.utils.UserPreferences

import java.lang.ref.WeakReference

class SettingsDetailsPresenter() : SettingsDetailsContract.Presenter {

    companion object {
        /**
         * JvmStatic lets Java callers read TAG as a static member of the class rather than through
         * the companion object.
         */
        @JvmStatic
        val TAG: String = SettingsDetailsPresenter::class.java.simpleName
    }

    /**
     * Set only by attach; calling any other method before attach fails, because this lateinit
     * property is still unset.
     */
    private lateinit var view: SettingsDetailsContract.View
    /**
     * Created in attach only when the view returns an activity; dismiss depends on it having been
     * set there.
     */
    private lateinit var router: SettingsDetailsRouter
    /**
     * Category chosen by setMasterSettingsItemType; it decides how settingsItemClick reads a
     * tapped row and which list is rebuilt afterwards.
     */
    private lateinit var masterItemType: SettingsItemType
    /**
     * Rows last built and passed to the view; each rebuild replaces the whole list with new
     * objects instead of changing the old ones.
     */
    private lateinit var items: List<SettingsItem>

    override fun attach(view: SettingsDetailsContract.View) {
        this.view = view

        // The router keeps the activity only through a WeakReference, so the presenter does not
        // keep the screen reachable after it is gone.
        view.requestActivity()?.let {
            router = SettingsDetailsRouter()
            router.activity = WeakReference(it)
        }
    }

    override fun onCreate() {
        view.setupAds()
    }

    /**
     * @param itemType A value among [SettingsItemType.MEASUREMENT_UNIT], [SettingsItemType.PRESSURE_UNIT],
     *                 [SettingsItemType.TEMPERATURE_UNIT]
     */
    override fun setMasterSettingsItemType(itemType: SettingsItemType) {
        // Stored before the context check, so the category is kept even when no context is
        // available and nothing is shown.
        masterItemType = itemType

        // Without a context, neither the toolbar title nor the list is set up.
        view.requestContext()?.let {
            when (itemType) {
                SettingsItemType.MEASUREMENT_UNIT -> view.setupToolbar(it.getString(R.string.measurement_unit))
                SettingsItemType.PRESSURE_UNIT -> view.setupToolbar(it.getString(R.string.pressure_unit))
                SettingsItemType.TEMPERATURE_UNIT -> view.setupToolbar(it.getString(R.string.temperature_unit))
            }

            // Builds items first, since setupRecyclerView reads that field on the next line.
            createSettingsItems(itemType)
            view.setupRecyclerView(items)
        }
    }

    /**
     * A tapped row only counts when its type belongs to the current category; for example, a
     * CELSIUS row on the pressure screen falls into the else branch and changes nothing, but the
     * list is still rebuilt and resent.
     */
    override fun settingsItemClick(item: SettingsItem) {
        view.requestContext()?.let {
            val userPreferences = UserPreferences(it)

            when (masterItemType) {
                SettingsItemType.MEASUREMENT_UNIT -> {
                    when (item.type) {
                        SettingsItemType.METRIC -> {
                            userPreferences.measurementUnit = MeasurementUnit.METRIC
                        }
                        SettingsItemType.IMPERIAL -> {
                            userPreferences.measurementUnit = MeasurementUnit.IMPERIAL
                        }
                        else -> {}
                    }
                }
                SettingsItemType.PRESSURE_UNIT -> {
                    when (item.type) {
                        SettingsItemType.HPA -> {
                            userPreferences.pressureUnit = PressureUnit.HPA
                        }
                        SettingsItemType.MILLIBAR -> {
                            userPreferences.pressureUnit = PressureUnit.MILLIBAR
                        }
                        SettingsItemType.MM_HG -> {
                            userPreferences.pressureUnit = PressureUnit.MM_HG
                        }
                        SettingsItemType.BAR -> {
                            userPreferences.pressureUnit = PressureUnit.BAR
                        }
                        SettingsItemType.IN_HG -> {
                            userPreferences.pressureUnit = PressureUnit.IN_HG
                        }
                        SettingsItemType.KPA -> {
                            userPreferences.pressureUnit = PressureUnit.KPA
                        }
                        SettingsItemType.PSI -> {
                            userPreferences.pressureUnit = PressureUnit.PSI
                        }
                        else -> {}
                    }
                }
                SettingsItemType.TEMPERATURE_UNIT -> {
                    when (item.type) {
                        SettingsItemType.CELSIUS -> {
                            userPreferences.temperatureUnit = TemperatureUnit.CELSIUS
                        }
                        SettingsItemType.FAHRENHEIT -> {
                            userPreferences.temperatureUnit = TemperatureUnit.FAHRENHEIT
                        }
                        else -> {
                        }
                    }
                }
                else -> {}
            }

            // Rebuilds from the stored preferences, not from the tapped row: on the pressure
            // screen, tapping the mmHg row saves MM_HG, and the new list has only the third row
            // on, turning off the row that was on before.
            createSettingsItems(masterItemType)
            view.setupRecyclerView(items)
        }
    }

    /**
     * Finishes the activity through the router; this has no effect when the router's weak
     * reference has already been cleared.
     */
    override fun dismiss() {
        router.dismiss()
    }

    /**
     * Picks the builder for the category; any other item type leaves items as it was. Each builder
     * reads the current unit from preferences and then sets items.
     */
    private fun createSettingsItems(masterItemType: SettingsItemType) {
        view.requestContext()?.let {
            val userPreferences = UserPreferences(it)
            when (masterItemType) {
                SettingsItemType.PRESSURE_UNIT -> createPressureUnitsSettingsItems(it, userPreferences, masterItemType)
                SettingsItemType.MEASUREMENT_UNIT -> createMeasurementUnitsSettingsItems(it, userPreferences, masterItemType)
                SettingsItemType.TEMPERATURE_UNIT -> createTemperatureUnitsSettingsItems(it, userPreferences, masterItemType)
                else -> {}
            }
        }
    }

    /**
     * Two switch rows, metric then imperial; the row matching the stored measurement unit is
     * turned on and the other off.
     */
    private fun createMeasurementUnitsSettingsItems(context: Context, userPreferences: UserPreferences, itemType: SettingsItemType) {
        val item1 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.METRIC,
                context.getString(R.string.metric))
        val item2 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.IMPERIAL,
                context.getString(R.string.imperial))

        when (userPreferences.measurementUnit) {
            MeasurementUnit.METRIC -> {
                item1.on = true
                item2.on = false
            }
            MeasurementUnit.IMPERIAL -> {
                item1.on = false
                item2.on = true
            }
        }

        items = listOf(item1, item2)
    }

    /**
     * Two switch rows, Celsius then Fahrenheit; the row matching the stored temperature unit is
     * turned on and the other off.
     */
    private fun createTemperatureUnitsSettingsItems(context: Context, userPreferences: UserPreferences, itemType: SettingsItemType) {
        val item1 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.CELSIUS,
                context.getString(R.string.celsius))
        val item2 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.FAHRENHEIT,
                context.getString(R.string.fahrenheit))

        when (userPreferences.temperatureUnit) {
            TemperatureUnit.CELSIUS -> {
                item1.on = true
                item2.on = false
            }
            TemperatureUnit.FAHRENHEIT -> {
                item1.on = false
                item2.on = true
            }
        }

        items = listOf(item1, item2)
    }

    /**
     * Seven rows in display order hPa, kPa, mmHg, bar, mbar, psi, inHg; this differs from the
     * branch order in settingsItemClick, which does not matter because rows are matched by type.
     */
    private fun createPressureUnitsSettingsItems(context: Context, userPreferences: UserPreferences, itemType: SettingsItemType) {
        val item1 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.HPA,
                context.getString(R.string.hpa))
        val item2 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.KPA,
                context.getString(R.string.kpa))
        val item3 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.MM_HG,
                context.getString(R.string.mmhg))
        val item4 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.BAR,
                context.getString(R.string.bar))
        val item5 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.MILLIBAR,
                context.getString(R.string.mbar))
        val item6 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.PSI,
                context.getString(R.string.psi))
        val item7 = SettingsItem(SettingsItemRowType.ROW_SWITCH, SettingsItemType.IN_HG,
                context.getString(R.string.inhg))

        // Each branch sets all seven flags, so the stored pressure unit alone decides which row is
        // on; with KPA stored, only item2, the second row, is on.
        when (userPreferences.pressureUnit) {
            PressureUnit.HPA -> {
                item1.on = true
                item2.on = false
                item3.on = false
                item4.on = false
                item5.on = false
                item6.on = false
                item7.on = false
            }
            PressureUnit.KPA -> {
                item1.on = false
                item2.on = true
                item3.on = false
                item4.on = false
                item5.on = false
                item6.on = false
                item7.on = false
            }
            PressureUnit.MM_HG -> {
                item1.on = false
                item2.on = false
                item3.on = true
                item4.on = false
                item5.on = false
                item6.on = false
                item7.on = false
            }
            PressureUnit.BAR -> {
                item1.on = false
                item2.on = false
                item3.on = false
                item4.on = true
                item5.on = false
                item6.on = false
                item7.on = false
            }
            PressureUnit.MILLIBAR -> {
                item1.on = false
                item2.on = false
                item3.on = false
                item4.on = false
                item5.on = true
                item6.on = false
                item7.on = false
            }
            PressureUnit.PSI -> {
                item1.on = false
                item2.on = false
                item3.on = false
                item4.on = false
                item5.on = false
                item6.on = true
                item7.on = false
            }
            PressureUnit.IN_HG -> {
                item1.on = false
                item2.on = false
                item3.on = false
                item4.on = false
                item5.on = false
                item6.on = false
                item7.on = true
            }
        }

        items = listOf(item1, item2, item3, item4, item5, item6, item7)
    }

}
