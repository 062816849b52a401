/*
 * A single pressure value in hPa, the form in which a station's pressure is handed on.
 */
package app.belsavan.barometerandaltimeter.core.entities

data class Pressure(
    val pressureInHpa: Float
)
