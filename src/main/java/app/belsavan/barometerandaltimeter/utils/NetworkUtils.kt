/*
 * Checks whether a network is usable by asking the connectivity service for its active network.
 */
package app.belsavan.barometerandaltimeter.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

class NetworkUtils {

    /**
     * True when the device has a connected, or connecting, network.
     */
    fun verifyAvailableNetwork(activity: Activity): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no default network, and that case yields false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }
}
