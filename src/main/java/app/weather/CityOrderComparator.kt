/*
 * Compares two city entries for sorting: an entry whose weather key equals the current-location id
 * wins outright, and otherwise entries compare by their stored order value.
 */
package app.weather

import model.CityEntry

// The current-location city always sorts first; the others by their stored order.
class CityOrderComparator : (CityEntry, CityEntry) -> Int {
    private val currentCityId: String = "cityId:current"

    override fun invoke(info1: CityEntry, info2: CityEntry): Int {
        val cityId1 = info1.weather?.key
        val cityId2 = info2.weather?.key
        if (cityId1 == currentCityId) {
            return -1
        } else if (cityId2 == currentCityId) {
            return 1
        } else {
            val order1 = info1.weather?.order
            val order2 = info2.weather?.order
            if (order1 != order2) {
                // If either order is null the pair counts as equal: a null order2 returns 0
                // directly, and a null order1 makes the safe call yield null, which falls back to
                // 0.
                return if (order2 != null) {
                    order1?.compareTo(order2) ?: 0
                } else 0
            } else {
                return if ("cityId:current" == cityId1) {
                    -1
                } else if ("cityId:current" == cityId2) {
                    1
                } else {
                    0
                }
            }
        }
    }
}
