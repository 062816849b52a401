/*
 * Drives the settings screens under Robolectric. The unit list shows the stored choice for each
 * unit and opens a details screen for the tapped row. The details screen shows one switch per
 * choice, stores the tapped choice in UserPreferences and closes from the toolbar's back arrow.
 * The helpers read rows only after letting the main looper run. They start the details screen with
 * the setting's enum ordinal as its intent extra, the same form the list sends.
 */
package app.belsavan.barometerandaltimeter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.belsavan.barometerandaltimeter.core.entities.SettingsItemType
import app.belsavan.barometerandaltimeter.presentation.settings.SettingsActivity
import app.belsavan.barometerandaltimeter.presentation.settings.details.SettingsDetailsActivity
import app.belsavan.barometerandaltimeter.utils.PressureUnit
import app.belsavan.barometerandaltimeter.utils.TemperatureUnit
import app.belsavan.barometerandaltimeter.utils.UserPreferences
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Jobs 12 and 13: the settings list and its details screen.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    private val app = RuntimeEnvironment.getApplication()

    /**
     * Idles the main looper for 100 ms so pending layout passes run, then returns the children the
     * RecyclerView has laid out; rows off screen are not children, so a test needs a screen tall
     * enough to see every row it indexes.
     */
    private fun RecyclerView.rows(): List<View> {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun startDetails(type: SettingsItemType) = Robolectric.buildActivity(SettingsDetailsActivity::class.java,
        Intent(app, SettingsDetailsActivity::class.java).putExtra("settings_item", type.ordinal)).setup()

    /**
     * Pairs each row's title with whether its switch is on, in row order, so a test can compare
     * the whole selection at once.
     */
    private fun SettingsDetailsActivity.switches() = findViewById<RecyclerView>(R.id.settingsDetailsRecyclerView).rows()
        .map { it.text(R.id.itemSettingsRowTitleTv) to it.findViewById<SwitchCompat>(R.id.itemSettingsRowSwitch).isChecked }

    @Test
    fun settingsListShowsTheCurrentUnitsOpensTheirDetailsAndRefreshesOnResume() {
        // Set before the activity is built, so the list's first layout already reads mmHg.
        UserPreferences(app).pressureUnit = PressureUnit.MM_HG
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        val list = controller.get().findViewById<RecyclerView>(R.id.settingsRecyclerView)
        val rows = list.rows()

        // Row 0 is a header, so the three setting rows start at index 1 and the temperature row is
        // index 3.
        assertEquals("Units", rows[0].text(R.id.settingsItemHeaderTv))
        assertEquals(listOf("Pressure unit" to "mmHg", "Measurement unit" to "Metric", "Temperature unit" to "Celsius"),
            rows.drop(1).map { it.text(R.id.itemSettingsRowTitleTv) to it.text(R.id.itemSettingsRowDescriptionTv) })

        rows[3].performClick()
        val details = shadowOf(controller.get()).nextStartedActivity
        assertEquals(SettingsDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(SettingsItemType.TEMPERATURE_UNIT.ordinal, details.getIntExtra("settings_item", -1))

        // The preference changes while the screen is open, and only pausing and resuming shows the
        // new description; the same RecyclerView instance is read again afterwards.
        UserPreferences(app).temperatureUnit = TemperatureUnit.FAHRENHEIT
        controller.pause().resume()
        assertEquals("Fahrenheit", list.rows()[3].text(R.id.itemSettingsRowDescriptionTv))
    }

    @Test
    fun detailsSwitchStoresTheUnitAndTheBackArrowCloses() {
        val activity = startDetails(SettingsItemType.TEMPERATURE_UNIT).get()
        assertEquals("Temperature unit", activity.findViewById<Toolbar>(R.id.settingsDetailsToolbar).title)
        assertEquals(listOf("Celsius" to true, "Fahrenheit" to false), activity.switches())

        activity.findViewById<RecyclerView>(R.id.settingsDetailsRecyclerView).rows()[1].performClick()
        assertEquals(TemperatureUnit.FAHRENHEIT, UserPreferences(app).temperatureUnit)
        assertEquals(listOf("Celsius" to false, "Fahrenheit" to true), activity.switches())

        // The back arrow is taken to be the first toolbar child that has a content description;
        // clicking it must finish the activity.
        val toolbar = activity.findViewById<Toolbar>(R.id.settingsDetailsToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it.contentDescription != null }.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * The h800dp qualifier gives the screen room for all seven pressure rows, which rows() needs
     * before it can index them.
     */
    @Test
    @Config(qualifiers = "h800dp")
    fun eachPressureSwitchStoresItsOwnUnitAndIsTheOnlyOneOn() {
        val activity = startDetails(SettingsItemType.PRESSURE_UNIT).get()
        val units = listOf(PressureUnit.HPA, PressureUnit.KPA, PressureUnit.MM_HG, PressureUnit.BAR, PressureUnit.MILLIBAR, PressureUnit.PSI, PressureUnit.IN_HG)

        // Walking the rows from last to first means each click picks a row other than the one just
        // picked, so each step changes the stored unit and the expected pattern has exactly one
        // true, at the clicked index.
        for ((row, unit) in units.withIndex().reversed()) {
            activity.findViewById<RecyclerView>(R.id.settingsDetailsRecyclerView).rows()[row].performClick()

            assertEquals(unit, UserPreferences(app).pressureUnit)
            assertEquals(units.indices.map { it == row }, activity.switches().map { it.second })
        }
    }
}
