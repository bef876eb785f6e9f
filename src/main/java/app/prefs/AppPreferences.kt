/*
 * Wraps one private SharedPreferences file in typed getters and setters for app settings, cached
 * leaderboard figures, the password, the token and related strings, and per-match win and loss
 * counters. A single shared instance lives in the companion object. initPreferences must run
 * before any other member is used, because every read and write goes through the PreferenceStore
 * it creates. Most keys are fixed constants, but the hot-leaderboard caches append a Period and
 * the match counters append a numeric id, giving one entry per period or match. Absent keys read
 * as a per-property default, except for two nullable getters that check contains first and report
 * null.
 */
package app.prefs

import android.content.Context
import ro.cynetor.cards.leaderboards.hot.Period

class AppPreferences {

    companion object {
        @JvmField
        val instance = AppPreferences()

        fun getInstance(): AppPreferences = instance

        private const val KEY_HOT_LEADERBOARD_SEEN = "KEY_HOT_LEADERBOARD_SEEN"
        private const val KEY_MIGRATING_TO_2_dot_5 = "KEY_MIGRATING_TO_2_dot_5"
        private const val KEY_UPDATE_REQUIRED = "KEY_UPDATE_REQUIRED"
        private const val KEY_CACHED_HOT_LEADERBOARD_TOTAL_PLAYERS = "KEY_CACHED_HOT_LEADERBOARD_TOTAL_PLAYERS"
        private const val KEY_CACHED_HOT_USER_POSITION = "KEY_CACHED_HOT_USER_POSITION"
        private const val KEY_CACHED_TOTAL_PLAYERS = "KEY_CACHED_TOTAL_PLAYERS"
        private const val KEY_CACHED_USER_POSITION = "KEY_CACHED_USER_POSITION"
        private const val KEY_PASSWORD = "KEY_PASSWORD"
        private const val KEY_FIRST_APP_LAUNCH = "KEY_FIRST_APP_LAUNCH"
        private const val KEY_LAST_SYNC_CONFIG = "KEY_LAST_SYNC_CONFIG"
        private const val KEY_LAST_GAME_PLAY = "KEY_LAST_GAME_PLAY"
        private const val KEY_LAST_LOGIN = "KEY_LAST_LOGIN"
        private const val KEY_CONSENT_LAST_TIME_CHECK = "KEY_CONSENT_LAST_TIME_CHECK"
        private const val KEY_PASSWORD_IV = "KEY_PASSWORD_IV"
        private const val KEY_PASSWORD_ENC_KEY = "KEY_PASSWORD_ENC_KEY"
        private const val KEY_SHOW_LEFT_MENU = "KEY_SHOW_LEFT_MENU"
        private const val KEY_TOKEN = "KEY_TOKEN"
        private const val KEY_GAME_COUNT = "KEY_GAME_COUNT"
        private const val KEY_FEEDBACK_HEART_DIALOG_SHOWN_COUNT = "KEY_FEEDBACK_HEART_DIALOG_SHOWN_COUNT"
        private const val KEY_LOG_ID = "KEY_LOG_ID"
        private const val KEY_LAST_TIME_HEART_RATE_DIALOG_SHOWN = "KEY_LAST_TIME_HEART_RATE_DIALOG_SHOWN"
        private const val KEY_LAST_TIME_SEE_UPGRADE_TO_PREMIUM = "KEY_LAST_TIME_SEE_UPGRADE_TO_PREMIUM"
        private const val KEY_LAST_VERSION_RUN = "KEY_LAST_VERSION_RUN"
        private const val KEY_SHOULD_SYNC_PURCHASES = "KEY_SHOULD_SYNC_PURCHASES"
        private const val KEY_SHOULD_SHOW_FIRST_RULE_DIALOG = "KEY_SHOULD_SHOW_FIRST_RULE_DIALOG"
        private const val KEY_SHOW_FEEDBACK_HEART_DIALOG = "KEY_SHOW_FEEDBACK_HEART_DIALOG"
        private const val KEY_SHOW_INFO_DIALOG = "KEY_SHOW_INFO_DIALOG"
        private const val KEY_SPEED = "KEY_SPEED"
        private const val KEY_VOLUME = "KEY_VOLUME"
    }

    /**
     * Adds one to the counter stored under a key built from matchId; an absent key reads as 0, so
     * the first call stores 1. The key spelling must stay identical to the one in
     * getLooseCountAgainst and removeMatchCounts, or those methods would address a different
     * entry.
     */
    fun removeLooseCountAgainst(matchId: Int) {
        preferenceDataSource.incrementInt("KEY_PLAYER_LOOSE_COUNT_AGAINTS_$matchId")
    }

    /**
     * Same counting for the win key: matchId 7 builds KEY_PLAYER_WIN_COUNT_AGAINST_7, and a stored
     * 2 becomes 3.
     */
    fun removeWinCountAgainst(matchId: Int) {
        preferenceDataSource.incrementInt("KEY_PLAYER_WIN_COUNT_AGAINST_$matchId")
    }

    /**
     * Set only by initPreferences; touching any accessor before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var preferenceDataSource: PreferenceStore

    fun initPreferences(context: Context) {
        // All values live in this one private preferences file; calling initPreferences again
        // swaps in a new store over that same file.
        val prefs = context.getSharedPreferences("Cruce", Context.MODE_PRIVATE)
        preferenceDataSource = PreferenceStore(prefs)
    }

    /**
     * Reads false until setHotLeaderboardSeen(true) is called.
     */
    val isHotLeaderboardSeen: Boolean
        get() = preferenceDataSource.readBoolean(KEY_HOT_LEADERBOARD_SEEN, false)

    val isMigratingTo2Dot5: Boolean
        get() = preferenceDataSource.readBoolean(KEY_MIGRATING_TO_2_dot_5, false)

    val isUpdateRequired: Boolean
        get() = preferenceDataSource.readBoolean(KEY_UPDATE_REQUIRED, false)

    /**
     * The key appends the Period's string form, so each period keeps its own cached total; passing
     * null deletes that period's entry instead of writing a value.
     */
    fun setCachedHotTotalPlayers(period: Period, totalPlayers: Long?) {
        val key = KEY_CACHED_HOT_LEADERBOARD_TOTAL_PLAYERS + period
        if(totalPlayers != null) {
            preferenceDataSource.writeLong(key, totalPlayers.toLong())
        } else {
            preferenceDataSource.removeKey(key)
        }
    }

    fun setCachedHotUserPosition(period: Period, userPosition: Long?) {
        val key = KEY_CACHED_HOT_USER_POSITION + period
        if(userPosition != null) {
            preferenceDataSource.writeLong(key, userPosition.toLong())
        } else {
            preferenceDataSource.removeKey(key)
        }
    }

    /**
     * Unlike the hot variants, this uses one fixed key; null again removes it.
     */
    fun setCachedTotalPlayers(totalPlayers: Long?) {
        if(totalPlayers != null) {
            preferenceDataSource.writeLong(KEY_CACHED_TOTAL_PLAYERS, totalPlayers.toLong())
        } else {
            preferenceDataSource.removeKey(KEY_CACHED_TOTAL_PLAYERS)
        }
    }

    fun setCachedUserPosition(userPosition: Long?) {
        if(userPosition != null) {
            preferenceDataSource.writeLong(KEY_CACHED_USER_POSITION, userPosition.toLong())
        } else {
            preferenceDataSource.removeKey(KEY_CACHED_USER_POSITION)
        }
    }

    /**
     * Passing null deletes the stored password, since writeString hands null to putString.
     */
    fun setPassword(password: String?) {
        preferenceDataSource.writeString(KEY_PASSWORD, password)
    }

    fun setFirstAppLaunch(value: Long) {
        preferenceDataSource.writeLong(KEY_FIRST_APP_LAUNCH, value)
    }

    fun setHotLeaderboardSeen(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_HOT_LEADERBOARD_SEEN, value)
    }

    fun setLastSyncConfig(value: Long) {
        preferenceDataSource.writeLong(KEY_LAST_SYNC_CONFIG, value)
    }

    fun setLastGamePlay(value: Int) {
        preferenceDataSource.writeInt(KEY_LAST_GAME_PLAY, value)
    }

    fun setLastLogin(value: Long) {
        preferenceDataSource.writeLong(KEY_LAST_LOGIN, value)
    }

    /**
     * Stores the current wall-clock time in milliseconds rather than taking a value from the
     * caller.
     */
    fun setConsentLastTimeCheck() {
        preferenceDataSource.writeLong(KEY_CONSENT_LAST_TIME_CHECK, System.currentTimeMillis())
    }

    fun setPasswordIv(iv: String) {
        preferenceDataSource.writeString(KEY_PASSWORD_IV, iv)
    }

    fun setPasswordEncKey(key: String) {
        preferenceDataSource.writeString(KEY_PASSWORD_ENC_KEY, key)
    }

    fun setShowLeftMenu(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_SHOW_LEFT_MENU, value)
    }

    fun setToken(value: String?) {
        preferenceDataSource.writeString(KEY_TOKEN, value)
    }

    fun setUpdateRequired(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_UPDATE_REQUIRED, value)
    }

    fun setGameCount(value: Int) {
        preferenceDataSource.writeInt(KEY_GAME_COUNT, value)
    }

    fun setFeedbackHeartDialogShownCount(value: Int) {
        preferenceDataSource.writeInt(KEY_FEEDBACK_HEART_DIALOG_SHOWN_COUNT, value)
    }

    fun setLogId(value: Long) {
        preferenceDataSource.writeLong(KEY_LOG_ID, value)
    }

    fun setLastTimeHeartRateDialogShown(value: Long) {
        preferenceDataSource.writeLong(KEY_LAST_TIME_HEART_RATE_DIALOG_SHOWN, value)
    }

    fun setLastTimeSeeUpgradeToPremium(value: Long) {
        preferenceDataSource.writeLong(KEY_LAST_TIME_SEE_UPGRADE_TO_PREMIUM, value)
    }

    /**
     * Deletes both counters for matchId, so later reads of either start again from 0.
     */
    fun removeMatchCounts(matchId: Int) {
        preferenceDataSource.removeKey("KEY_PLAYER_WIN_COUNT_AGAINST_$matchId")
        preferenceDataSource.removeKey("KEY_PLAYER_LOOSE_COUNT_AGAINTS_$matchId")
    }

    fun setLastVersionRun(value: Int) {
        preferenceDataSource.writeInt(KEY_LAST_VERSION_RUN, value)
    }

    /**
     * Returns 0, not null, for a period with nothing cached, because readLong substitutes its
     * default when the key is absent.
     */
    fun getCachedHotTotalPlayers(period: Period): Long? = preferenceDataSource.readLong(KEY_CACHED_HOT_LEADERBOARD_TOTAL_PLAYERS + period)

    fun setMigratingTo2Dot5(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_MIGRATING_TO_2_dot_5, value)
    }

    fun getCachedHotUserPosition(period: Period): Long? = preferenceDataSource.readLong(KEY_CACHED_HOT_USER_POSITION + period)

    /**
     * The same zero fallback applies here and in getCachedUserPosition.
     */
    fun getCachedTotalPlayers(): Long? = preferenceDataSource.readLong(KEY_CACHED_TOTAL_PLAYERS)

    fun setShouldSyncPurchases(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_SHOULD_SYNC_PURCHASES, value)
    }

    fun getCachedUserPosition(): Long? = preferenceDataSource.readLong(KEY_CACHED_USER_POSITION)

    fun setShouldShowFirstRuleDialog(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_SHOULD_SHOW_FIRST_RULE_DIALOG, value)
    }

    fun getPassword() = preferenceDataSource.readString(KEY_PASSWORD, null)

    fun setShowFeedbackHeartDialog(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_SHOW_FEEDBACK_HEART_DIALOG, value)
    }

    /**
     * Checking contains first lets a never-set launch time read as null, distinct from a stored 0.
     */
    val firstAppLaunch: Long?
        get() = if (preferenceDataSource.contains(KEY_FIRST_APP_LAUNCH)) {
            preferenceDataSource.readLong(KEY_FIRST_APP_LAUNCH)
        } else null

    fun setShowInfoDialog(value: Boolean) {
        preferenceDataSource.writeBoolean(KEY_SHOW_INFO_DIALOG, value)
    }

    /**
     * Uses readInt's default, so an absent count reads as 0.
     */
    val gameCount: Int
        get() = preferenceDataSource.readInt(KEY_GAME_COUNT)

    fun setSpeed(value: Int) {
        preferenceDataSource.writeInt(KEY_SPEED, value)
    }

    val feedbackHeartDialogShownCount: Int
        get() = preferenceDataSource.readInt(KEY_FEEDBACK_HEART_DIALOG_SHOWN_COUNT)

    fun setVolume(value: Int) {
        preferenceDataSource.writeInt(KEY_VOLUME, value)
    }

    val lastSyncConfig: Long
        get() = preferenceDataSource.readLong(KEY_LAST_SYNC_CONFIG, 0L)

    /**
     * Reads true until false has been written.
     */
    fun isShouldSyncPurchases(): Boolean {
        return preferenceDataSource.readBoolean(KEY_SHOULD_SYNC_PURCHASES, true)
    }

    /**
     * An absent value reads as -1 rather than readInt's usual 0.
     */
    val lastGamePlay: Int
        get() = preferenceDataSource.readInt(KEY_LAST_GAME_PLAY, -1)

    val isShowLeftMenu: Boolean
        get() = preferenceDataSource.readBoolean(KEY_SHOW_LEFT_MENU, true)

    val logId: Long
        get() = preferenceDataSource.readLong(KEY_LOG_ID, 0L)

    /**
     * Like the other dialog and menu flags, this reads true when never written;
     * setShouldShowFirstRuleDialog(false) turns it off.
     */
    fun isShouldShowFirstRuleDialog(): Boolean {
        return preferenceDataSource.readBoolean(KEY_SHOULD_SHOW_FIRST_RULE_DIALOG, true)
    }

    val lastLogin: Long
        get() = preferenceDataSource.readLong(KEY_LAST_LOGIN, 0L)

    val isShowFeedbackHeartDialog: Boolean
        get() = preferenceDataSource.readBoolean(KEY_SHOW_FEEDBACK_HEART_DIALOG, true)

    /**
     * Null until setConsentLastTimeCheck has run at least once, then the millisecond time of the
     * latest call.
     */
    val consentLastTimeCheck: Long?
        get() = if (preferenceDataSource.contains(KEY_CONSENT_LAST_TIME_CHECK)) {
            preferenceDataSource.readLong(KEY_CONSENT_LAST_TIME_CHECK)
        } else null

    val isShowInfoDialog: Boolean
        get() = preferenceDataSource.readBoolean(KEY_SHOW_INFO_DIALOG, true)

    /**
     * No explicit default is passed, so readLong's default of 0 applies.
     */
    val lastTimeHeartRateDialogShown: Long
        get() = preferenceDataSource.readLong(KEY_LAST_TIME_HEART_RATE_DIALOG_SHOWN)

    val lastTimeSeeUpgradeToPremium: Long
        get() = preferenceDataSource.readLong(KEY_LAST_TIME_SEE_UPGRADE_TO_PREMIUM, 0L)

    val lastVersionRun: Int
        get() = preferenceDataSource.readInt(KEY_LAST_VERSION_RUN, 0)

    /**
     * Falls back to an empty string when absent; the elvis operator turns getString's nullable
     * result into a non-null String.
     */
    val passwordIv: String
        get() = preferenceDataSource.readString(KEY_PASSWORD_IV, "") ?: ""

    val passwordEncKey: String
        get() = preferenceDataSource.readString(KEY_PASSWORD_ENC_KEY, "") ?: ""

    /**
     * Reads the same key that removeLooseCountAgainst increments, with 0 when absent; the
     * parameter name differs but it fills the same id slot.
     */
    fun getLooseCountAgainst(lyricsId: Int) = preferenceDataSource.readInt("KEY_PLAYER_LOOSE_COUNT_AGAINTS_$lyricsId")

    fun getWinCountAgainst(lyricsId: Int) = preferenceDataSource.readInt("KEY_PLAYER_WIN_COUNT_AGAINST_$lyricsId")

    /**
     * An absent speed reads as 3, and an absent volume, below, as 100.
     */
    val speed: Int
        get() = preferenceDataSource.readInt(KEY_SPEED, 3)

    /**
     * Null when no token is stored, including after setToken(null).
     */
    fun getToken(): String? = preferenceDataSource.readString(KEY_TOKEN, null)

    val volume: Int
        get() = preferenceDataSource.readInt(KEY_VOLUME, 100)
}
