/*
 * Turns raw readings into display text in the unit the user has chosen. Each method builds a fresh
 * UserPreferences to read the current unit choice, so a settings change shows up on the next call.
 * It then converts the value through the shared ConvertUtils instance and formats the number.
 * Speed, temperature and percentage results carry a RelativeSizeSpan that resizes only the unit
 * suffix. Pressure and elevation results are plain text wrapped in a SpannableString.
 */
package app.belsavan.barometerandaltimeter.utils

import android.content.Context
import android.text.SpannableString
import android.text.style.RelativeSizeSpan

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.Address

class DisplayUtils {
    val convertUtils = ConvertUtils()

    /**
     * Builds "locality, country", falling back to the country code when the country name is null.
     * Without a locality the result is the empty string even if a country is known, so locality
     * null with country "France" gives "".
     */
    fun displayAddress(address: Address): String {
        var line = ""
        if (address.locality != null) {
            line = address.locality!!
            if (address.country != null) {
                line += ", " + address.country
            } else if (address.countryCode != null) {
                line += ", " + address.countryCode
            }
        }

        return line
    }

    /**
     * Converts to km/h or mph by the stored measurement unit and truncates toward zero with toInt,
     * so 12.9 becomes 12 and -0.4 becomes 0. The text is the number, one space, then the localized
     * unit string.
     */
    fun displaySpeed(context: Context, speedInMs: Float, valueToUnitFontRatio: Float): SpannableString {
        val measurementUnit: MeasurementUnit = UserPreferences(context).measurementUnit
        val value: String
        val text: String
        when (measurementUnit) {
            MeasurementUnit.METRIC -> { value = "%d".format(convertUtils.msToKmh(speedInMs).toInt())
                                         text = context.getString(R.string.kmh) }
            MeasurementUnit.IMPERIAL -> { value = "%d".format(convertUtils.msToMph(speedInMs).toInt())
                                          text = context.getString(R.string.mph) }
        }

        val padText = "$value $text"
        // The span starts one past the number to skip the separating space and runs to the end, so
        // only the unit is resized. For the value "12" it starts at index 3.
        return SpannableString(padText).apply { setSpan(RelativeSizeSpan(valueToUnitFontRatio), value.length + 1, length,0) }
    }

    /**
     * Same layout as displaySpeed. The Celsius input is shown as is for CELSIUS and converted
     * first otherwise, and both cases are truncated to whole degrees.
     */
    fun displayTemperature(context: Context, temperatureInCelsius: Float, valueToUnitFontRatio: Float): SpannableString {
        val temperatureUnit: TemperatureUnit = UserPreferences(context).temperatureUnit
        val value: String
        val text: String
        when (temperatureUnit) {
            TemperatureUnit.CELSIUS -> { value = "%d".format(temperatureInCelsius.toInt())
                                         text = context.getString(R.string.deg_c) }
            TemperatureUnit.FAHRENHEIT -> { value = "%d".format(convertUtils.celsiusToFahrenheit(temperatureInCelsius).toInt())
                                            text = context.getString(R.string.deg_f) }
        }

        val padText = "$value $text"
        return SpannableString(padText).apply { setSpan(RelativeSizeSpan(valueToUnitFontRatio), value.length + 1, length,0) }
    }

    /**
     * Only the trailing percent sign is resized: 45.6 renders as "45 %", with the span covering
     * index 3 to 4.
     */
    fun displayPercentageValue(context: Context, value: Float, valueToUnitFontRatio: Float): SpannableString {
        val valueText = "%d".format(value.toInt())
        return SpannableString("$valueText %").apply { setSpan(RelativeSizeSpan(valueToUnitFontRatio), valueText.length + 1, length,0) }
    }

    /**
     * Gives only the number in the stored pressure unit, with no unit text and no spans. BAR keeps
     * two decimals, PSI and IN_HG keep one, and the rest are truncated integers, so 1013.7 in HPA
     * prints "1013".
     */
    fun displayPressure(context: Context, pressureInHpa: Float): SpannableString {
        val userPreferences = UserPreferences(context)
        var value: String = ""

        when (userPreferences.pressureUnit) {
            PressureUnit.HPA -> value = "%d".format(pressureInHpa.toInt())
            PressureUnit.KPA -> value = "%d".format(convertUtils.hPaToKilopascal(pressureInHpa).toInt())
            // String.format here uses the default locale, so the decimal separator may be a comma.
            PressureUnit.BAR -> value = "%.2f".format(convertUtils.hPaToBar(pressureInHpa))
            PressureUnit.MILLIBAR -> value = "%d".format(convertUtils.hPaToMbar(pressureInHpa).toInt())
            PressureUnit.MM_HG -> value = "%d".format(convertUtils.hPaToMmHg(pressureInHpa).toInt())
            PressureUnit.PSI -> value = "%.1f".format(convertUtils.hPaToPsi(pressureInHpa))
            PressureUnit.IN_HG -> value = "%.1f".format(convertUtils.hPaToInHg(pressureInHpa))
        }

        return SpannableString(value)
    }

    /**
     * Uses the same conversions and precision as displayPressure and appends the localized unit
     * name after a space. The result also carries no spans.
     */
    fun displayPressureWithUnit(context: Context, pressureInHpa: Float): SpannableString {
        val userPreferences = UserPreferences(context)
        var value: String = ""

        when (userPreferences.pressureUnit) {
            PressureUnit.HPA -> value = "%d %s".format(pressureInHpa.toInt(), context.getString(R.string.hpa))
            PressureUnit.KPA -> value = "%d %s".format(convertUtils.hPaToKilopascal(pressureInHpa).toInt(), context.getString(R.string.kpa))
            PressureUnit.BAR -> value = "%.2f %s".format(convertUtils.hPaToBar(pressureInHpa), context.getString(R.string.bar))
            PressureUnit.MILLIBAR -> value = "%d %s".format(convertUtils.hPaToMbar(pressureInHpa).toInt(), context.getString(R.string.mbar))
            PressureUnit.MM_HG -> value = "%d %s".format(convertUtils.hPaToMmHg(pressureInHpa).toInt(), context.getString(R.string.mmhg))
            PressureUnit.PSI -> value = "%.1f %s".format(convertUtils.hPaToPsi(pressureInHpa), context.getString(R.string.psi))
            PressureUnit.IN_HG -> value = "%.1f %s".format(convertUtils.hPaToInHg(pressureInHpa), context.getString(R.string.inhg))
        }

        return SpannableString(value)
    }

    /**
     * Prefixes the localized calibration label to the converted offset and its unit and returns a
     * plain String. Integer units truncate toward zero, so an offset of -0.8 hPa prints as 0.
     */
    fun displayPressureOffset(context: Context, pressureOffsetInHpa: Float): String {
        val userPreferences = UserPreferences(context)
        var value: String = ""

        when (userPreferences.pressureUnit) {
            PressureUnit.HPA -> value = "%s %d %s".format(context.getString(R.string.calibration_offset), pressureOffsetInHpa.toInt(), context.getString(R.string.hpa))
            PressureUnit.KPA -> value = "%s %d %s".format(context.getString(R.string.calibration_offset), convertUtils.hPaToKilopascal(pressureOffsetInHpa).toInt(), context.getString(R.string.kpa))
            PressureUnit.BAR -> value = "%s %.2f %s".format(context.getString(R.string.calibration_offset), convertUtils.hPaToBar(pressureOffsetInHpa), context.getString(R.string.bar))
            PressureUnit.MILLIBAR -> value = "%s %d %s".format(context.getString(R.string.calibration_offset), convertUtils.hPaToMbar(pressureOffsetInHpa).toInt(), context.getString(R.string.mbar))
            PressureUnit.MM_HG -> value = "%s %d %s".format(context.getString(R.string.calibration_offset), convertUtils.hPaToMmHg(pressureOffsetInHpa).toInt(), context.getString(R.string.mmhg))
            PressureUnit.PSI -> value = "%s %.1f %s".format(context.getString(R.string.calibration_offset), convertUtils.hPaToPsi(pressureOffsetInHpa), context.getString(R.string.psi))
            PressureUnit.IN_HG -> value = "%s %.1f %s".format(context.getString(R.string.calibration_offset), convertUtils.hPaToInHg(pressureOffsetInHpa), context.getString(R.string.inhg))
        }

        return value
    }

    /**
     * Metric shows the input truncated as is, while imperial passes it through metersToFeet first.
     * The input must therefore be in the unit that converter takes.
     */
    fun displayElevation(context: Context, elevation: Float): SpannableString {
        val userPreferences = UserPreferences(context)
        var value: String = ""

        when (userPreferences.measurementUnit) {
            MeasurementUnit.METRIC -> value = "%d".format(elevation.toInt())
            MeasurementUnit.IMPERIAL -> value = "%d".format(convertUtils.metersToFeet(elevation).toInt())
        }

        return SpannableString(value)
    }
}
