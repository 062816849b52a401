package app.belsavan.barometerandaltimeter.utils

/**
 * Persisted by ordinal, so HPA, ordinal 0, is the unset default.
 */
enum class PressureUnit {
    HPA, BAR, MILLIBAR,KPA, MM_HG, PSI, IN_HG;
}
