/*
 * Caches the user's hot leaderboard position and the total player count for each period. The
 * values are stored in AppPreferences, while the check timestamps live only in this object's maps.
 * After the object is recreated, the maps start empty, so stored values are not served until they
 * are cached again.
 */
package app.melbera

import app.prefs.AppPreferences
import ro.cynetor.cards.leaderboards.hot.Period

// Stored positions and totals are only served while the last check is younger than the TTL.
class LeaderboardCache(
    var lastTimeChecksPosition: HashMap<Period, Long> = HashMap(),
    var lastTimeChecksTotalUsers: HashMap<Period, Long> = HashMap(),
) {

    fun getCachedTotalUsers(period: Period): Long? {
        lastTimeChecksTotalUsers[period]?.let {
            // The comparison is inclusive. With the 900,000 ms TTL, a value checked at time t is
            // still returned at t+900000 but not at t+900001.
            if (System.currentTimeMillis() - it <= totalUsersCacheTtl) {
                return AppPreferences.instance.getCachedHotTotalPlayers(period)
            }
        }
        return null
    }

    fun getCachedPosition(period: Period): Long? {
        lastTimeChecksPosition[period]?.let {
            if (System.currentTimeMillis() - it <= positionCacheTtl) {
                return AppPreferences.instance.getCachedHotUserPosition(period)
            }
        }
        return null
    }

    /**
     * The maps are replaced and every Period's stored values are set to null, so nothing stale can
     * be served afterwards.
     */
    fun clear() {
        lastTimeChecksPosition = HashMap()
        lastTimeChecksTotalUsers = HashMap()
        for (period in Period.values()) {
            AppPreferences.instance.setCachedHotUserPosition(period, null)
            AppPreferences.instance.setCachedHotTotalPlayers(period, null)
        }
    }

    /**
     * A null count still refreshes the timestamp. getCachedTotalUsers then returns whatever
     * AppPreferences holds for that null.
     */
    fun cacheTotalUsers(period: Period, totalUsers: Long?) {
        lastTimeChecksTotalUsers[period] = System.currentTimeMillis()
        return AppPreferences.instance.setCachedHotTotalPlayers(period, totalUsers)
    }

    fun cachePosition(period: Period, position: Long) {
        lastTimeChecksPosition[period] = System.currentTimeMillis()
        return AppPreferences.instance.setCachedHotUserPosition(period, position)
    }

    companion object {
        /**
         * 15 * 60 * 1000 gives 900,000 ms, which is 15 minutes.
         */
        private const val positionCacheTtl = 15 * 60 * 1000L
        private const val totalUsersCacheTtl = 15 * 60 * 1000L
    }
}
