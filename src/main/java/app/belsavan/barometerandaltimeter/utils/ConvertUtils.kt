/*
 * Provides stateless unit conversions, each scaling its input by a fixed factor or offset. All
 * pressure converters except the millibar one take hectopascals, and the two switch checks use the
 * same thresholds that the kilometre and mile divisors use.
 */
package app.belsavan.barometerandaltimeter.utils

import kotlin.math.ceil
import kotlin.math.floor

class ConvertUtils {

    fun inchToCm(inch: Float): Float {
        return inch * 2.54f
    }

    fun cmToInch(cm: Float): Float {
        return cm * 0.39370078f
    }

    /**
     * Returns the input length in feet at [0] and inches [1].
     */
    fun cmToFeetInch(cm: Float): Array<Int> {
        // Rounded up to whole inches before the split, so 181 cm (71.26 in) gives [6, 0].
        val totalInches = ceil(cm / 2.54f)
        val feet = floor(totalInches / 12f) // floor to full feet
        // Remainder after whole feet: 170 cm is 66.93 in, which rounds up to 67, giving 5 ft and 7
        // in.
        val inch = totalInches - feet * 12f
        return arrayOf(feet.toInt(), inch.toInt())
    }

    fun feetInchToCm(feet: Int, inch: Int): Float {
        // Inverse of the split above: 5 ft 7 in gives 152.4 + 17.78 = 170.18 cm.
        return feet * 30.48f + inch * 2.54f
    }

    fun lbsToKg(lbs: Float): Float {
        return lbs * 0.45359236f
    }

    fun kgToLbs(kg: Float): Float {
        return kg * 2.2046225f
    }

    fun metersToFeet(meters: Float): Float {
        return meters * 3.28084f
    }

    fun feetToMiles(feet: Float): Float {
        return feet / 5280f
    }

    fun metersToKilometers(meters: Float): Float {
        return meters / 1000
    }

    /**
     * Matches the divisor in metersToKilometers, so a switched value is always at least 1 km.
     */
    fun shouldSwitchFromMetersToKilometers(meters: Float): Boolean {
        return meters >= 1000
    }

    fun shouldSwitchFromFeetToMiles(feet: Float): Boolean {
        return feet >= 5280
    }

    fun paceTimeKmToMiles(pace: Float): Float {
        // Minutes per km times km per mile gives minutes per mile: 5 min/km becomes about 8.05
        // min/mile.
        return pace * 1.609344f
    }

    fun celsiusToFahrenheit(celsius: Float): Float {
        // 20 °C gives 20 * 1.8 + 32 = 68 °F.
        return celsius * 1.8f + 32f
    }

    fun hPaToInHg(hPa: Float): Float {
        return hPa * 0.02952998f
    }

    /** hPa is the same as mbar */
    fun hPaToMbar(hPa: Float): Float {
        return hPa
    }

    fun hPaToMmHg(hPa: Float): Float {
        // 1013.25 hPa gives about 759.9 mmHg with this factor.
        return hPa * 0.75f
    }

    fun hPaToBar(hPa: Float): Float {
        return hPa * 0.001f
    }

    /** hPa is the same as hectopascal */
    fun hPaToKilopascal(hPa: Float): Float {
        return hPa * 0.1f
    }

    fun hPaToMegapascal(hPa: Float): Float {
        return hPa * 0.0001f
    }

    fun hPaToPsi(hPa: Float): Float {
        return hPa * 0.01450377f
    }

    fun millibarsToInHg(mb: Float): Float {
        return mb * 0.02953f
    }

    fun msToKmh(ms: Float): Float {
        return ms * 3.6f
    }

    fun msToMph(ms: Float): Float {
        return ms * 2.236936f
    }
}
