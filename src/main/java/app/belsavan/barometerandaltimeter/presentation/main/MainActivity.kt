/*
 * Hosts the main screen: a toolbar, a navigation drawer, an ad banner and a pager of weather,
 * barometer and altimeter fragments. The activity stays thin. It forwards lifecycle events,
 * activity results, permission results, drawer choices and page selections to MainPresenter. It
 * carries out the setup and navigation the presenter asks for through MainContract.View. The
 * presenter is attached before its onCreate runs, so calls it makes back into the view during
 * onCreate reach this activity.
 */
package app.belsavan.barometerandaltimeter.presentation.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.viewpager.widget.ViewPager
import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.presentation.main.fragment.MainFragmentsPagerAdapter
import app.belsavan.barometerandaltimeter.presentation.main.fragment.altimeter.AltimeterFragment
import app.belsavan.barometerandaltimeter.presentation.main.fragment.barometer.BarometerFragment
import app.belsavan.barometerandaltimeter.presentation.main.fragment.weather.WeatherFragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity(), MainContract.View {

    // Created together with the activity and lives exactly as long as it does.
    private val presenter = MainPresenter()
    // Set only in setupFragments; calling the request*Fragment methods before that throws
    // UninitializedPropertyAccessException.
    private lateinit var pagerAdapter : MainFragmentsPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must come before presenter.onCreate, or the presenter would have no view to call back
        // into.
        presenter.attach(this)
        presenter.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The home button shows the menu icon set in setupToolbar, so it opens the drawer from the
        // start edge; every item still reaches super.
        when (item?.itemId) {
            android.R.id.home -> drawerLayout.openDrawer(GravityCompat.START)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun setupAds() {
        // The SDK is initialised with the app id from resources before the banner request is built
        // and loaded.
        MobileAds.initialize(this, getString(R.string.ad_mob_app_id))
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    override fun setupNavigationDrawer() {
        navigationView.setNavigationItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.navShareApp -> presenter.shareWithFriends()
                R.id.navContactUs -> presenter.contactUs()
                R.id.navRateUs -> presenter.rateUs()
                R.id.navMoreApps -> presenter.showMoreApplications()
                R.id.navSettings -> presenter.showSettings()
            }

            // Unchecking keeps the drawer from showing the last choice as selected; returning true
            // marks the click as handled.
            menuItem.isChecked = false
            drawerLayout.closeDrawers()
            true
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_menu)
        }
    }

    override fun setTitle(title: String) {
        toolbar.title = title
    }

    override fun setupFragments() {
        // The adapter also gets the presenter, which it can pass on to the pages it builds.
        pagerAdapter = MainFragmentsPagerAdapter(supportFragmentManager, presenter)
        mainPager.adapter = pagerAdapter
        mainPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            // Only page selection is forwarded; scroll progress and state changes are ignored.
            override fun onPageSelected(position: Int) {
                presenter.pageScrolledTo(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

        })
    }

    override fun requestContext(): Context = this
    // These may return null, following the adapter's nullable fragment properties.
    override fun requestWeatherFragment(): WeatherFragment? = pagerAdapter.weatherFragment
    override fun requestBarometerFragment(): BarometerFragment? = pagerAdapter.barometerFragment
    override fun requestAltimeterFragment(): AltimeterFragment? = pagerAdapter.altimeterFragment
    override fun setPage(page: Int, smooth: Boolean) {
        mainPager.setCurrentItem(page, smooth)
    }

    // Unlike requestContext, this gives callers the concrete activity type.
    override fun requestActivity(): MainActivity = this
}
