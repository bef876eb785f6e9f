/*
 * Drives a paged leaderboard screen and the styled message shown below the list. On creation it
 * loads the local user. It then either resolves the user's rank or shows sign-up and sign-in
 * links, and in both cases it fetches the first page of players. Pages are appended to the players
 * LiveData, while the loading and endReached flags block duplicate or useless requests. The rank
 * picks one of several bottomText messages: crown ranks need only the position, and other ranks
 * also need the total player count. Both values come from the cache entry when present, otherwise
 * from the repository, and fetched values are written back to the cache.
 */
package app.leaderboard.viewmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.ext.applyClickableLink
import app.ext.applySpansToMatch
import app.ext.ifAllNonNull
import app.ext.logDebug
import app.ext.logInfo
import app.ext.openPlayerProfile
import app.fragment.DialogViewModel
import app.leaderboard.LeaderboardCacheEntry
import app.leaderboard.LeaderboardRepository
import app.user.UserRepository
import com.squareup.moshi.Moshi
import events.FailureFactory
import events.ActionEvent as NavigationCommand
import events.DialogEvent
import events.RankEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import leaderboards.LeaderboardUtils
import leaderboards.PlayerItemListener
import locale.LocaleStringProvider
import network.NetworkError
import ro.cynetor.cards.players.profile.events.OnShowDialog as UserRankDialogData
import ro.cynetor.cards.R
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.auth.ui.SignInFragment
import ro.cynetor.cards.auth.ui.SignUpFragment
import ro.cynetor.cards.core.App
import ro.cynetor.cards.leaderboards.Crown
import ro.cynetor.cards.leaderboards.general.ui.GeneralLeaderboardRequest
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.screens.base.events.Failures
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.utils.Either
import ro.cynetor.cards.utils.fonts.Fonts
import ro.cynetor.cards.views.FontSpan
import android.text.style.ClickableSpan as ClickSpan
import java.util.Locale

/**
 * The paging state (page, loading, endReached), the user and userPosition are mutable state
 * changed by the handlers below. The public MutableLiveData fields are what the screen observes.
 */
class LeaderboardViewModel(
    val players: MutableLiveData<List<Player>> = MutableLiveData(),

    private var endReached: Boolean = false,
    private var loading: Boolean = false,

    private var page: Int = 0,
    private var user: User? = null,
    private val generalLeaderboardRepository: LeaderboardRepository,
    private val cachedGeneralLeaderboard: LeaderboardCacheEntry,
    private val userRepository: UserRepository,
    private val failureFactory: FailureFactory,
    private val moshi: Moshi,
    val bottomText: MutableLiveData<Spannable> = MutableLiveData(),
    private var userPosition: Long? = null,
    val userListIndexPosition: MutableLiveData<Int> = MutableLiveData(),
    private val localeStringProvider: LocaleStringProvider = LocaleStringProvider(),
    val onShowDialog: MutableLiveData<UserRankDialogData> = MutableLiveData()
) : DialogViewModel(), PlayerItemListener {

    /**
     * These resources are read from the application object only when a bottom-text builder first
     * uses them.
     */
    private val textSizeMedium by lazy {
        App.app.resources.getDimensionPixelSize(R.dimen.text_size_medium)
    }
    private val primaryColor by lazy {
        ContextCompat.getColor(App.app, R.color.colorPrimary)
    }
    private val grayColor by lazy {
        ContextCompat.getColor(App.app, R.color.color_gray_dark)
    }

    /**
     * The first page request and the rank lookup both start from handleUserLoaded, so nothing is
     * requested until the local user has been read.
     */
    init {
        fetchCurrentUser()
        analytics.logEvent("ShowLeaderboard")
    }

    private fun fetchCurrentUser() {
        // The user is read inside the job and handed over on Dispatchers.Main, so the handler can
        // set LiveData with setValue.
        addJob(launch {
            val localUser = userRepository.getLocalUser()

            withContext(Dispatchers.Main) { handleUserLoaded(localUser) }
        })
    }

    /**
     * The user is stored before anything else because createLeaderboardRequest reads its zoneId
     * and userId reads its id. A null user gets the auth prompt instead of a rank lookup, and the
     * first page is fetched either way.
     */
    private fun handleUserLoaded(user: User?) {
        logDebug(TAG, "On user loaded: $user")
        this.user = user
        if (user != null) {
            loadUserPosition(user.id)
        } else {
            showBottomTextNoAuth()
        }
        fetchNextPage()
    }

    /**
     * Does not advance page itself; loadMoreIfAvailable does that. The request is built inside the
     * job, so it uses the page and user values current when the job runs.
     */
    fun fetchNextPage() {
        if (endReached) {
            logInfo(TAG, "Can't get next page of leaderboard, because we've reached the end of the list")
            return
        }

        if (loading) {
            logInfo(TAG, "Can't get next page because request is already in progress")
            return
        }

        // Set before the job starts, so a second call made while the request is in flight returns
        // at the check above.
        loading = true

        addJob(launch {
            val request = createLeaderboardRequest()
            val players = generalLeaderboardRepository.getPlayers(request)

            withContext(Dispatchers.Main) {
                // Cleared before the result is handled, on failure as well as success, so a failed
                // page can be requested again.
                loading = false

                when (players) {
                    is Either.Left -> handlePlayersError(players.value)
                    is Either.Right -> handlePlayersLoaded(players.value)
                }
            }
        })
    }

    private fun handlePlayersError(error: NetworkError) {
        logInfo(TAG, "Can't retrieve players: ${error.statusCode}, ${error.errorCode}, ${error.message}")
        val failure = failureFactory.create(error)
        // A failed page only shows an error dialog. The list, page and endReached stay unchanged.
        showSweetDialog.setValue(
            RankEvent(
                R.string.txt_error,
                failure.description,
                1,
                DialogDismissAction.NORMAL, error.statusCode
            )
        )
    }

    /**
     * New players will be added to the list we already have, or a new list will be created.
     */
    private fun handlePlayersLoaded(players: List<Player>) {
        // The first page, when the list is still null, is published directly with setValue. Later
        // pages are copied into a new list with the old entries first, so observers receive a new
        // list instance.
        val currentPlayers = this.players.value
        if (currentPlayers == null) {
            val newList = ArrayList<Player>()
            newList.addAll(players)
            this.players.setValue(newList)
            // Offset 0 because this page starts the list.
            addJob(launch { assignPlayerPositions(players, 0) })
        } else {
            addJob(launch {
                val clone = ArrayList<Player>()
                clone.addAll(currentPlayers)
                clone.addAll(players)
                // postValue is used here because this job does not switch to Main. The combined
                // list reaches observers after the job has moved on.
                this@LeaderboardViewModel.players.postValue(clone)
                // The old size is the offset, so the index refers to the combined list. For
                // example, 40 existing players plus the user at index 5 of the new page gives 45.
                assignPlayerPositions(players, currentPlayers.size)

                logDebug(TAG, "After players added, total size: ${clone.size}")
            })
        }

        // An empty response means there are no more players to load
        if (players.isEmpty()) {
            // Once set, fetchNextPage and loadMoreIfAvailable refuse every further request for the
            // life of this view model.
            endReached = true
        }

        // currentPlayers is the size before this page was added, and it is null for the first
        // page.
        logDebug(TAG, "Total players found: ${players.size}, total size: ${currentPlayers?.size}")
    }

    /**
     * Does nothing until userPosition is known, and stops looking once userListIndexPosition holds
     * a value. A page that arrives before the position is known is not searched again later.
     */
    private fun assignPlayerPositions(players: List<Player>, offset: Int) {
        val position = userPosition
        // The user's list index is only looked up for the top 1000 positions
        if (position != null && position <= 1000L && userListIndexPosition.value == null) {
            ifAllNonNull(this.user, players, offset) { currentUser, newPlayers, currentSize ->
                newPlayers.forEachIndexed { i, player ->
                    if (player.id == currentUser.id) {
                        // The index is the player's offset in the newly loaded page plus the size
                        // of the list before this page.
                        userListIndexPosition.postValue(i + currentSize)
                    }
                }
            }
        }
    }

    /**
     * Checks the same flags as fetchNextPage before incrementing, so page is not advanced for a
     * request that would be refused.
     */
    fun loadMoreIfAvailable() {
        if (!loading && !endReached) {
            page++
            fetchNextPage()
        }
    }

    /**
     * A cached position is used whenever getRecentPosition returns non-null, which skips the
     * network call. Only the fetched path writes to the cache, through handlePositionResponse.
     */
    fun loadUserPosition(userId: Int) {
        val recentPosition = cachedGeneralLeaderboard.getRecentPosition()
        if (recentPosition != null) {
            handleUserPosition(recentPosition.toLong())
        } else {
            fetchUserPosition(userId)
        }
    }

    /**
     * Same cache-first rule for the total count. Only a fetched total is stored, through
     * cacheTotalPlayers.
     */
    fun loadTotalPlayers() {
        val recentTotal = cachedGeneralLeaderboard.getRecentTotal()
        if (recentTotal != null) {
            handleTotalPlayers(recentTotal.toLong())
        } else {
            fetchTotalPlayers()
        }
    }

    fun fetchTotalPlayers() {
        addJob(launch {
            // The total is requested for the loaded user's zoneId.
            val total = generalLeaderboardRepository.getTotalPlayers(this@LeaderboardViewModel.user!!.zoneId)

            withContext(Dispatchers.Main) {
                when (total) {
                    is Either.Left -> handleTotalPlayersError(total.value)
                    is Either.Right -> cacheTotalPlayers(total.value.toLong())
                }
            }
        })
    }

    fun fetchUserPosition(userId: Int) {
        addJob(launch {
            val position = generalLeaderboardRepository.getUserPosition(userId)

            // Results are handled on Main because both branches set LiveData with setValue.
            withContext(Dispatchers.Main) {
                when (position) {
                    is Either.Left -> handlePositionError(position.value)
                    is Either.Right -> handlePositionResponse(position.value.toLong())
                }
            }
        })
    }

    private fun handlePositionError(error: NetworkError) {
        logInfo(TAG, "onGeneralLeaderboardPositionError | responseStatus=${error.statusCode}, http=${error.errorCode}, message=${error.message}")

        // Only a not-found status changes the screen, to the not-in-leaderboard text. Any other
        // error is just logged and leaves bottomText as it was.
        if (error.statusCode == Failures.RESOURCE_NOT_FOUND.code) {
            showBottomTextPlayerNotInLeaderboard()
        }
    }

    private fun cacheTotalPlayers(total: Long) {
        // Cached before use, so a later loadTotalPlayers can skip the request.
        cachedGeneralLeaderboard.setTotal(total)
        handleTotalPlayers(total)
    }

    private fun handleTotalPlayersError(error: NetworkError) {
        // Only logged, so a position beyond the crowns gets no rank text when the total cannot be
        // fetched.
        logInfo(TAG, "On error getting total players: ${error.statusCode}, ${error.errorCode}, ${error.message}")
    }

    private fun handlePositionResponse(position: Long) {
        logDebug(TAG, "onGeneralLeaderboardPositionResponse $position")
        // Cached before use, so a later loadUserPosition can skip the request.
        cachedGeneralLeaderboard.setPosition(position)
        handleUserPosition(position)
    }

    fun handleTotalPlayers(total: Long) {
        logDebug(TAG, "onTotalPlayersLoaded: $total")
        // Does nothing while userPosition is null. Positions up to 1000 get the in-leaderboard
        // text and higher ones get the outside text; for example, 250 picks the in-leaderboard
        // text and 1500 picks the outside text.
        userPosition?.let {
            when {
                // If the player is in the leaderboard but not in a crown
                it <= 1000L -> showBottomTextPlayerInLeaderboard(it, total)
                // When the player is outside of the top 1000
                else -> showBottomTextPlayerOutsideLeaderboard(it, total)
            }
        }
    }

    fun handleUserPosition(position: Long) {
        // Stored first because handleTotalPlayers and assignPlayerPositions read userPosition.
        userPosition = position
        logDebug(TAG, "onUserPositionLoaded: $position")

        // Checks run in gold, silver, bronze order, so the first crown whose max is at least the
        // position is shown. Only a position past every crown goes on to the total-count path.
        when {
            position <= Crown.GOLD.max -> showBottomTextWithCrown(position, Crown.GOLD)
            position <= Crown.SILVER.max -> showBottomTextWithCrown(position, Crown.SILVER)
            position <= Crown.BRONZE.max -> showBottomTextWithCrown(position, Crown.BRONZE)
            else -> {
                loadTotalPlayers()
            }
        }
    }
    private fun openAuthScreen(target: String) {
        // The auth activity receives the simple class name of the fragment to open under the
        // "KEY_AUTH_FRAGMENT_OPEN" key.
        startActivity.setValue(
            NavigationCommand(
                ActivityAuth::class.java,
                bundleOf(
                    "KEY_AUTH_FRAGMENT_OPEN" to target
                )
            )
        )
    }

    /**
     * Null until the user has loaded, and also when no user is stored locally.
     */
    override val userId: Int?
        get() = user?.id

    override fun onUserRankClicked(userRank: UserRank) {
        // The single clicked rank is wrapped in a list, together with the showRank type, for the
        // dialog observer.
        onShowDialog.setValue(UserRankDialogData(UserRankDialogData.showRank, listOf(userRank)))
    }

    override fun onPlayerClicked(player: Player, retries: Long) {
        logDebug(TAG, "onPlayerClicked: $player")
        // Nothing is started when openPlayerProfile returns null.
        openPlayerProfile(user, player, retries, moshi)?.let {
            startActivity.setValue(it)
        }
    }

    fun showBottomTextNoAuth() {
        logDebug(TAG, "bottomTextNoAuth")

        // The link words are upper-cased with the default locale before being inserted into the
        // sentence. The spans below locate them by searching the full text, so they must appear
        // there verbatim.
        val createAccount = localeStringProvider
            .getString(R.string.create_an_account)
            .uppercase(Locale.getDefault())
        val signIn = localeStringProvider
            .getString(R.string.sign_in_type_2)
            .uppercase(Locale.getDefault())

        val fullText =
            localeStringProvider.getString(R.string.it_looks_like_you_doesnt_have_an_account, createAccount, signIn)

        val spannable = SpannableStringBuilder(fullText)

        // Clickable text leads to different authentication screens
        spannable.applyClickableLink(fullText, createAccount, object : ClickSpan() {
            override fun onClick(widget: View) {
                openAuthScreen(SignUpFragment::class.java.simpleName)
                // After the auth screen is opened, a DialogEvent with finish set to true is sent
                // through activityResult.
                emitRefreshEvent()
            }
        })
        spannable.applyClickableLink(fullText, signIn, object : ClickSpan() {
            override fun onClick(widget: View) {
                openAuthScreen(SignInFragment::class.java.simpleName)
                emitRefreshEvent()
            }
        })

        // Set text appearance
        listOf(createAccount, signIn).forEach {
            // Only the text size changes here; the clickable spans above are kept.
            spannable.applySpansToMatch(
                fullText,
                it,
                AbsoluteSizeSpan(textSizeMedium, false)
            )
        }

        bottomText.setValue(spannable)
    }

    private fun emitRefreshEvent() {
        activityResult.setValue(DialogEvent(finish = true))
    }

    fun showBottomTextPlayerInLeaderboard(position: Long, totalPlayers: Long) {
        logDebug(TAG, "bottomTextPlayerInLeaderboard | position: $position, total players: $totalPlayers")
        // For example, position 42 gives "#42". The same string is formatted into the header and
        // then searched for in order to style it.
        val positionText = "#%d".format(position)
        val yourPositionIs = localeStringProvider.getString(R.string.your_position_is, positionText)

        val congratulations = localeStringProvider.getString(R.string.congratulations)

        // The percentage comes from LeaderboardUtils.topPercentage(position, totalPlayers) and is
        // wrapped by the top_value string.
        val topValue = localeStringProvider.getString(R.string.top_value, LeaderboardUtils.topPercentage(position, totalPlayers))

        // The header and the message are joined with a newline, so the text always spans two
        // lines.
        val fullText = yourPositionIs +
            "\n" +
            localeStringProvider.getString(R.string.player_in_leaderboard_but_not_crown_text, congratulations, topValue)

        val spannable = SpannableStringBuilder(fullText)

        // Your position is #...
        spannable.applySpansToMatch(
            fullText,
            positionText,
            AbsoluteSizeSpan(textSizeMedium, false),
            FontSpan(Fonts.ROBOTO_MEDIUM),
            ForegroundColorSpan(primaryColor)
        )

        // Congratulations and the top value
        listOf(congratulations, topValue).forEach {
            spannable.applySpansToMatch(
                fullText,
                it,
                FontSpan(Fonts.ROBOTO_MEDIUM),
                ForegroundColorSpan(grayColor)
            )
        }

        bottomText.setValue(spannable)
    }

    fun showBottomTextPlayerNotInLeaderboard() {
        logDebug(TAG, "bottomTextPlayerNotInLeaderboard")

        val itLooks = localeStringProvider.getString(R.string.it_looks_like_youre_not_in_leaderboard)
        val canDo = localeStringProvider.getString(R.string.you_have_to_play_a_couple_of_games)
        // Only the second line is styled; the first keeps the view's default appearance.
        val fullText = "$itLooks\n$canDo"

        val spannable = SpannableStringBuilder(fullText)

        spannable.applySpansToMatch(
            fullText,
            canDo,
            FontSpan(Fonts.ROBOTO_MEDIUM),
            ForegroundColorSpan(grayColor)
        )

        bottomText.setValue(spannable)
    }

    fun showBottomTextPlayerOutsideLeaderboard(position: Long, totalPlayers: Long) {
        logDebug(TAG, "bottomTextPlayerOutsideOfLeaderboard | position: $position, total players: $totalPlayers")
        // Built the same way as the in-leaderboard header, but the message comes from
        // player_outside_leaderboard.
        val positionText = "#%d".format(position)
        val yourPositionIs = localeStringProvider.getString(R.string.your_position_is, positionText)

        val tryHarder = localeStringProvider.getString(R.string.congratulations)
        val topValue = localeStringProvider.getString(R.string.top_value, LeaderboardUtils.topPercentage(position, totalPlayers))

        val fullText = yourPositionIs +
            "\n" +
            localeStringProvider.getString(R.string.player_outside_leaderboard, tryHarder, topValue)

        val spannable = SpannableStringBuilder(fullText)

        // Your position is x
        spannable.applySpansToMatch(
            fullText,
            yourPositionIs,
            ForegroundColorSpan(grayColor),
            FontSpan(Fonts.ROBOTO_MEDIUM)
        )

        // x in the primary color
        spannable.applySpansToMatch(
            fullText,
            positionText,
            ForegroundColorSpan(primaryColor),
            AbsoluteSizeSpan(textSizeMedium, false),
            FontSpan(Fonts.ROBOTO_MEDIUM)
        )

        // Congratulations and the top value
        listOf(tryHarder, topValue).forEach {
            spannable.applySpansToMatch(
                fullText,
                it,
                ForegroundColorSpan(grayColor),
                FontSpan(Fonts.ROBOTO_MEDIUM)
            )
        }

        bottomText.setValue(spannable)
    }

    fun showBottomTextWithCrown(position: Long, crown: Crown) {
        logDebug(TAG, "bottomTextWithCrown | position: $position, crown: ${crown.name}")
        val positionText = "#%d".format(position)
        val yourPositionIs = localeStringProvider.getString(R.string.your_position_is, positionText)

        val congratulations = localeStringProvider.getString(R.string.congratulations)
        val crownName = localeStringProvider.getString(crown.nameRes)

        val fullText = yourPositionIs +
            "\n" +
            localeStringProvider.getString(R.string.youre_in_top_players_crown, congratulations, crown.max, crownName)

        val spannable = SpannableStringBuilder(fullText)

        // Your position is x
        spannable.applySpansToMatch(fullText, yourPositionIs, AbsoluteSizeSpan(textSizeMedium, false))

        // x in the primary color
        spannable.applySpansToMatch(
            fullText,
            positionText,
            ForegroundColorSpan(primaryColor),
            AbsoluteSizeSpan(textSizeMedium, false),
            FontSpan(Fonts.ROBOTO_MEDIUM)
        )

        // Congratulations, crown name
        listOf(congratulations, crownName).forEach {
            spannable.applySpansToMatch(
                fullText,
                it,
                FontSpan(Fonts.ROBOTO_MEDIUM),
                ForegroundColorSpan(grayColor)
            )
        }

        bottomText.setValue(spannable)
    }

    private fun createLeaderboardRequest(): GeneralLeaderboardRequest {
        // zoneId is null when there is no user; page is whatever value it holds when the job
        // builds the request.
        return GeneralLeaderboardRequest(user?.zoneId, page)
    }

    companion object {
        /**
         * The class's simple name is used as the log tag for every message in this view model.
         */
        val TAG: String = LeaderboardViewModel::class.java.simpleName
    }
}
