/*
 * Turns platform location fixes into delegate calls. startLocationTracking either asks for the
 * fine location permission and returns, or registers this object with each GPS or network provider
 * the device has. locationManager is kept only so stopLocationTracking can remove that
 * registration. Each fix goes to locationUpdated, and a fix with an altitude also goes to
 * gpsElevationUpdated.
 */
package app.belsavan.barometerandaltimeter.core.location

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for the location permission, then listens to the platform's GPS and network providers.
 */
class LABLocationManager : LocationListener {

    companion object {
        const val LOCATION_UPDATE_INTERVAL = 5000L
    }

    var delegate: LABLocationManagerCallbacks? = null

    private var locationManager: LocationManager? = null

    @SuppressLint("MissingPermission")
    fun startLocationTracking(activity: Activity, requestCode: Int) {
        // Without the grant this call only requests the permission and registers nothing, so it
        // has to be called again once the permission is granted.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), requestCode)
            return
        }
        val manager = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager = manager
        // A provider missing from allProviders is skipped, since requesting updates from an
        // unknown provider throws; when both are present, fixes arrive from each.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (manager.allProviders.contains(provider)) {
                // A minimum distance of 0 means updates are not filtered by how far the device
                // moved.
                manager.requestLocationUpdates(provider, LOCATION_UPDATE_INTERVAL, 0f, this)
            }
        }
    }

    fun stopLocationTracking() {
        // Before a start or after a stop, locationManager is null and this call does nothing.
        locationManager?.removeUpdates(this)
        locationManager = null
    }

    override fun onLocationChanged(location: Location) {
        delegate?.locationUpdated(location)
        // Elevation is passed on only when the fix carries an altitude, converted from Double
        // meters to Float.
        if (location.hasAltitude()) {
            delegate?.gpsElevationUpdated(location.altitude.toFloat())
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }
}
