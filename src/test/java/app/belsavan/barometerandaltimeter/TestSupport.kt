/*
 * Test helpers that stand in for the device and the network. They provide canned XML answers for
 * the weather, station and METAR services, and a local web server that the app is pointed at
 * through a system property. Robolectric shadows grant location permission, add a barometer, send
 * pressure readings and simulate a GPS fix. idleUntil ties these together by running the main
 * looper while the app's web calls finish on other threads.
 */
package app.belsavan.barometerandaltimeter

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.widget.TextView
import app.belsavan.barometerandaltimeter.api.API_BASE_URL_PROPERTY
import app.belsavan.barometerandaltimeter.presentation.main.MainActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowSensor

/**
 * Two forecast time entries: the first holds the instant readings, the second only precipitation
 * and the condition symbol, so a parser has to join them.
 */
const val WEATHER_XML = """<weatherdata><product class="pointData">
<time datatype="forecast"><location altitude="23"><temperature id="TTT" unit="celsius" value="-2.5"/>
<windDirection id="dd" deg="213.4" name="SW"/><windSpeed id="ff" mps="3.4" beaufort="3"/>
<humidity value="84.3" unit="percent"/><pressure id="pr" unit="hPa" value="1012.4"/>
<cloudiness id="NN" percent="50.0"/><fog id="FOG" percent="0.0"/>
<dewpointTemperature id="TD" unit="celsius" value="-4.8"/></location></time>
<time datatype="forecast"><location altitude="23"><precipitation unit="mm" value="0.0"/>
<symbol id="PartlyCloud" number="3"/></location></time></product></weatherdata>"""

/**
 * Each argument is "id,latitude,longitude"; fewer than three comma parts throws. num_results
 * carries the count, and every station gets the same 100 m elevation.
 */
fun stationsXml(vararg stations: String) = "<response><data num_results=\"${stations.size}\">" + stations.joinToString("") {
    val (id, latitude, longitude) = it.split(",")
    "<Station><station_id>$id</station_id><latitude>$latitude</latitude><longitude>$longitude</longitude><elevation_m>100</elevation_m></Station>"
} + "</data></response>"

/**
 * A single METAR whose altimeter setting is inserted as text, exactly as it will appear in the
 * XML.
 */
fun metarXml(altimeterInHg: String) = "<response><data num_results=\"1\"><METAR><altim_in_hg>$altimeterInHg</altim_in_hg></METAR></data></response>"

/**
 * Runs [block] with the web services answered by a local server: a request whose path contains a
 * key of [answers] gets its body, any other a 404.
 */
fun withWebServices(answers: Map<String, String>, block: (MockWebServer) -> Unit) {
    val server = MockWebServer()
    // Keys are tried in the map's iteration order and the first one contained in the path wins, so
    // a key that also occurs in another key's path must come after it.
    server.dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) =
            answers.entries.firstOrNull { request.path.contains(it.key) }?.let { MockResponse().setBody(it.value) }
                ?: MockResponse().setResponseCode(404)
    }
    server.start()
    // The server's root URL goes into this property before the block runs, so the code under test
    // must read it when it makes its calls.
    System.setProperty(API_BASE_URL_PROPERTY, server.url("/").toString())
    try {
        block(server)
    } finally {
        // Cleared and shut down even when the block throws, so one test's server does not reach
        // into the next.
        System.clearProperty(API_BASE_URL_PROPERTY)
        server.shutdown()
    }
}

/**
 * Starts MainActivity in touch mode, as a phone is: else the carousels' items take focus, and
 * RecyclerView scrolls back to the focused one after a data change.
 */
fun startMainActivity(permissionGranted: Boolean = true): MainActivity {
    ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
    // Only fine location is granted; with false nothing is granted, and the caller plays the
    // denial itself.
    if (permissionGranted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

private fun sensorManager() = RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java)

/**
 * Gives the device a barometer; MainActivity looks for it when it starts.
 */
fun addBarometer(): Sensor = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE).also { shadowOf(sensorManager()).addSensor(it) }

/**
 * Delivers one event, with the reading in values[0], to the listeners already registered, so the
 * activity must be listening before this is called.
 */
fun Sensor.sendPressure(hPa: Float) =
    shadowOf(sensorManager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(this).setValues(floatArrayOf(hPa)).build())

fun MainActivity.simulateLocation(latitude: Double, longitude: Double, altitude: Double? = null) {
    val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
    shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        // Altitude is set only when given, so a fix without it carries none.
        altitude?.let { this.altitude = it }
        time = System.currentTimeMillis()
    })
}

fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Runs the main looper until [condition] holds, while the web calls answer on their own threads.
 */
fun idleUntil(condition: () -> Boolean) {
    // 10 s deadline: once it passes, check throws IllegalStateException with this message; the 20
    // ms sleep gives the web threads time between looper runs.
    val end = System.currentTimeMillis() + 10000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
    }
}
