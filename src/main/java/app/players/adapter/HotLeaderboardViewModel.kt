/*
 * Drives a hot-leaderboard screen: it loads the local user, then the player list for the selected
 * period and opponent, then the user's position and the total player count, and finally builds a
 * styled bottom text from them. Each network step runs in a coroutine and hands its `Either`
 * result back on the main thread, where a success handler starts the next step and any failure
 * opens an error dialog. Position and total are read from `LeaderboardCache` first and fetched
 * only on a cache miss. State shared across the chain lives in the LiveData fields, so `period`,
 * `opponentPlayer` and `user` must be set before each step runs.
 */
package app.players.adapter

import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.ui.bottom.BottomText
import com.squareup.moshi.Moshi
import events.ActionEvent
import events.FailureFactory
import app.fragment.DialogViewModel
import app.ext.applySpansToMatch
import app.ext.ifAllNonNull
import app.ext.ifBothNonNull
import app.ext.logDebug
import app.ext.logInfo
import app.ext.openPlayerProfile
import app.melbera.HotLeaderboardRepository
import app.melbera.LeaderboardCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.SingleLiveEvent
import network.NetworkError
import leaderboards.LeaderboardUtils
import leaderboards.PlayerItemListener
import app.prefs.AppPreferences
import ro.cynetor.cards.players.profile.events.OnShowDialog as RankDialogParams
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.auth.ui.SignInFragment
import ro.cynetor.cards.auth.ui.SignUpFragment
import ro.cynetor.cards.core.App
import ro.cynetor.cards.leaderboards.hot.Period
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.views.FontSpan
import locale.LocaleStringProvider
import app.user.UserRepository

/**
 * Manages state and business logic for the "Hot Leaderboard" screen.
 * Handles opponent player selection, time period selection, player list display,
 * lookup of the local user's position and of the total player count, and RankDialogParams emission
 * for the onShowDialog event.
 */
class HotLeaderboardViewModel : DialogViewModel, PlayerItemListener {
    private val hotLeaderboardRepository: HotLeaderboardRepository
    private val userRepository: UserRepository
    private val cachedHotLeaderboard: LeaderboardCache
    private val failureFactory: FailureFactory
    private val moshi: Moshi
    private val localeStringProvider: LocaleStringProvider
    val onShowDialog: SingleLiveEvent<RankDialogParams?>
    val bottomText: MutableLiveData<BottomText?>
    val players: MutableLiveData<List<Player>>
    /**
     * True from the moment a leaderboard load starts until the player list result comes back;
     * period changes are ignored while it is true.
     */
    val isRequestInProgress: MutableLiveData<Boolean?>
    val period: MutableLiveData<Period?>
    /**
     * Index of the local user inside the current `players` list, or null when the user is not in
     * it or a load is in progress.
     */
    val userListIndexPosition: MutableLiveData<Int?>
    /**
     * Local user's rank for the selected period; it is combined with `totalPlayers` once both are
     * known.
     */
    private val localUserPosition: MutableLiveData<Long?>
    var opponentPlayer: OpponentPlayer?
    var user: User?
        private set
    /**
     * Last known player count, used with `localUserPosition` to build the bottom text.
     */
    private var totalPlayers: Long?

    constructor(
        opponentPlayer: OpponentPlayer? = null,
        hotLeaderboardRepository: HotLeaderboardRepository,
        userRepository: UserRepository,
        period: MutableLiveData<Period?> = MutableLiveData(),
        user: User? = null,
        players: MutableLiveData<List<Player>> = MutableLiveData(),
        isRequestInProgress: MutableLiveData<Boolean?> = MutableLiveData(),
        localUserPosition: MutableLiveData<Long?> = MutableLiveData(),
        userListIndexPosition: MutableLiveData<Int?> = MutableLiveData(),
        totalPlayers: Long? = null,
        cachedHotLeaderboard: LeaderboardCache,
        failureFactory: FailureFactory,
        moshi: Moshi,
        onShowDialog: SingleLiveEvent<RankDialogParams?> = SingleLiveEvent(),
        bottomText: MutableLiveData<BottomText?> = MutableLiveData(),
        localeStringProvider: LocaleStringProvider = LocaleStringProvider()
    ) {
        this.period = period
        this.user = user
        this.players = players
        this.isRequestInProgress = isRequestInProgress
        this.onShowDialog = onShowDialog
        this.bottomText = bottomText
        this.localUserPosition = localUserPosition
        this.userListIndexPosition = userListIndexPosition
        this.totalPlayers = totalPlayers
        this.hotLeaderboardRepository = hotLeaderboardRepository
        this.userRepository = userRepository
        this.cachedHotLeaderboard = cachedHotLeaderboard
        this.failureFactory = failureFactory
        this.moshi = moshi
        this.opponentPlayer = opponentPlayer
        this.localeStringProvider = localeStringProvider
        // A default period is set before any load so the first leaderboard request has a period to
        // send.
        this.period.setValue(Period.DAY)
        this.isRequestInProgress.setValue(false)
        AppPreferences.getInstance().setHotLeaderboardSeen(true)
        // Starts the load chain; the leaderboard is requested only after the local user has been
        // read.
        loadLocalUser()
    }

    /**
     * Fetches the user's rank, sending both the user id and zone; the result is handled on the
     * main thread because LiveData `setValue` must run there.
     */
    private fun launchUserPositionFetch(period: Period, opponent: OpponentPlayer, user: User) {
        addJob(launch {
            val result = hotLeaderboardRepository.getUserPosition(
                period, opponent, user.id, user.zoneId)
            withContext(Dispatchers.Main) {
                when(result) {
                    is Either.Left-> onUserPositionFailure(result.value)
                    is Either.Right -> onUserPositionRemoteResponse(period, result.value)
                }
            }
        })
    }

    /**
     * The user may be null (signed out), in which case the leaderboard still loads but position
     * lookups are skipped.
     */
    private fun onLocalUserLoaded(user: User?) {
        this.user = user
        logDebug(TAG, "onLocalUserLoaded | $user")
        loadHotLeaderboard()
    }

    private fun onTotalPlayersLoaded(players: Long) {
        logDebug(TAG, "onTotalPlayersLoaded -> $players")
        this.totalPlayers = players
        // The bottom text is shown only when position, total and period are all present, so a
        // total arriving with no known position changes only the field.
        localUserPosition.value.ifAllNonNull(totalPlayers, period.value
        ) { position: Long, total: Long, selectedPeriod: Period -> showPositionAndTotalPlayers(position, total, selectedPeriod) }
    }

    private fun onPlayerPositionLoaded(position: Long) {
        this.localUserPosition.setValue(position)
        logDebug(TAG, "onPlayerPositionLoaded: $position")
        // The total player count is loaded only after a position is known, since it is needed only
        // to show the position text.
        loadTotalPlayers()
    }

    /**
     * Despite its name, this requests the hot players list; the in-progress flag is cleared before
     * branching so failures also re-enable period selection.
     */
    private fun launchOpponentPositionFetch(period: Period, opponent: OpponentPlayer) {
        addJob(launch {
            val result = hotLeaderboardRepository.getHotPlayers(
                period, opponent, user?.zoneId)
            withContext(Dispatchers.Main) {
                isRequestInProgress.value = false
                when(result) {
                    is Either.Left -> onHotLeaderboardFailure(result.value)
                    is Either.Right -> onPlayersListLoaded(result.value)
                }
            }
        })
    }

    private fun requestPositionWithZone() {
        // Runs only if period, opponent and the user's zone id are all non-null; a signed-out user
        // has no zone, so nothing is requested.
        period.value.ifAllNonNull(opponentPlayer, user?.zoneId
        ) { selectedPeriod: Period, opponent: OpponentPlayer, zoneId: Int -> launchPlayerPositionFetch(selectedPeriod, opponent, zoneId) }
    }

    /**
     * Despite its name, this requests the total player count for the period, opponent and zone.
     */
    private fun launchPlayerPositionFetch(period: Period, opponent: OpponentPlayer, zoneId: Int) {
        addJob(launch {
            val result =
                hotLeaderboardRepository.getTotalPlayers(period, opponent, zoneId)
            withContext(Dispatchers.Main) {
                when(result) {
                    is Either.Left -> onTotalPlayersFailure(result.value)
                    is Either.Right -> onTotalPlayersRemoteResponse(period, result.value)
                }
            }
        })
    }

    private fun loadLocalUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            withContext(Dispatchers.Main) { onLocalUserLoaded(user) }
        })
    }

    /**
     * Signed-in users get their list index and position looked up; signed-out users get the
     * default `BottomText` instead. The list is published in either case.
     */
    private fun onPlayersListLoaded(result: List<Player>) {
        if (user != null) {
            findLocalUserIndex(result)
            loadCachedUserPosition()
        } else {
            showNoAuthBottomText()
        }
        players.setValue(result)
    }

    private fun onHotLeaderboardFailure(networkError: NetworkError) {
        logInfo(TAG, "onHotLeaderboardResponse failure | " + networkError.statusCode + ", " + networkError.errorCode + ", " + networkError.message)
        showFailureDialog(networkError)
    }

    fun onPeriodSelected(period: Period) {
        // A tap on the already selected period, or any tap while a load is running, is ignored.
        if (period != this.period.value && !(isRequestInProgress.value?: false)) {
            this.period.setValue(period)
            loadHotLeaderboard()
        }
    }

    /**
     * Opens the auth activity, passing the simple class name of the fragment it should show under
     * `KEY_AUTH_FRAGMENT_OPEN`.
     */
    private fun openAuthScreen(tag: String) {
        val bundle = bundleOf("KEY_AUTH_FRAGMENT_OPEN" to tag)
        startActivity.setValue(ActionEvent(ActivityAuth::class.java, bundle))
    }

    fun openRegisterScreen() {
        openAuthScreen(SignUpFragment::class.java.simpleName)
    }

    fun openLoginScreen() {
        openAuthScreen(SignInFragment::class.java.simpleName)
    }

    private fun onTotalPlayersFailure(networkError: NetworkError) {
                logInfo(TAG, "onTotalPlayersFailure " + networkError.statusCode + ", " + networkError.errorCode + ", " + networkError.message)
        showFailureDialog(networkError)
    }

    private fun onTotalPlayersRemoteResponse(period: Period, players: Long) {
        logDebug(TAG, "onTotalPlayersRemoteResponse $period - $players")
        // A zero or negative count is not cached, so the next load asks the server again, but it
        // is still passed on.
        if (players > 0) {
            cachedHotLeaderboard.cacheTotalUsers(period, players)
        }
        onTotalPlayersLoaded(players)
    }

    private fun onUserPositionFailure(networkError: NetworkError) {
                logInfo(TAG, "onUserPositionFailure " + networkError.statusCode + ", " + networkError.errorCode + ", " + networkError.message)
        showFailureDialog(networkError)
    }

    private fun onUserPositionRemoteResponse(period: Period, position: Long) {
        // A position above zero counts as ranked and is cached; zero or less means the user has no
        // rank this period and gets the "game required" text, with no total players lookup.
        if (position > 0) {
            cachedHotLeaderboard.cachePosition(period, position)
            onPlayerPositionLoaded(position)
        } else {
            showBottomTextWithNoPosition()
        }
    }

    private fun showNoAuthBottomText() {
        logDebug(TAG, "bottomTextNoAuth() ")
        bottomText.setValue(BottomText())
    }

    fun showBottomTextWithNoPosition() {
        logDebug(TAG, "bottomTextWithNoPosition()")
        bottomText.setValue(
            BottomText(SpannableStringBuilder(localeStringProvider.getString(R.string.hot_leaderboard_game_required))))
    }

    private fun showPositionAndTotalPlayers(position: Long, totalPlayers: Long, period: Period) {
        logDebug(TAG, "bottomTextWithPositionAndTotalPlayers $position - $totalPlayers")
        // For example position 42 becomes "#42", which is later matched in the full text to color
        // it.
        val positionValue = String.format("#%d", position)
        // The percentage comes from `LeaderboardUtils` and is inserted into the localized "top"
        // string, which is then itself styled.
        val topPercentages = LeaderboardUtils.topPercentage(position, totalPlayers).toString()
        val topPercentage = localeStringProvider.getString(R.string.top_value, topPercentages)
        val periodStr: String = when (period) {
            Period.DAY -> localeStringProvider.getString(R.string.period_one)
            Period.WEEK -> localeStringProvider.getString(R.string.period_two)
            Period.MONTH -> localeStringProvider.getString(R.string.period_three)
        }
        val congratz = localeStringProvider.getString(R.string.congratulations)
        val text = localeStringProvider.getString(
            R.string.your_position_is_you_are_in_top_of_players,
            positionValue,
            topPercentage,
            periodStr,
            congratz
        )
        val spannableStringBuilder = SpannableStringBuilder(text)
        // Percentage, period and congratulations parts are styled dark gray and medium weight
        // wherever they match inside the full text.
        listOf(topPercentage, periodStr, congratz).forEach { value: String ->
            spannableStringBuilder.applySpansToMatch(
                text,
                value,
                ForegroundColorSpan(darkGrayColor),
                FontSpan(Fonts.ROBOTO_MEDIUM)
            )
        }
        // The position is styled separately with the primary color so it stands out from the other
        // highlighted parts.
        spannableStringBuilder.applySpansToMatch(
            text,
            positionValue,
            ForegroundColorSpan(primaryColor),
            FontSpan(Fonts.ROBOTO_MEDIUM)
        )
        bottomText.setValue(BottomText(spannableStringBuilder))
    }

    /**
     * Because `loadHotLeaderboard` resets the index to null, each new list is searched again. For
     * ids [5, 9, 12] and user id 9 the index becomes 1; the loop does not stop early, so a later
     * match would overwrite it.
     */
    private fun findLocalUserIndex(players: List<Player>) {
        if (userListIndexPosition.value == null && user != null) {
            var idx = 0
            for (i in players) {
                // The guard above has already checked `user`, so the non-null assertion relies on
                // it not changing during the loop.
                if (i.id == user!!.id) {
                    userListIndexPosition.setValue(idx)
                }
                idx++
            }
        }
    }

    override fun onPlayerClicked(player: Player, position: Long) {
        logDebug(TAG, "onPlayerClicked: $player")
        // `openPlayerProfile` may return null, in which case no activity is started.
        openPlayerProfile(user, player, position, moshi)?. let { startActivity.value = it }
    }

    override val userId: Int?
        get() = user?.id

    /**
     * Requests a dialog showing the clicked user rank
     */
    override fun onUserRankClicked(userRank: UserRank) {
        onShowDialog.setValue(RankDialogParams(RankDialogParams.showRank, listOf(userRank)))
    }

    private fun showFailureDialog(networkError: NetworkError) {
        // Shows an error dialog titled `txt_error` with the description built by `failureFactory`
        // and the error's status code.
        showSweetDialog(
            R.string.txt_error,
            failureFactory.create(networkError).description,
            1,
            DialogDismissAction.NORMAL,
            networkError.statusCode
        )
    }

    /**
     * Colors are resolved from the application context on first use and then reused for every
     * later bottom text.
     */
    private val primaryColor: Int by lazy {  ContextCompat.getColor(App.app, R.color.colorPrimary) }

    private val darkGrayColor: Int by lazy { ContextCompat.getColor(App.app, R.color.color_gray_dark) }

    fun loadHotLeaderboard() {
        // Sets the in-progress flag and clears the stored index before requesting; if
        // `opponentPlayer` is null no request starts and the flag stays true.
        isRequestInProgress.setValue(true)
        userListIndexPosition.setValue(null)
        period.value.ifBothNonNull(opponentPlayer) { selectedPeriod: Period, opponent: OpponentPlayer -> launchOpponentPositionFetch(selectedPeriod, opponent) }
    }

    fun loadTotalPlayers() {
        // Cached totals skip the network call; on a miss the request is started inside
        // `runCatching`, so an exception thrown while starting it is caught and dropped.
        period.value?.let { period ->
            cachedHotLeaderboard.getCachedTotalUsers(period)?.let { value ->
                onTotalPlayersLoaded(value.toLong())
            } ?: kotlin.runCatching {
                requestPositionWithZone()
            }
        }
    }

    fun loadCachedUserPosition() {
        // Uses the cached position for the selected period when present, otherwise fetches it;
        // with no selected period nothing happens.
        period.value?.let { period ->
            cachedHotLeaderboard.getCachedPosition(period = period)?.let {
                onPlayerPositionLoaded(position = it.toLong())
            } ?: fetchUserPosition()
        }
    }

    fun fetchUserPosition() {
        // Requires period, opponent and user; for a signed-out user no position request is made.
        period.value.ifAllNonNull(opponentPlayer, user) {
                period: Period, opponent: OpponentPlayer, u: User ->
            launchUserPositionFetch(period, opponent, u)
        }
    }

    companion object {
        /**
         * Log tag shared by every log call in the class.
         */
        private val TAG = HotLeaderboardViewModel::class.java.getSimpleName()
    }
}
