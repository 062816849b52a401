/*
 * Shows one group of settings as a list under a toolbar and a banner ad, acting as the passive
 * view of a presenter. The activity attaches itself, runs the presenter's onCreate, then passes in
 * the settings group chosen by the intent extra. The presenter calls back into the View methods to
 * build the screen, and list clicks and the up button go back to it.
 */
package app.belsavan.barometerandaltimeter.presentation.settings.details

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.SettingsItem
import app.belsavan.barometerandaltimeter.core.entities.SettingsItemType
import app.belsavan.barometerandaltimeter.presentation.settings.SettingsAdapter
import app.belsavan.barometerandaltimeter.utils.Constants
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class SettingsDetailsActivity : AppCompatActivity(), SettingsDetailsContract.View {

    /**
     * Set only in setupRecyclerView, so calling reloadRecyclerView first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SettingsAdapter

    private val presenter = SettingsDetailsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_details)

        // Attaching first gives the presenter its view before onCreate runs; the settings group is
        // passed only afterwards, in getIntentData.
        presenter.attach(this)
        presenter.onCreate()

        getIntentData()
    }

    override fun setupToolbar(title: String) {
        setSupportActionBar(findViewById<Toolbar>(R.id.settingsDetailsToolbar))
        // Not null here because setSupportActionBar has just installed the toolbar.
        supportActionBar!!.apply {
            this.title = title
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        findViewById<Toolbar>(R.id.settingsDetailsToolbar).setNavigationOnClickListener { presenter.dismiss() }
    }

    override fun setupAds() {
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }

    override fun setupRecyclerView(items: List<SettingsItem>) {
        findViewById<RecyclerView>(R.id.settingsDetailsRecyclerView).layoutManager = LinearLayoutManager(this)
        adapter = SettingsAdapter(this, items) { presenter.settingsItemClick(it) }
        findViewById<RecyclerView>(R.id.settingsDetailsRecyclerView).adapter = adapter
    }

    override fun reloadRecyclerView() {
        adapter.notifyDataSetChanged()
    }

    override fun requestContext() = this

    private fun getIntentData() {
        intent.apply {
            if (hasExtra(Constants.INTENT_DATA_SETTINGS_ITEM)) {
                // The extra is an enum ordinal: a value of 2 selects the third SettingsItemType,
                // and a value outside the enum's range throws.
                SettingsItemType.values()[getIntExtra(Constants.INTENT_DATA_SETTINGS_ITEM, 0)].let {
                    presenter.setMasterSettingsItemType(it)
                }
            }
        }
    }

    override fun requestActivity() = this
}
