/*
 * Reads and writes the user's unit choices and the pressure calibration in the app's default
 * SharedPreferences. Each getter reads storage afresh, so an instance holds no cached state and a
 * new one always sees the latest saved values. Each setter writes synchronously with commit before
 * returning. Units are stored as enum ordinals under keys from Constants.
 */
package app.belsavan.barometerandaltimeter.utils

import android.content.Context
import android.preference.PreferenceManager

class UserPreferences(val context: Context) {
    /**
     * A missing key yields ordinal 0. A stored int outside the enum's range makes the values()
     * lookup throw, so reordering or removing enum entries changes or breaks saved choices.
     */
    var temperatureUnit: TemperatureUnit
        get() =
            TemperatureUnit.values()[PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(Constants.PREFERENCES_TEMPERATURE_UNIT, 0)]
        set(unit) {
                    PreferenceManager
                    .getDefaultSharedPreferences(context)
                    .edit()
                    .putInt(Constants.PREFERENCES_TEMPERATURE_UNIT, unit.ordinal)
                    .commit()
        }

    /**
     * Follows the same ordinal scheme as temperatureUnit, defaulting to METRIC.
     */
    var measurementUnit: MeasurementUnit
        get() =
            MeasurementUnit.values()[PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(Constants.PREFERENCES_MEASUREMENT_UNIT, 0)]
        set(unit) {
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putInt(Constants.PREFERENCES_MEASUREMENT_UNIT, unit.ordinal)
                .commit()
        }

    /**
     * Follows the same ordinal scheme as temperatureUnit, defaulting to HPA.
     */
    var pressureUnit: PressureUnit
        get() =
            PressureUnit.values()[PreferenceManager
                .getDefaultSharedPreferences(context)
                .getInt(Constants.PREFERENCES_PRESSURE_UNIT, 0)]
        set(unit) {
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putInt(Constants.PREFERENCES_PRESSURE_UNIT, unit.ordinal)
                .commit()
        }

    /**
     * Stored under the hPa calibration key; -1 is returned when no value has been saved.
     */
    var calibrationValue: Float
        get() =
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .getFloat(Constants.PREFERENCES_CALIBRATION_VALUE_IN_HPA, -1f)
        set(value) {
            PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putFloat(Constants.PREFERENCES_CALIBRATION_VALUE_IN_HPA, value)
                .commit()
        }
}
