package weather.index

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.samsung.android.weather.api.entity.weather.UV
import com.samsung.android.weather.api.entity.weather.internal.BaseIndex
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IndexFactoryTest {
    private val context get() = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun uvLevelFollowsTheInclusiveUpperBounds() {
        fun level(value: Float) = UvFactory.createUvIndex(context, BaseIndex(type = 1, value = value)).level
        assertEquals(UV.Level.UNAVAILABLE, level(-1f))
        assertEquals(UV.Level.LOW, level(2.0f))
        assertEquals(UV.Level.NORMAL, level(2.01f))
        assertEquals(UV.Level.VERY_HIGH, level(10f))
        assertEquals(UV.Level.EXTREME, level(10.5f))

        val uv = UvFactory.createUvIndex(context, BaseIndex(value = 6.6f, levelText = "High", webUrl = "http://uv"))
        assertEquals("7", uv.valuePhrase)
        assertEquals("High", uv.levelPhrase)
        assertEquals("http://uv", uv.url)
    }

    @Test
    fun fineDustKeepsItsLevelAndDescribesItsRoundedValue() {
        val pm10 = Pm10Factory.createPm10Index(context, BaseIndex(value = 41.6f, level = 2, levelText = "Moderate"))
        assertEquals(2, pm10.level)
        assertEquals("42 µg/m³", pm10.valueUnitPhrase)
        assertEquals("Moderate(42 µg/m³)", pm10.description)
    }
}
