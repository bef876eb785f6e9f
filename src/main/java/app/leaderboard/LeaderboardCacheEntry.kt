package app.leaderboard

import app.prefs.AppPreferences

/**
 * Timestamps live only in memory while values persist in AppPreferences, so a new instance reports
 * nothing fresh until a setter runs.
 */
class LeaderboardCacheEntry(var totalSetAt: Long? = null, var positionSetAt: Long? = null) {

    companion object {

        /**
         * 30 min is 1,800,000 ms, and the next one is 60 min or 3,600,000 ms.
         */
        private const val POSITION_EXPIRY_MILLIS = 30L * 60L * 1000L // 30 min
        private const val PLAYERS_COUNT_EXPIRY_MILLIS = 60L * 60L * 1000L
    }

    /**
     * Drops both timestamps and both persisted values.
     */
    fun clear() {
        totalSetAt = null
        positionSetAt = null
        AppPreferences.getInstance().cachedUserPosition = null
        AppPreferences.getInstance().cachedTotalPlayers = null
    }


    fun getRecentTotal(): Long? {
        positionSetAt?.let {
            // The check is strictly less-than, so a value exactly at its expiry counts as stale.
            if ((System.currentTimeMillis() - it) < POSITION_EXPIRY_MILLIS) {
                return AppPreferences.getInstance().cachedTotalPlayers
            }
        }

        return null
    }

    fun getRecentPosition(): Long? {
        totalSetAt?.let {
            if ((System.currentTimeMillis() - it) < PLAYERS_COUNT_EXPIRY_MILLIS) {
                return AppPreferences.getInstance().cachedUserPosition
            }
        }

        return null
    }

    fun setTotal(value: Long?) {
        AppPreferences.getInstance().cachedUserPosition = value
        totalSetAt = if (value != null) {
            System.currentTimeMillis()
        } else {
            null
        }

    }

    fun setPosition(value: Long?) {
        AppPreferences.getInstance().cachedTotalPlayers = value
        positionSetAt = if (value != null) {
            System.currentTimeMillis()
        } else {
            null
        }
    }

}
