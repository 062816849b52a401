/*
 * Turns a device location into an Address for a delegate, with lookups throttled by the time of
 * the last successful one. updateLocation checks the processing flag and that interval, then
 * getAddress tries the platform Geocoder on a background thread. It falls back to the remote
 * address API when the Geocoder throws or finds nothing. Both paths share the processing flag and
 * lastAddressObtainTime, and each path clears processing when it finishes.
 */
package app.belsavan.barometerandaltimeter.core.location.address

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.util.Log

import app.belsavan.barometerandaltimeter.api.address.AddressApi
import app.belsavan.barometerandaltimeter.core.entities.Address

import java.util.Locale

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LABAddressManager {

    companion object {
        /**
         * Milliseconds, compared with currentTimeMillis gaps: with a last success at 100000 and
         * now 150000, the 50000 gap is below 60000, so no lookup starts.
         */
        const val ADDRESS_UPDATE_INTERVAL = 1000 * 60 //One minute
    }

    /**
     * Called only on success; failed lookups notify nothing.
     */
    var delegate: LABAddressManagerCallbacks? = null

    /**
     * Reassigned on every API fallback, so it holds only the most recent client.
     */
    private lateinit var apiClient: AddressApi

    /**
     * True while a lookup is in flight; updateLocation refuses to start another, but getAddress
     * itself does not check it.
     */
    private var processing = false

    /**
     * Zero at start, so the first updateLocation passes the interval check; set only on success,
     * so a failure lets the next call retry at once.
     */
    private var lastAddressObtainTime: Long = 0

    fun updateLocation(context: Context, location: Location) {
        if (!processing) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastAddressObtainTime >= ADDRESS_UPDATE_INTERVAL) {
                getAddress(context, location.latitude, location.longitude)
            }
        }
    }

    /**
     * Calling this directly skips the throttle. It sets processing before leaving the calling
     * thread, so updateLocation calls made meanwhile are refused.
     */
    fun getAddress(context: Context, latitude: Double, longitude: Double) {
        processing = true

        doAsync {
            //try the geocoder first, fall back to the address api
            val geocoder = Geocoder(context, Locale.getDefault())

            try {
                // Asks for at most one result; an exception here routes to the API fallback.
                val addressList = geocoder.getFromLocation(latitude, longitude, 1)
                if (addressList.size > 0) {
                    val address = addressList.first()
                    // Shared state and the delegate are handled back on the UI thread.
                    uiThread {
                        lastAddressObtainTime = System.currentTimeMillis()
                        processing = false
                        delegate?.onAddressUpdated(Address(
                                address.locality,
                                address.subLocality,
                                address.thoroughfare,
                                address.subThoroughfare,
                                address.adminArea,
                                address.subAdminArea,
                                address.countryName,
                                address.countryCode,
                                address.postalCode))
                    }
                } else {
                    uiThread { getApiAddress(latitude, longitude) }
                }
            } catch (e: Exception) {
                // Any Geocoder exception also falls back; processing stays true until the API call
                // completes.
                uiThread { getApiAddress(latitude, longitude) }
            }
        }
    }

    private fun getApiAddress(latitude: Double, longitude: Double) {
        apiClient = AddressApi.create()
        // Query is "latitude,longitude", e.g. 52.1 and 21.0 give "52.1,21.0".
        val query = "$latitude,$longitude"
        apiClient.getAddress(query).enqueue(object : Callback<Address> {
            override fun onFailure(call: Call<Address>, t: Throwable) {
                // Clears processing but keeps the timestamp, so the next location update retries
                // immediately.
                processing = false
            }

            override fun onResponse(call: Call<Address>, response: Response<Address>) {
                // A missing body or an empty locality is dropped with the timestamp unchanged, so
                // the next update retries.
                response.body()?.let { address ->
                    if (!address.locality.isNullOrEmpty()) {
                        Log.d("ADRESS", "Got address: ${address.locality}")
                        lastAddressObtainTime = System.currentTimeMillis()
                        delegate?.onAddressUpdated(address)
                    }
                }

                // Reached for every response, including error responses and null bodies.
                processing = false
            }

        })
    }

}
