package app.belsavan.barometerandaltimeter.utils

/**
 * Stored by ordinal in preferences; METRIC, ordinal 0, is the unset default.
 */
enum class MeasurementUnit {
    METRIC, IMPERIAL;
}
