package com.samsung.android.mas.internal.adrequest

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.samsung.android.mas.ads.AdKeyContainer
import com.samsung.android.mas.ads.AdTypes
import com.samsung.android.mas.ads.GcfV4ConsentInfo
import com.samsung.android.mas.ads.MobileAdService
import com.samsung.android.mas.ads.UserAge
import com.samsung.android.mas.internal.adrequest.request.AdRequestBuilder
import com.samsung.android.mas.internal.adrequest.request.AdRequestBuilderFactory
import com.samsung.android.mas.internal.adrequest.request.AdRequestInfo
import com.samsung.android.mas.internal.adrequest.request.fieldsetter.GcfConsentFieldSetter
import com.samsung.android.mas.internal.configuration.AdConfigLoader
import com.samsung.android.mas.internal.configuration.ConfigListener
import com.samsung.android.mas.internal.gcfconsent.GcfConsentState
import com.samsung.android.mas.internal.ifa.AdIdInfo
import com.samsung.android.mas.internal.model.AdLoadTimer
import com.samsung.android.mas.server.AdServer
import com.samsung.android.mas.ssp.TaskExecutor
import com.samsung.android.mas.utils.ValueHolder
import com.samsung.android.mas.utils.ValueListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The ads SDK's requests, against the ad server stand-in, which lists one placement in its
 * configuration and has no ads. (On this host there is no advertising id service, so the tests
 * hand the builder the id that the SDK would have read.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdRequestTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var server: AdServer

    @Before
    fun start() {
        server = AdServer.start(PLACEMENT)
        System.setProperty(AdServer.URL_PROPERTY, server.url())
        val keys = AdKeyContainer.Builder()
            .accessKeyId("access").clientKey("client").cmpDomainId("domain").cmpGroupDomainId("group")
            .build()
        MobileAdService.initialize(context, keys, GcfV4ConsentInfo(context, true))
        var supported: Boolean? = null
        AdConfigLoader.getInstance().requestConfig(context, object : ConfigListener {
            override fun onConfigSupported() {
                supported = true
            }

            override fun onConfigNotSupported(error: Int) {
                supported = false
            }
        })
        await { supported }
        assertEquals(true, supported)
        UserAge.setUserAge(30)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(AdServer.URL_PROPERTY)
    }

    private fun <T> await(result: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (result() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return result() ?: throw AssertionError("no answer")
    }

    private fun bannerRequest(placementId: String): AdRequestInfo =
        AdRequestInfo.Builder(context, AdTypes.NATIVE_BANNER_AD, placementId, 1)
            .setExtraInfo("sports")
            .build()

    private fun builtJson(builder: AdRequestBuilder): JsonObject? {
        val built = builder.buildAndDeliver(context, AdLoadTimer().apply { startTimer() }) ?: return null
        return JsonParser.parseString(builder.toJson(built.request)).asJsonObject
    }

    @Test
    fun aBannerRequestGoesToTheServerAndItsNoFillComesBackAsNoFill() {
        val info = bannerRequest(PLACEMENT)
        val timer = AdLoadTimer().apply { startTimer() }
        val parser = AdResponseParser<Any>(info, timer, context)
        var errorCode: Int? = null
        parser.adCallback.addListener(object : ValueListener {
            override fun onSuccess(state: ValueHolder<*>) = throw AssertionError("the stand-in has no ads")

            override fun onError(state: ValueHolder<*>) {
                errorCode = state.code
            }
        })
        val builder = AdRequestBuilderFactory(context).createBuilder(info, AdIdInfo(AD_ID, 0))
        TaskExecutor.getInstance().runAsyncWork(context, AdRequestTask(builder, parser, timer))

        assertEquals(204, await { errorCode })
        val sent = JsonParser.parseString(server.adRequests().single()).asJsonObject
        val imp = sent.getAsJsonArray("imp")[0].asJsonObject
        assertEquals(PLACEMENT, imp["tagid"].asString)
        assertEquals(AD_ID, sent.getAsJsonObject("device")["ifa"].asString)
        assertEquals(true, sent.toString().contains("sports"))
    }

    @Test
    fun noRequestIsBuiltForAPlacementOutsideTheConfigurationOrForAChild() {
        val factory = AdRequestBuilderFactory(context)
        assertNull(builtJson(factory.createBuilder(bannerRequest("other_placement"), AdIdInfo(AD_ID, 0))))

        UserAge.setUserAge(8)
        assertNull(builtJson(factory.createBuilder(bannerRequest(PLACEMENT), AdIdInfo(AD_ID, 0))))
    }

    @Test
    fun withoutGcfConsentOnRecordTheRequestDropsTheAdIdAndSaysSo() {
        val factory = AdRequestBuilderFactory(context)
        val plain = builtJson(factory.createBuilder(bannerRequest(PLACEMENT), AdIdInfo(AD_ID, 0)))!!
        assertEquals(AD_ID, plain.getAsJsonObject("device")["ifa"].asString)

        val builder = factory.createBuilder(bannerRequest(PLACEMENT), AdIdInfo(AD_ID, 0))
        builder.addFieldSetter(GcfConsentFieldSetter(GcfConsentState.GcfConsentStateBuilder().loadConsent(context, "KOR")))
        val device = builtJson(builder)!!.getAsJsonObject("device")
        assertEquals("", device["ifa"].asString)
        assertEquals("0", device.getAsJsonObject("ext").getAsJsonObject("gcf")["pa"].asString)
    }

    companion object {
        const val PLACEMENT = "news_banner"
        const val AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d"
    }
}
