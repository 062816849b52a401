package app.belsavan.barometerandaltimeter

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.belsavan.barometerandaltimeter.presentation.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnTheBarometerPageWithThreePages() {
        val activity = Robolectric.setupActivity(MainActivity::class.java)
        val pager = activity.findViewById<ViewPager>(R.id.mainPager)
        assertEquals("Barometer", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertEquals(1, pager.currentItem)
        assertEquals(3, pager.adapter!!.count)
    }
}
