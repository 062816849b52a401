/*
 * Drives the settings screen by building a list of rows from the stored unit preferences, handing
 * it to the view, and forwarding row taps and dismissal to a router. attach must run first, since
 * it stores the view and builds the router that later calls use. onCreate sets up the screen and
 * shows the list once. Each later onResume rebuilds the list, so the rows show whatever the
 * preferences hold at that moment.
 */
package app.belsavan.barometerandaltimeter.presentation.settings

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

class SettingsPresenter : SettingsContract.Presenter {

    companion object {
        @JvmStatic
        val TAG: String = SettingsPresenter::class.java.simpleName
    }

    /**
     * Created in attach only when the view returns an activity, which it holds weakly.
     */
    private lateinit var router: SettingsRouter
    private lateinit var view: SettingsContract.View
    /**
     * A header row followed by the three unit rows, reassigned by createSettingsItems whenever the
     * view supplies a context.
     */
    private lateinit var items: List<SettingsItem>

    private var firstResume = true

    override fun attach(view: SettingsContract.View) {
        this.view = view

        view.requestActivity()?.let {
            this.router = SettingsRouter().apply { activity = WeakReference(it) }
        }
    }

    /**
     * The list is built before setupRecyclerView is called, because that call receives items.
     */
    override fun onCreate() {
        view.setupAds()
        view.setupToolbar()
        createSettingsItems()
        view.setupRecyclerView(items)
    }

    override fun onResume() {
        // The first resume follows onCreate, which has already built the list
        if (firstResume) {
            firstResume = false
        } else {
            createSettingsItems()
            view.setupRecyclerView(items)
        }
    }

    override fun dismiss() {
        router.dismiss()
    }

    /**
     * Each of the three unit types opens the details screen for that type. Any other type,
     * including null, does nothing, and nothing happens at all when the view returns no context.
     */
    override fun settingsItemClick(item: SettingsItem) {
        view.requestContext()?.let {
            when (item.type) {
                SettingsItemType.PRESSURE_UNIT -> item.type?.let { type -> router.showDetailsScreen(type) }
                SettingsItemType.MEASUREMENT_UNIT -> item.type?.let { type -> router.showDetailsScreen(type) }
                SettingsItemType.TEMPERATURE_UNIT -> item.type?.let { type -> router.showDetailsScreen(type) }
            }
        }
    }

    /**
     * Reads preferences afresh on every call through a new UserPreferences made from the view's
     * context. With no context, items keeps its previous value.
     */
    private fun createSettingsItems() {
        view.requestContext()?.let {
            val userPreferences = UserPreferences(it)

            items = listOf(
                SettingsItem(
                    SettingsItemRowType.HEADER,
                    title = it.getString(R.string.units)
                ),
                createPressureUnitItem(it, userPreferences),
                createMeasurementUnitItem(it, userPreferences),
                createTemperatureUnitItem(it, userPreferences)
            )
        }
    }

    private fun createPressureUnitItem(
        context: Context,
        userPreferences: UserPreferences
    ): SettingsItem {
        // Maps the stored unit to its localized label, which becomes the row's summary; for
        // example, PSI gives the R.string.psi text.
        val title = when (userPreferences.pressureUnit) {
            PressureUnit.HPA -> context.getString(R.string.hpa)
            PressureUnit.KPA -> context.getString(R.string.kpa)
            PressureUnit.MM_HG -> context.getString(R.string.mmhg)
            PressureUnit.BAR -> context.getString(R.string.bar)
            PressureUnit.MILLIBAR -> context.getString(R.string.mbar)
            PressureUnit.PSI -> context.getString(R.string.psi)
            PressureUnit.IN_HG -> context.getString(R.string.inhg)
        }

        // Arguments are row type, item type, title and summary, so the label chosen above goes in
        // the summary slot after the fixed title.
        return SettingsItem(
            SettingsItemRowType.ROW_TITLE_SUMMARY,
            SettingsItemType.PRESSURE_UNIT,
            context.getString(R.string.pressure_unit),
            title
        )
    }

    private fun createMeasurementUnitItem(
        context: Context,
        userPreferences: UserPreferences
    ): SettingsItem {
        // Same pattern as the pressure row: METRIC or IMPERIAL picks the summary label.
        val title = when (userPreferences.measurementUnit) {
            MeasurementUnit.METRIC -> context.getString(R.string.metric)
            MeasurementUnit.IMPERIAL -> context.getString(R.string.imperial)
        }

        return SettingsItem(
            SettingsItemRowType.ROW_TITLE_SUMMARY,
            SettingsItemType.MEASUREMENT_UNIT,
            context.getString(R.string.measurement_unit),
            title
        )
    }

    private fun createTemperatureUnitItem(
        context: Context,
        userPreferences: UserPreferences
    ): SettingsItem {
        val title = when (userPreferences.temperatureUnit) {
            TemperatureUnit.CELSIUS -> context.getString(R.string.celsius)
            TemperatureUnit.FAHRENHEIT -> context.getString(R.string.fahrenheit)
        }

        return SettingsItem(
            SettingsItemRowType.ROW_TITLE_SUMMARY,
            SettingsItemType.TEMPERATURE_UNIT,
            context.getString(R.string.temperature_unit),
            title
        )
    }
}
