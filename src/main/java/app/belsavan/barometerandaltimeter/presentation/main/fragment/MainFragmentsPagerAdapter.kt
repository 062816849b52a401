/*
 * Supplies the three pages of the main pager, with weather at position 0, barometer at 1 and
 * altimeter at 2, and keeps the latest instance of each page. getItem builds a new fragment wired
 * to the main presenter. instantiateItem also wires fragments that the fragment manager restored.
 * The base class decides when to call getItem, so a stored field stays null until its page is
 * first built or restored.
 */
package app.belsavan.barometerandaltimeter.presentation.main.fragment

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import app.belsavan.barometerandaltimeter.presentation.main.MainPresenter
import app.belsavan.barometerandaltimeter.presentation.main.fragment.altimeter.AltimeterFragment
import app.belsavan.barometerandaltimeter.presentation.main.fragment.barometer.BarometerFragment
import app.belsavan.barometerandaltimeter.presentation.main.fragment.weather.WeatherFragment

class MainFragmentsPagerAdapter(
	fragmentManager: FragmentManager,
	private val mainPresenter: MainPresenter
) : FragmentStatePagerAdapter(fragmentManager)
{
	/**
	 * Each field is replaced whenever its page is built or restored, so it always points at the
	 * most recent instance.
	 */
	var barometerFragment: BarometerFragment? = null
	var altimeterFragment: AltimeterFragment? = null
	var weatherFragment: WeatherFragment? = null
	
	override fun getItem(position: Int): Fragment
	{
		return when (position)
		{
			0 ->
			{
				weatherFragment =
					WeatherFragment.newInstance(mainPresenter)
				weatherFragment!!
			}
			1 ->
			{
				barometerFragment =
					BarometerFragment.newInstance(mainPresenter)
				barometerFragment!!
			}
			2 ->
			{
				altimeterFragment =
					AltimeterFragment.newInstance(mainPresenter)
				altimeterFragment!!
			}
			else -> BarometerFragment.newInstance(mainPresenter)
		}
	}
	
	/**
	 * After a restore the pager hands back the fragments that the system recreated, which getItem
	 * never built, so they get the main presenter and are stored here too.
	 */
	override fun instantiateItem(container: ViewGroup, position: Int): Any
	{
		val fragment = super.instantiateItem(container, position)
		when (fragment)
		{
			is WeatherFragment -> weatherFragment = fragment.also { it.mainPresenter = mainPresenter }
			is BarometerFragment -> barometerFragment = fragment.also { it.mainPresenter = mainPresenter }
			is AltimeterFragment -> altimeterFragment = fragment.also { it.mainPresenter = mainPresenter }
		}
		return fragment
	}
	
	/**
	 * This count must match the positions handled in getItem. A larger count without new branches
	 * would fill the extra pages with barometer fragments from the else branch, and those would
	 * not be stored.
	 */
	override fun getCount() = 3
}
