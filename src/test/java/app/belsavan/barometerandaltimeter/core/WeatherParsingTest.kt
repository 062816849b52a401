/*
 * Checks how a parsed weather feed becomes current conditions, and how XmlAnnotationStrategy lets
 * Simple XML read the service's documents. The helpers wrap each WeatherEntity in its own time
 * entry. A feed can therefore split temperatures and symbols across entries, as the real forecast
 * does, and mapToCurrentWeatherConditions must join them.
 */
package app.belsavan.barometerandaltimeter.core

import app.belsavan.barometerandaltimeter.WEATHER_XML
import app.belsavan.barometerandaltimeter.api.strategy.XmlAnnotationStrategy
import app.belsavan.barometerandaltimeter.core.entities.Weather
import app.belsavan.barometerandaltimeter.core.entities.api.SymbolEntity
import app.belsavan.barometerandaltimeter.core.entities.api.TemperatureEntity
import app.belsavan.barometerandaltimeter.core.entities.api.WeatherEntity
import app.belsavan.barometerandaltimeter.core.entities.api.WeatherEntityFeed
import app.belsavan.barometerandaltimeter.core.entities.api.WeatherEntityProduct
import app.belsavan.barometerandaltimeter.core.entities.api.WeatherEntityTime
import app.belsavan.barometerandaltimeter.core.entities.api.mapToCurrentWeatherConditions
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.simpleframework.xml.ElementArray
import org.simpleframework.xml.Root
import org.simpleframework.xml.core.Persister

@RunWith(RobolectricTestRunner::class)
class WeatherParsingTest {

    private fun feed(vararg entries: WeatherEntity) = WeatherEntityFeed(WeatherEntityProduct(entries.map { WeatherEntityTime(it) }))

    private fun temperature(value: Float) = WeatherEntity(temperatureEntity = TemperatureEntity(value, "celsius"))

    private fun symbol(name: String, code: Int) = WeatherEntity(symbolEntity = SymbolEntity(name, code))

    @Test
    fun currentConditionsJoinTheFirstTemperatureToTheFirstCondition() {
        // The later temperature 5 and the Rain symbol are ignored; the result pairs the first of
        // each.
        val weather = feed(temperature(-2f), temperature(5f), symbol("PartlyCloud", 3), symbol("Rain", 10)).mapToCurrentWeatherConditions()

        assertEquals(-2f, weather.temperatureInCelsius)
        assertEquals(3, weather.conditionCode)
        assertEquals("PartlyCloud", weather.conditionName)
    }

    @Test
    fun aConditionWithoutAnyTemperatureIsTakenAsItIs() {
        val weather = feed(symbol("Rain", 10)).mapToCurrentWeatherConditions()

        assertEquals(null, weather.temperatureInCelsius)
        assertEquals(10, weather.conditionCode)
    }

    @Test
    fun anEmptyFeedGivesNoReadings() {
        // All ten Weather fields stay null when the feed has no entries.
        assertEquals(Weather(null, null, null, null, null, null, null, null, null, null), WeatherEntityFeed().mapToCurrentWeatherConditions())
    }

    @Test
    fun strategyDropsTheClassAttributeThatPlainSimpleXmlTakesForAType() {
        // As the test name says, plain Simple XML takes the class="pointData" attribute for a type
        // and fails, while the strategy reads the same text. The false argument selects non-strict
        // mode, which skips elements the classes do not map.
        assertThrows(Exception::class.java) { Persister().read(WeatherEntityFeed::class.java, WEATHER_XML, false) }

        val weather = Persister(XmlAnnotationStrategy()).read(WeatherEntityFeed::class.java, WEATHER_XML, false).mapToCurrentWeatherConditions()

        assertEquals(-2.5f, weather.temperatureInCelsius)
        assertEquals(213.4f, weather.wind?.directionDegrees)
        assertEquals(3f, weather.wind?.speedInBeaufort)
        assertEquals(1012.4f, weather.pressureInHpa)
        assertEquals(3, weather.conditionCode)
    }

    /**
     * Minimal array holder for checking that the strategy takes the length attribute as the
     * array's size.
     */
    @Root(name = "list")
    class Names {
        @field:ElementArray(name = "names", entry = "name")
        var names: Array<String>? = null
    }

    @Test
    fun strategySizesAnArrayFromItsLengthAttribute() {
        // length="2" must match the two name entries.
        val xml = """<list><names length="2"><name>a</name><name>b</name></names></list>"""

        assertArrayEquals(arrayOf("a", "b"), Persister(XmlAnnotationStrategy()).read(Names::class.java, xml).names)
    }
}
