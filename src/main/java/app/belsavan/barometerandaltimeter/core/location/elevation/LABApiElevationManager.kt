/*
 * Fetches ground elevation for a coordinate from the remote elevation API and passes the first
 * value to a delegate. requestApiElevation starts a request only when none is in flight and enough
 * time has passed since the last response that carried a list. The asynchronous callbacks clear
 * the processing flag on both failure and response.
 */
package app.belsavan.barometerandaltimeter.core.location.elevation

import android.util.Log

import app.belsavan.barometerandaltimeter.api.elevation.ElevationApi
import app.belsavan.barometerandaltimeter.core.entities.ElevationResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LABApiElevationManager {

    var delegate: LABApiElevationManagerCallbacks? = null

    private lateinit var apiClient: ElevationApi

    private var processing = false

    /**
     * Zero at start, so the first request always goes out.
     */
    private var lastApiElevationUpdateTime: Long = 0

    fun requestApiElevation(latitude: Double, longitude: Double) {
        if (!processing) {
            val currentTime = System.currentTimeMillis()

            // Threshold in milliseconds: with a last update at 1000000, a call at 20000000 waits
            // and one at 31000000 proceeds.
            if (currentTime - lastApiElevationUpdateTime >= 30000000) {
                processing = true
                apiClient = ElevationApi.create()
                val query = "$latitude,$longitude"
                apiClient.getElevation(query).enqueue(object : Callback<ElevationResponse> {
                    override fun onFailure(call: Call<ElevationResponse>, t: Throwable) {
                        // Timestamp untouched, so the next call retries.
                        processing = false
                    }

                    override fun onResponse(call: Call<ElevationResponse>, response: Response<ElevationResponse>) {
                        response.body()?.let { elevationResponse ->
                            Log.d("Elevation", "Got api elevation: ${elevationResponse.elevations}")

                            // A null list leaves the timestamp unchanged so the next call retries;
                            // an empty list still sets it, blocking requests for the full interval
                            // with nothing delivered.
                            elevationResponse.elevations?.let { elevations ->
                                if (!elevations.isEmpty()) {
                                    // Only the first entry is read; if its elevation is null, the
                                    // delegate is not notified.
                                    elevations.firstOrNull()?.elevation?.let { apiElevationObtained ->
                                        delegate?.onApiElevationUpdated(apiElevationObtained)
                                    }
                                }

                                lastApiElevationUpdateTime = System.currentTimeMillis()
                            }

                        }

                        // Cleared for every response, including errors without a body.
                        processing = false
                    }

                })
            }
        }
    }

}
