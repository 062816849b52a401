/*
 * Shows formatted weather readings and forwards a button tap to the main presenter. After the
 * layout is inflated, onViewCreated attaches this fragment to its own presenter and starts it. The
 * presenter then installs click listeners, reads the latest weather through requestMainPresenter
 * and writes each value back through the display methods. Each display method drops the update
 * when the fragment is not added, so values that arrive after detachment are ignored.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment.weather

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import app.belsavan.barometerandaltimeter.R
import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter

class WeatherFragment : Fragment(), View.OnClickListener, WeatherFragmentContract.View {

    companion object {
        /**
         * Kept in a plain field, not fragment arguments, so a fragment the system recreates starts
         * with it null until the pager's adapter sets it. Every use goes through a null-safe call.
         */
        fun newInstance(mainPresenter: MainPresenter): WeatherFragment {
            val fragment = WeatherFragment()
            fragment.mainPresenter = mainPresenter
            return fragment
        }
    }

    //region properties

    var mainPresenter: MainPresenter? = null
    /**
     * There is one presenter per fragment instance, and it has no view until onViewCreated
     * attaches one, so nothing should call it before that.
     */
    val presenter = WeatherFragmentPresenter()

    //endregion

    //region lifecycle

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_weather, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attach must run first, because the presenter's onViewCreated calls straight back into
        // the view it stores here.
        presenter.attach(this)
        presenter.onViewCreated()
    }

    override fun requestContext(): Context? = context

    //endregion

    //region view

    override fun setClickListeners() {
        // This relies on the view existing, which holds when the presenter calls it from its
        // onViewCreated.
        view!!.findViewById<AppCompatButton>(R.id.weatherBarometerSwipeBtn).setOnClickListener(this)
    }

    override fun requestMainPresenter(): MainPresenter? {
        // Returning null while detached turns the presenter's data pull into a no-op instead of
        // touching a missing view.
        return if (isAdded) mainPresenter else null
    }

    override fun displayTemperature(text: SpannableString) {
        if (!isAdded) return
        view!!.findViewById<TextView>(R.id.weatherTemperatureTv).text = text
    }

    override fun displayWindSpeed(text: SpannableString) {
        if (!isAdded) return
        view!!.findViewById<TextView>(R.id.weatherWindSpeedTv).text = text
    }

    /**
     * Sets the arrow image; the presenter calls this once per view and afterwards only changes the
     * rotation below.
     */
    override fun displayWindDirectionIco(resId: Int) {
        if (!isAdded) return
        view!!.findViewById<ImageView>(R.id.weatherWindDirectionImgView).setImageResource(resId)
    }

    /**
     * Rotates the same image view so the arrow follows the wind direction, e.g. 90f turns it a
     * quarter turn clockwise.
     */
    override fun displayWindDirection(degrees: Float) {
        if (!isAdded) return
        view!!.findViewById<ImageView>(R.id.weatherWindDirectionImgView).rotation = degrees
    }

    override fun displayHumidity(text: SpannableString) {
        if (!isAdded) return
        view!!.findViewById<TextView>(R.id.weatherHumidityTv).text = text
    }

    override fun displayCloudiness(text: SpannableString) {
        if (!isAdded) return
        view!!.findViewById<TextView>(R.id.weatherCloudinessTv).text = text
    }

    override fun displayFog(text: SpannableString) {
        if (!isAdded) return
        view!!.findViewById<TextView>(R.id.weatherFogTv).text = text
    }

    override fun displayDewpointTemperature(text: SpannableString) {
        if (!isAdded) return
        view!!.findViewById<TextView>(R.id.weatherDewpointTemperatureTv).text = text
    }

    override fun displayConditions(icoRes: Int) {
        if (!isAdded) return
        view!!.findViewById<ImageView>(R.id.weatherConditionsImgView).setImageResource(icoRes)
    }

    //endregion

    //region listeners

    override fun onClick(view: View?) {
        // Matches the clicked view against the button looked up in this fragment's layout; any
        // other view falls through without action.
        when (view) {
            this.view!!.findViewById<AppCompatButton>(R.id.weatherBarometerSwipeBtn) -> {
                mainPresenter?.showBarometer()
            }
        }
    }

    //endregion
}
