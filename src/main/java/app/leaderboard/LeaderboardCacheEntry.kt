/*
 * Caches the user's leaderboard position and the total player count in AppPreferences, but keeps
 * the time each was stored only in this object's memory. A read returns the stored value only
 * while its timestamp is fresh.
 */
package app.leaderboard

import app.prefs.AppPreferences

class LeaderboardCacheEntry(var totalSetAt: Long? = null, var positionSetAt: Long? = null) {

    companion object {

        private const val POSITION_EXPIRY_MILLIS = 30L * 60L * 1000L // 30 min
        private const val PLAYERS_COUNT_EXPIRY_MILLIS = 60L * 60L * 1000L
    }

    fun clear() {
        totalSetAt = null
        positionSetAt = null
        AppPreferences.instance.setCachedUserPosition(null)
        AppPreferences.instance.setCachedTotalPlayers(null)
    }


    fun getRecentTotal(): Long? {
        // A new instance has null timestamps, so it reports nothing even when preferences still
        // hold values written earlier.
        totalSetAt?.let {
            // For example, a total stored 3,599,999 ms ago is still returned, while one stored
            // 3,600,000 ms ago gives null.
            if ((System.currentTimeMillis() - it) < PLAYERS_COUNT_EXPIRY_MILLIS) {
                return AppPreferences.instance.getCachedTotalPlayers()
            }
        }

        return null
    }

    fun getRecentPosition(): Long? {
        positionSetAt?.let {
            if ((System.currentTimeMillis() - it) < POSITION_EXPIRY_MILLIS) {
                return AppPreferences.instance.getCachedUserPosition()
            }
        }

        return null
    }

    fun setTotal(value: Long?) {
        AppPreferences.instance.setCachedTotalPlayers(value)
        // Storing null also clears the timestamp, so later reads give null instead of treating the
        // removed value as fresh.
        totalSetAt = if (value != null) {
            System.currentTimeMillis()
        } else {
            null
        }

    }

    fun setPosition(value: Long?) {
        AppPreferences.instance.setCachedUserPosition(value)
        positionSetAt = if (value != null) {
            System.currentTimeMillis()
        } else {
            null
        }
    }

}
