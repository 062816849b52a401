/*
 * Forwards readings of the device's pressure sensor to the delegate. startPressureMonitoring looks
 * up the default pressure sensor and registers only if one exists. hasBarometer is therefore false
 * until that call has been made, and it stays false on devices without the sensor.
 */
package app.belsavan.barometerandaltimeter.core.location.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Listens to the device's pressure sensor, in hPa.
 */
class LABSensorsManager : SensorEventListener {

    var delegate: LABSensorsManagerCallbacks? = null

    private var sensorManager: SensorManager? = null

    private var pressureSensor: Sensor? = null

    fun startPressureMonitoring(context: Context) {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager = manager
        pressureSensor = manager.getDefaultSensor(Sensor.TYPE_PRESSURE)
        pressureSensor?.let { manager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL) }
    }

    fun stopPressureMonitoring() {
        // Removes this listener from every sensor it was registered for; this does nothing if
        // monitoring never started.
        sensorManager?.unregisterListener(this)
    }

    fun hasBarometer() = pressureSensor != null

    override fun onSensorChanged(event: SensorEvent) {
        // For a pressure sensor, values[0] holds the air pressure in hPa.
        delegate?.onPressureUpdated(event.values[0])
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
