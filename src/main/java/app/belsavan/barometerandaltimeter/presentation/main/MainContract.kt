/*
 * Defines how the main screen's view and presenter talk to each other, on top of the base
 * contracts. The view exposes setup steps for toolbar, drawer and pager, title and page control,
 * and access to its fragments, context and activity. The presenter takes drawer actions, page
 * navigation, page-change notices and permission results, along with the inherited lifecycle
 * callbacks.
 */
package app.belsavan.barometerandaltimeter.presentation.main

import android.content.Context
import app.belsavan.barometerandaltimeter.presentation.base.BaseContract
import app.belsavan.barometerandaltimeter.presentation.main.fragment.altimeter.AltimeterFragment
import app.belsavan.barometerandaltimeter.presentation.main.fragment.barometer.BarometerFragment
import app.belsavan.barometerandaltimeter.presentation.main.fragment.weather.WeatherFragment

class MainContract {

    interface View : BaseContract.View {

        fun setupToolbar()
        fun setupNavigationDrawer()
        fun setupFragments()
        fun setTitle(title: String)
        fun setPage(page: Int, smooth: Boolean)
        /**
         * The fragment accessors are nullable because the pager may not have created a given page
         * yet.
         */
        fun requestWeatherFragment(): WeatherFragment?
        fun requestBarometerFragment(): BarometerFragment?
        fun requestAltimeterFragment(): AltimeterFragment?
        fun requestContext(): Context
        fun requestActivity(): MainActivity

    }

    /**
     * Bound to this contract's View, so attach receives the main screen's view.
     */
    interface Presenter : BaseContract.Presenter<View> {

        fun showSettings()
        fun shareWithFriends()
        fun contactUs()
        fun rateUs()
        fun showMoreApplications()
        fun showWeather()
        fun showBarometer()
        fun showAltimeter()
        /**
         * Called with the pager position each time a page becomes selected.
         */
        fun pageScrolledTo(position: Int)
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    }
}
