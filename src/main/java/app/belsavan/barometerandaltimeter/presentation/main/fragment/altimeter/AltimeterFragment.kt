/*
 * Displays altitude data in a fragment that a separate presenter drives. onViewCreated attaches
 * this view to AltimeterFragmentPresenter and hands control to it. The presenter then calls back
 * through the contract methods to wire the swipe button, build the units carousel, show address
 * and elevation text, and feed the gauge. Unit taps and carousel snaps go back to that presenter,
 * while the swipe button goes to the shared MainPresenter. Text updates are skipped once the
 * fragment is not added, and gauge updates are skipped once it is not visible.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.altimeter

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearSnapHelper
import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter
import app.belsavan.barometerandaltimeter.presentation.main.units.UnitsRecyclerAdapter
import app.belsavan.barometerandaltimeter.views.extensions.CustomLinearLayoutManager
import app.belsavan.barometerandaltimeter.views.extensions.OnSnapPositionChangeListener
import app.belsavan.barometerandaltimeter.views.extensions.SnapOnScrollListener
import app.belsavan.barometerandaltimeter.views.extensions.attachSnapHelperWithListener
import app.belsavan.barometerandaltimeter.views.gauge.GaugeType
import kotlinx.android.synthetic.main.fragment_altimeter.*

class AltimeterFragment: Fragment(), AltimeterFragmentContract.View, View.OnClickListener{

    // Created together with the fragment, but it only receives this view through attach in
    // onViewCreated, after the layout is inflated.
    val presenter = AltimeterFragmentPresenter()
    // Set through newInstance. A fragment the system recreates through the no-arg constructor
    // holds null until the pager's adapter sets it, so every use must allow for null.
    var mainPresenter: MainPresenter? = null

    // Assigned only inside setupUnitsCarousel when a context exists, so the carousel must be set
    // up before setCurrentUnit reads it.
    private lateinit var unitsAdapter: UnitsRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_altimeter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The view is attached first, so the presenter already holds it when its onViewCreated
        // starts calling the setup methods.
        presenter.attach(this)
        presenter.onViewCreated()
    }

    override fun requestMainPresenter(): MainPresenter? {
        // Returns null while the fragment is detached, even if mainPresenter was set, so callers
        // get nothing to act on outside that window.
        if(isAdded) {
            return mainPresenter
        }
        return null
    }

    override fun setClickListeners() {
        altimeterBarometerSwipeBtn.setOnClickListener(this)
    }

    override fun setupUnitsCarousel(items: List<String>, currentUnitPosition: Int) {
        // Without a context nothing is built and unitsAdapter stays unassigned.
        context?.let { ctx ->
            unitsAdapter = UnitsRecyclerAdapter(ctx, items, onItemClick = {
                    position -> presenter.unitSelected(position)
            })
            unitsAdapter.currentSelectedItem = currentUnitPosition

            // The layout manager needs the measured width of the carousel, so wait for the first layout pass
            altimeterUnitsRecyclerView.viewTreeObserver.let { treeObserver ->
                treeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Removed at once so the layout manager and snap helper are installed on
                        // the first layout pass only, not again on every later pass.
                        altimeterUnitsRecyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        // Passes the measured carousel width along with the units_carousel_width
                        // dimension in pixels.
                        altimeterUnitsRecyclerView.layoutManager = CustomLinearLayoutManager(ctx,
                                altimeterUnitsRecyclerView.width, resources.getDimensionPixelSize(R.dimen.units_carousel_width))

                        val snapHelper = LinearSnapHelper()

                        with(altimeterUnitsRecyclerView) {
                            adapter = unitsAdapter
                            // Snap position changes report to presenter.scrolledToUnit, while taps
                            // on an item report through unitSelected from the adapter's
                            // onItemClick.
                            attachSnapHelperWithListener(snapHelper,
                                    SnapOnScrollListener.Behavior.NOTIFY_ON_SCROLL,
                                    onSnapPositionChangeListener = object : OnSnapPositionChangeListener {
                                override fun onSnapPositionChange(position: Int) {
                                    presenter.scrolledToUnit(position)
                                }
                            })
                        }
                    }
                })
            }

        }
    }

    override fun setCurrentUnit(atPosition: Int, scroll: Boolean) {
        if(unitsAdapter == null) return
        unitsAdapter.currentSelectedItem = atPosition
        // Rebinds every item so the previously highlighted unit is redrawn without its selection
        // as well.
        unitsAdapter.notifyDataSetChanged()

        if(scroll) {
            // Posted to the calling thread's looper so the scroll runs after the current pass,
            // once the rebind above has had a chance to lay out.
            Handler().post {
                altimeterUnitsRecyclerView.smoothScrollToPosition(atPosition)
            }
        }
    }

    override fun requestContext(): Context? {
        return context
    }

    companion object {
        /**
         * This factory is the only place in this class where mainPresenter is set.
         */
        fun newInstance(mainPresenter: MainPresenter): AltimeterFragment {
            val fragment = AltimeterFragment()
            fragment.mainPresenter = mainPresenter
            return fragment
        }
    }

    override fun onClick(view: View?) {
        // Compares the clicked view with the synthetic button reference; clicks from any other
        // view do nothing.
        when(view) {
            altimeterBarometerSwipeBtn -> {
                mainPresenter?.showBarometer()
            }
        }
    }

    override fun displayAddress(text: String) {
        // Skips updates once detached, since the synthetic view lookup needs the fragment's view.
        if(!isAdded) return
        altimeterMainValueDescriptionTv.text = text
    }

    override fun displayElevation(text: SpannableString) {
        if(!isAdded) return
        altimeterMainValueTv.text = text

    }

    override fun updateGaugeData(gaugeType: GaugeType, lowestValue: Float, highestValue: Float, isDecimal: Boolean) {
        // Checks isVisible rather than isAdded, so an added but hidden fragment ignores gauge
        // updates and keeps its old range until the next call.
        if(isVisible) {
            altimeterGagueView.updateUnitValues(gaugeType, lowestValue, highestValue, isDecimal)
        }
    }

    override fun updateGaugeValue(value: Float) {
        if(isVisible) {
            altimeterGagueView.updateValue(value)
        }
    }
}
