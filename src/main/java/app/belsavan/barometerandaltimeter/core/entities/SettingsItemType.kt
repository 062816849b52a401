package app.belsavan.barometerandaltimeter.core.entities

/**
 * The three settings groups, then the values of each. Passed to the details screen by ordinal.
 */
enum class SettingsItemType {
    PRESSURE_UNIT, MEASUREMENT_UNIT, TEMPERATURE_UNIT,
    HPA, KPA, MM_HG, BAR, MILLIBAR, PSI, IN_HG,
    METRIC, IMPERIAL,
    CELSIUS, FAHRENHEIT
}
