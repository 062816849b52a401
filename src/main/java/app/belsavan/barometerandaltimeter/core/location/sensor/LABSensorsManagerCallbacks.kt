/*
 * Pressure-reading callback whose default body ignores the value, so implementers override it only
 * if needed.
 */
package app.belsavan.barometerandaltimeter.core.location.sensor

interface LABSensorsManagerCallbacks {

    fun onPressureUpdated(pressure: Float) {

    }

}
