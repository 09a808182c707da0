/*
 * Holds one channel's display data and user flags, and derives views of it: a label ordered for
 * the locale, the program airing now, and whether a kids check applies. The kids check reads the
 * stream URL of the on-air program, so it depends on the program list and the current time.
 */
package com.samsung.android.app.spage.models.tvplus

import android.net.Uri
import androidx.annotation.Keep
import com.samsung.android.app.spage.util.AgeRatingResources
import com.samsung.android.app.spage.common.LocaleUtils

@Keep
data class ChannelInfo(
    val id: String,
    val name: String,
    val number: Int,
    var genreId: String,
    var genreName: String,
    val logo: String,
    var isFavorite: Boolean,
    var isHidden: Boolean,
    var recentInfo : RecentInfo = RecentInfo(),
    val program: List<Program>
) {

    /**
     * Get channel number and name
     * If the language of the country has a letter first order, get Name Number
     * otherwise Number Name
     */
    fun getChannelNumberAndName(): String {
        // A negative number gives the name alone; for name "News", -1 gives "News", while 5 gives
        // "News 5" or "5 News" depending on the locale.
        if (number < 0) {
            return name
        }
        return if (LocaleUtils.isNameFirstOrder()) {
            "$name $number"
        } else {
            "$number $name"
        }
    }

    /**
     * Find a program that is currently being broadcast in this channel
     */
    fun getOnAirProgram(): Program {
        // Promo channels skip the time match and use their first program whenever one exists.
        if (isPromoChannelId() && program.isNotEmpty()) {
            return program[0]
        }

        val currentTime = System.currentTimeMillis()
        // Finds the first program whose inclusive start-to-end window contains now; at 10:30 a
        // 10:00–11:00 program matches. With no match, the first program is used.
        val index = program.indexOfFirst { it.getStartTimeMs() <= currentTime && it.getEndTimeMs() >= currentTime }
        return program[if (index >= 0) index else 0]
    }

    private fun isKidsChannel(): Boolean {
        // A channel counts as kids when its genre id matches or a coppa flag equals "1" in the
        // on-air stream URL, checked under three parameter spellings.
        val uri = Uri.parse(getOnAirProgram().streamUrl)
        val usesAdsCoppa = uri.getQueryParameter("ads.coppa")
        val usesCoppa = uri.getQueryParameter("coppa")
        val usesCoppa2 = uri.getQueryParameter("COPPA")
        val usesCoppaInUrl = usesAdsCoppa == "1" || usesCoppa == "1" || usesCoppa2 == "1"
        return (genreId == "CHG006" || usesCoppaInUrl)
    }

    private fun isLimitedKidsChannelCountry(): Boolean {
        return AgeRatingResources.Companion.isKidsCountry1() || AgeRatingResources.Companion.isKidsCountry2() || AgeRatingResources.Companion.isKidsCountry3() || AgeRatingResources.Companion.isKidsCountry4() || AgeRatingResources.Companion.isKidsCountry5()
    }

    /**
     * The country check runs first and && short-circuits, so the stream URL is parsed only in the
     * listed countries.
     */
    fun needToCheckKidsChannel(): Boolean {
        return (isLimitedKidsChannelCountry() && isKidsChannel())
    }

    /**
     * Promo ids are matched exactly; the helpers below tell the video and no-video variants apart.
     */
    fun isPromoChannelId() : Boolean {
        return (id == "OOBE_PROMO_VIDEO" || id == "OOBE_PROMO_NO_VIDEO")
    }

    fun isNoVideoPromoChannelId() : Boolean {
        return (id == "OOBE_PROMO_NO_VIDEO")
    }

    fun isNoVideoPromoChannelIdOrEmpty() : Boolean {
        return (id == "OOBE_PROMO_NO_VIDEO" || id == null)
    }

    fun isVideoPromoChannelId() : Boolean {
        return (id == "OOBE_PROMO_VIDEO")
    }

}
