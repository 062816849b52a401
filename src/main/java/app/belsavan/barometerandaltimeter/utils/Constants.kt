/*
 * Holds compile-time constants in a companion object: base URLs for three remote services, request
 * codes for location permission and GPS-settings resolution, preference keys for the chosen units
 * and calibration value, and one intent extra key.
 */
package app.belsavan.barometerandaltimeter.utils

class Constants {

    companion object {

        // URLs
        const val ADDRESS_API_URL = "https://maps.googleapis.com/"
        const val ELEVATION_API_URL = "https://elevation.ms.datatask.net/api/v1/"
        const val AIRPORT_STATIONS_API_URL = "https://aviationweather.gov/"

        // Permissions and other
        const val REQUEST_GPS_RESOLUTION_SETTINGS = 10007
        const val REQUEST_PERMISSION_LOCATION_CODE = 10004

        // Preferences keys
        const val PREFERENCES_MEASUREMENT_UNIT = "preferences_measurement_unit"
        const val PREFERENCES_PRESSURE_UNIT = "preferences_pressure_unit"
        const val PREFERENCES_TEMPERATURE_UNIT = "preferences_temperature_unit"
        const val PREFERENCES_CALIBRATION_VALUE_IN_HPA = "preferences_calibration_value_in_hpa"

        // Intent extras
        const val INTENT_DATA_SETTINGS_ITEM = "settings_item"
    }
}
