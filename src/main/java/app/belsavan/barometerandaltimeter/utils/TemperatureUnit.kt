package app.belsavan.barometerandaltimeter.utils

/**
 * Persisted by ordinal; CELSIUS, ordinal 0, is used when unset.
 */
enum class TemperatureUnit {
    CELSIUS, FAHRENHEIT;
}
