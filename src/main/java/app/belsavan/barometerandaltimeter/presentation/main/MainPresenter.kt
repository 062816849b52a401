/*
 * Runs the main screen. It registers itself as the delegate of the location, address,
 * airport-station, pressure-sensor, elevation and network-elevation managers, keeps their latest
 * values in one shared Data object, and passes each value to the weather, barometer and altimeter
 * fragment presenters it gets from the view. Data flows out from location fixes: fixes start the
 * weather fetch, address lookup, network elevation and station pressure requests. Every elevation
 * source ends up in the elevation manager, whose average goes back to the altimeter. attach must
 * run before onCreate, and onCreate must run before any other lifecycle or permission call,
 * because the lateinit managers are only built in initManagers.
 */
package app.belsavan.barometerandaltimeter.presentation.main

import android.app.Activity
import android.content.pm.PackageManager
import android.location.Location
import android.util.Log

import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.Address
import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.core.fetch.weather.GetWeather
import app.belsavan.barometerandaltimeter.core.fetch.weather.GetWeatherInteractor
import app.belsavan.barometerandaltimeter.core.location.LABLocationManager
import app.belsavan.barometerandaltimeter.core.location.LABLocationManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.address.LABAddressManager
import app.belsavan.barometerandaltimeter.core.location.address.LABAddressManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.elevation.LABAirportStationsManager
import app.belsavan.barometerandaltimeter.core.location.elevation.LABAirportStationsManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.elevation.LABApiElevationManager
import app.belsavan.barometerandaltimeter.core.location.elevation.LABApiElevationManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.elevation.LABElevationManager
import app.belsavan.barometerandaltimeter.core.location.elevation.LABElevationManagerCallbacks
import app.belsavan.barometerandaltimeter.core.location.sensor.LABSensorsManager
import app.belsavan.barometerandaltimeter.core.location.sensor.LABSensorsManagerCallbacks
import app.belsavan.barometerandaltimeter.utils.Constants
import app.belsavan.barometerandaltimeter.utils.Data
import app.belsavan.barometerandaltimeter.utils.InterstitialHelper
import app.belsavan.barometerandaltimeter.utils.NetworkUtils

import java.lang.ref.WeakReference

/**
 * Every callback interface it implements is wired to this same instance in initManagers, so all
 * manager results arrive here and share one data object.
 */
class MainPresenter : MainContract.Presenter, GetWeatherInteractor.OnFinishedListener, LABLocationManagerCallbacks, LABAddressManagerCallbacks, LABAirportStationsManagerCallbacks, LABSensorsManagerCallbacks, LABElevationManagerCallbacks, LABApiElevationManagerCallbacks {

    private lateinit var view: MainContract.View
    private lateinit var getWeatherInteractor: GetWeatherInteractor
    private val networkUtils = NetworkUtils()
    private lateinit var locationManager: LABLocationManager
    private lateinit var addressManager: LABAddressManager
    private lateinit var airportStationsManager: LABAirportStationsManager
    private lateinit var sensorManager: LABSensorsManager
    private lateinit var elevationManager: LABElevationManager
    private lateinit var apiElevationManager: LABApiElevationManager
    /**
     * Set only when the location permission is refused. Nothing in this class sets it back to
     * false, so from then on onResume no longer restarts tracking; only onActivityResult or a
     * later grant does.
     */
    private var permissionDenied = false

    /**
     * Latest values from all sources. locationUpdated reads it to decide whether to fetch weather
     * and station pressure again.
     */
    var data = Data()
    /**
     * Set only if requestActivity() returns non-null in attach; otherwise every router call here
     * (dialogs, settings, sharing) throws UninitializedPropertyAccessException.
     */
    lateinit var router: MainRouter

    override fun attach(view: MainContract.View) {
        this.view = view
        getWeatherInteractor = GetWeather()
        view.requestActivity()?.let {
            router = MainRouter()
            // A weak reference, so the router alone does not keep the activity reachable.
            router.activity = WeakReference(it)
        }
    }

    override fun onCreate() {
        // Must come first: pressure monitoring starts inside it, and the later lifecycle methods
        // assume the managers exist.
        initManagers()
        view.setupAds()
        view.setupToolbar()
        view.setupNavigationDrawer()
        view.setupFragments()
        view.setClickListeners()
        // Page 1 is the barometer, which matches the title set next; smooth = false shows it
        // without animation on first display.
        view.setPage(1, smooth = false)
        view.setTitle(view.requestContext().getString(R.string.barometer))
        // Only warns with a dialog when there is no network; nothing here retries later.
        checkServicesState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Any?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_PERMISSION_LOCATION_CODE is both the permission request code and this activity
        // request code. Tracking restarts only on RESULT_OK with non-null data.
        if (requestCode == Constants.REQUEST_PERMISSION_LOCATION_CODE && data != null && resultCode == Activity.RESULT_OK) {
            locationManager.startLocationTracking(
                view.requestActivity(),
                Constants.REQUEST_PERMISSION_LOCATION_CODE
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Safe calls skip fragments or presenters that are not available yet.
        view.requestBarometerFragment()?.presenter?.update()
        view.requestWeatherFragment()?.presenter?.update()
        view.requestAltimeterFragment()?.presenter?.update()

        // After a refusal, tracking is not restarted on each resume, because that call carries the
        // permission request code.
        if (!permissionDenied) {
            locationManager.startLocationTracking(
                view.requestActivity(),
                Constants.REQUEST_PERMISSION_LOCATION_CODE
            )
        }
    }

    /**
     * Only pressure monitoring and location tracking are stopped here; the other managers are left
     * as they are.
     */
    override fun onDestroy() {
        sensorManager.stopPressureMonitoring()
        locationManager.stopLocationTracking()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            Constants.REQUEST_PERMISSION_LOCATION_CODE -> {
                // An empty grantResults counts as a refusal, and only the first result is checked.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationManager.startLocationTracking(
                        view.requestActivity(),
                        Constants.REQUEST_PERMISSION_LOCATION_CODE
                    )
                } else {
                    permissionDenied = true
                    val context = view.requestContext()
                    val title = context.getString(R.string.permission_disabled)
                    val message =
                        context.getString(R.string.for_correct_app_working_enable_permission)
                    val okButton = context.getString(R.string.ok)
                    router.showInfoDialog(title, message, okButton)
                }

            }
            else -> {

            }
        }
    }

    override fun showBarometer() {
        // Indices used throughout: 0 weather, 1 barometer, 2 altimeter.
        view.setPage(1, smooth = true)
        view.setTitle(view.requestContext().getString(R.string.barometer))
    }

    override fun showAltimeter() {
        view.setPage(2, smooth = true)
        view.setTitle(view.requestContext().getString(R.string.altimeter))
    }

    override fun showWeather() {
        view.setPage(0, smooth = true)
        view.setTitle(view.requestContext().getString(R.string.weather))
    }

    override fun pageScrolledTo(position: Int) {
        // Runs for every reported position before the title changes. Positions outside 0..2 still
        // count toward the ad check but leave the title unchanged.
        checkIfNeedToShowInterstitialAd()
        when (position) {
            0 -> {
                view.setTitle(view.requestContext().getString(R.string.weather))
            }
            1 -> {
                view.setTitle(view.requestContext().getString(R.string.barometer))
            }
            2 -> {
                view.setTitle(view.requestContext().getString(R.string.altimeter))
            }
            else -> {

            }
        }
    }

    /**
     * These five actions all go to the router, so they need attach to have received a non-null
     * activity.
     */
    override fun showSettings() = router.presentSettings()

    override fun contactUs() = router.contactUs()

    override fun showMoreApplications() = router.showMoreApps()

    override fun rateUs() = router.showThisAppPage()

    override fun shareWithFriends() = router.showShareComponent()

    //Weather callbacks

    override fun onSuccess(weather: Weather) {
        // Once weather is stored, locationUpdated stops asking for it.
        data.weather = weather
        view.requestWeatherFragment()?.presenter?.updateWeatherData(weather)
        view.requestBarometerFragment()?.presenter?.weatherUpdated(weather)
        // With no barometer sensor, the weather report's pressure stands in for the sensor
        // reading, and a null pressureInHpa keeps the previous value. Unlike onPressureUpdated,
        // this value is not given to the elevation manager.
        if (!sensorManager.hasBarometer()) {
            weather.pressureInHpa?.let {
                data.pressureInHpa = it
                view.requestBarometerFragment()?.presenter?.pressureUpdated(it)
            }
        }
    }

    /**
     * Failure is ignored. data.weather stays null, so the next location fix requests the weather
     * again.
     */
    override fun onFailure() {
    }

    //Location callbacks

    override fun locationUpdated(location: Location) {
        // Each fix before the first successful response sends a new weather request.
        if (data.weather == null) {
            getWeatherInteractor.getWeather(location.latitude, location.longitude, this)
        }
        // Address and network elevation are requested again on every fix, with no check for
        // earlier results.
        addressManager.updateLocation(view.requestContext(), location)
        apiElevationManager.requestApiElevation(location.latitude, location.longitude)
        // -1F marks that no station pressure has arrived yet. Once
        // onNearestAirportStationPressureAtZeroLevelUpdated stores a value, requests stop, unless
        // that value is itself -1F.
        if (data.nearestAirportStationPressureAtZeroLevel == -1F) {
            airportStationsManager.requestPressureAtZeroLevel(location.latitude, location.longitude)
        }
    }

    //Address manager callbacks

    override fun onAddressUpdated(address: Address) {
        Log.d(TAG, "Address updated ${address.locality}")
        // Kept in data and pushed to the barometer and altimeter presenters, not to the weather
        // fragment.
        data.address = address
        view.requestBarometerFragment()?.presenter?.addressUpdated(address)
        view.requestAltimeterFragment()?.presenter?.addressUpdated(address)
    }

    //Airport stations manager callbacks

    override fun onNearestAirportStationPressureAtZeroLevelUpdated(pressure: Float) {
        Log.d(TAG, "Nearest airport station pressure updated $pressure")
        // Storing a value other than -1F stops further station requests in locationUpdated. The
        // same value becomes the elevation manager's station reference.
        data.nearestAirportStationPressureAtZeroLevel = pressure
        elevationManager.updateNearestStationZeroLevelPressure(pressure)
    }

    //Sensors callbacks

    override fun onPressureUpdated(pressure: Float) {
        Log.d(TAG, "Pressure updated $pressure")
        // A sensor reading overwrites any pressure taken earlier from the weather report, and it
        // is also passed to the elevation manager as the barometer input.
        data.pressureInHpa = pressure
        elevationManager.updateBarometerPressure(pressure)
        view.requestBarometerFragment()?.presenter?.pressureUpdated(pressure)
    }

    // Elevation manager callbacks

    override fun onAverageElevationUpdated(elevation: Float) {
        Log.d(TAG, "Average elevation updated $elevation")
        // This average is the only elevation the altimeter receives; the raw GPS and network
        // values go only to the elevation manager.
        data.averageElevation = elevation
        view.requestAltimeterFragment()?.presenter?.elevationUpdated(elevation)
    }

    //Api elevation callbacks

    override fun onApiElevationUpdated(elevation: Float) {
        // Network elevation is not stored in data; the elevation manager combines it and reports
        // back through onAverageElevationUpdated.
        elevationManager.updateNetworkElevation(elevation)
    }

    //Location manager callbacks

    override fun gpsElevationUpdated(elevation: Float) {
        // GPS elevation comes from the location manager callbacks and, like network elevation, is
        // only passed on to the elevation manager.
        elevationManager.updateGpsElevation(elevation)
    }

    //Utils

    private fun checkServicesState() {
        // With no activity available, the network check is skipped.
        view.requestActivity()?.let { activity ->
            if (!networkUtils.verifyAvailableNetwork(activity)) {
                val title = activity.getString(R.string.no_internet_connection)
                val message = activity.getString(R.string.network_disabled)
                val okButton = activity.getString(R.string.ok)
                router.showInfoDialog(title, message, okButton)
            }
        }
    }

    private fun checkIfNeedToShowInterstitialAd(){
        val context = view.requestContext()
        // The context is null-checked here; if it is missing, no ad check happens.
        context?.let {
            // A new helper is built on every page change from the ad unit id and loading text in
            // resources; whether to show an ad is left to checkInterstitialCounter.
            val interstitialHelper = InterstitialHelper(
                context,
                10,
                1,
                context.getString(R.string.ad_mob_interstitial_id),
                context.getString(R.string.loading_ad)
            )
            interstitialHelper.checkInterstitialCounter()
        }
    }

    private fun initManagers() {
        locationManager = LABLocationManager()
        // Each delegate is set before its manager is used, so no early callback is lost.
        locationManager.delegate = this
        addressManager = LABAddressManager()
        addressManager.delegate = this
        airportStationsManager = LABAirportStationsManager()
        airportStationsManager.delegate = this
        sensorManager = LABSensorsManager()
        sensorManager.delegate = this
        // Pressure monitoring starts as soon as the managers exist, while location tracking waits
        // for onResume or a permission result.
        sensorManager.startPressureMonitoring(view.requestContext())
        elevationManager = LABElevationManager()
        elevationManager.delegate = this
        apiElevationManager = LABApiElevationManager()
        apiElevationManager.delegate = this
    }

    companion object {

        @JvmStatic
        val TAG: String = MainPresenter::class.java.simpleName
    }
}
