/*
 * Delegate contract reporting a nearest airport station's pressure at zero level.
 */
package app.belsavan.barometerandaltimeter.core.location.elevation

interface LABAirportStationsManagerCallbacks {
    fun onNearestAirportStationPressureAtZeroLevelUpdated(pressure: Float)
}
