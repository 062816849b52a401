/*
 * Acts as the View side of the settings screen. onCreate inflates the layout, attaches itself to
 * its own SettingsPresenter and then forwards onCreate and onResume. It exposes toolbar, ad and
 * list setup callbacks for the presenter. Toolbar navigation and row taps go back to the
 * presenter, and reloadRecyclerView redraws the existing adapter.
 */
package app.belsavan.barometerandaltimeter.presentation.settings

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.core.entities.SettingsItem
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView

class SettingsActivity : AppCompatActivity(), SettingsContract.View {

    private lateinit var adapter: SettingsAdapter
    private val presenter: SettingsPresenter = SettingsPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        // Attaches before forwarding onCreate, so the presenter already holds this view when its
        // onCreate runs.
        presenter.attach(this)
        presenter.onCreate()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun setupToolbar() {
        setSupportActionBar(findViewById(R.id.settingsToolbar))
        // The !! relies on setSupportActionBar having just installed the toolbar as the action
        // bar.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        findViewById<Toolbar>(R.id.settingsToolbar).setNavigationOnClickListener { presenter.dismiss() }
    }

    override fun setupAds() {
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.adView).loadAd(adRequest)
    }


    override fun setupRecyclerView(items: List<SettingsItem>) {
        findViewById<RecyclerView>(R.id.settingsRecyclerView).layoutManager = LinearLayoutManager(this)
        // A tapped row hands its SettingsItem straight to the presenter.
        adapter = SettingsAdapter(this, items) { presenter.settingsItemClick(it) }
        findViewById<RecyclerView>(R.id.settingsRecyclerView).adapter = adapter
    }

    override fun reloadRecyclerView() {
        // Must run after setupRecyclerView, because adapter is lateinit and reading it earlier
        // throws.
        adapter.notifyDataSetChanged()
    }

    override fun requestContext(): Context? {
        return this
    }

    override fun requestActivity(): SettingsActivity? {
        return this
    }
}
