/*
 * Selects which gauge is drawn; LABGaugeView colours its scale by it.
 */
package app.belsavan.barometerandaltimeter.views.gauge

enum class GaugeType {
    BAROMETER, ALTIMETER
}
