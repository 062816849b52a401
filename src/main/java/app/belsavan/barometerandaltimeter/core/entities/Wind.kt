/*
 * Wind direction and speed in two units each, every value nullable.
 */
package app.belsavan.barometerandaltimeter.core.entities

data class Wind(
    val directionDegrees: Float?,
    val directionName: String?,
    val speedInMps: Float?,
    val speedInBeaufort: Float?
)
