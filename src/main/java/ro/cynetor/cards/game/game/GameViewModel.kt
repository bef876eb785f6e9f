/*
 * Runs one game of a two-player card game between the local user and a CPU opponent, and exposes
 * each UI change as LiveData or a one-shot event. initGame shuffles and deals 8 cards to each
 * side. Bidding goes through setPlayerSelected, canBid and onBidSelected, and then startGame gives
 * the lead to whoever turnPlayerId names. Card plays travel as codes on the private gameEventBus:
 * placeCardDown leads to onCardDown, a trick's second card to onTurnEnd, notifyCardsTaken to
 * onCardsTaken, and empty hands to onGameEnd. Timed steps go to taskQueue and share deck, both
 * hands and gameState, where id -1 marks the local player.
 */
package ro.cynetor.cards.game.game

import app.json.jsonObjectOf as eventParams
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.logout.LoginEvent as AuthEvent
import app.logout.LogoutEvent
import app.fragment.DialogViewModel
import app.event.AlertEvent
import cardgame.CardPlayController
import com.jalralor.ads.PrivateConsentStatus
import app.util.ActionEvent
import app.util.CardHelper
import app.util.ChanceRoll
import app.util.PriorityComparator
import app.util.SingleLiveEvent
import app.config.data.ConfigurationRepository
import ads.AdsService as ConsentConnector
import app.game.GameManager
import app.game.HandRules
import app.game.MessageHandler
import app.game.PlayCallback
import app.game.SoundManager
import gamecore.DeckFactory
import events.EventBus
import app.prirafen.OpponentSyncManager
import gameui.CardsServedEvent
import gameui.ChooseDialogState
import gameui.CloseMenuEvent
import gameui.DialogEvent
import gameui.GameEndState
import gameui.GameStartEvent
import gameui.MenuEvent
import gameui.NewGameEvent
import gameui.OpenStoreEvent
import gameui.PickPlayerState
import gameui.RankUpState
import gameui.RateDialogEvent
import gameui.RoundEndState
import app.events.VersionNotSupportedEvent as UpdateRequiredEvent
import gameui.UpgradeState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ext.logDebug
import app.ext.logInfo
import events.ActionEvent as NavigationCommand
import network.NetworkUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panelui.ResetFeatureEvent
import panelui.ResetScoreEvent
import app.plan.data.PlanRepository
import cards.bot.PlayerState as CurrentPlayer
import cards.bot.CpuPlayer
import app.prefs.AppPreferences
import account.isPremium
import ro.cynetor.cards.R
import ro.cynetor.cards.about.ui.ActivityAbout
import ro.cynetor.cards.config.Configuration
import ro.cynetor.cards.leaderboards.general.ui.ActivityLeaderboard
import ro.cynetor.cards.models.players.OpponentPlayer
import ro.cynetor.cards.network.NetworkStateChange
import ro.cynetor.cards.plans.Plan
import ro.cynetor.cards.scorelog.ScoreLog
import ro.cynetor.cards.settings.ActivitySettings
import ro.cynetor.cards.user.User
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.utils.Either
import data.scorelog.ScoreLogRepository
import tableui.Announcement
import tableui.CardDown
import tableui.CardsTakenEvent
import tableui.DealtCards
import tableui.PlacedCard
import tableui.TrumpState
import tableui.TurnEndEvent
import app.user.UserRepository
import timer.DelayedRunnable
import androidx.core.math.MathUtils
import java.util.Collections
import java.util.Locale

/**
 * configuration starts null and is only filled in by loadConfiguration, so every read of it below
 * falls back to a literal default until then.
 */
class GameViewModel(
    private val userRepository: UserRepository,
    private val scoreLogRepository: ScoreLogRepository,
    private val opponentSyncService: OpponentSyncManager,
    private val configurationRepository: ConfigurationRepository,
    private val planRepository: PlanRepository,
    val userLiveData: MutableLiveData<User?> = MutableLiveData(),
    private var configuration: Configuration? = null,
    val onNetworkStateChange: SingleLiveEvent<Any> = SingleLiveEvent(),
    private val consentConnector: ConsentConnector
) : DialogViewModel(), EventBus.EventListener {

    companion object {
        private val logTag = GameViewModel::class.java.simpleName

        private val adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
        const val adsIntervalMillis = 90000L

        /**
         * Seven days in milliseconds: 86,400,000 × 7 = 604,800,000. This is the minimum gap
         * shouldShowUpgradeDialog keeps between two upgrade prompts.
         */
        const val upgradeIntervalMillis = 86400000L * 7

        /**
         * Exposes the interstitial unit id to the view that loads the ad.
         */
        fun interstitialAdUnitId(): String = adUnitId
    }

    /**
     * Untyped one-shot channels; the payload object, for example a DialogEvent or MenuEvent, tells
     * the observer what to open.
     */
    val navigationEvent = SingleLiveEvent<Any>()
    val ratingEvent = SingleLiveEvent<Any>()
    val newGameEvent = SingleLiveEvent<Any>()
    val cardsServedEvent = SingleLiveEvent<Any>()
    val backEvent = SingleLiveEvent<Any>()
    val cardDownEvent = SingleLiveEvent<Any>()
    val announcementEvent = SingleLiveEvent<Any>()
    val turnEndEvent = SingleLiveEvent<Any>()
    val tricksEvent = SingleLiveEvent<Any>()
    val scoreEvent = SingleLiveEvent<Any>()
    val dealEvent = SingleLiveEvent<Any>()
    val featureEvent = SingleLiveEvent<Any>()
    val placeCardDownEvent = SingleLiveEvent<Any>()
    val gameStartEvent = SingleLiveEvent<Any>()
    /**
     * Value-less triggers: interstitialAd fires from tryShowAdvert, and bidAd fires after every
     * bid in onBidMade.
     */
    val interstitialAd = ActionEvent()
    val bidAd = ActionEvent()
    /**
     * Holds the trump suit that onCardDown takes from the first card led, and TrumpState.none()
     * after initGame.
     */
    val heartRateLive = MutableLiveData<TrumpState>()
    val pickPlayerLive = MutableLiveData<PickPlayerState?>()
    val chooseDialogLive = MutableLiveData<ChooseDialogState?>()
    val feedbackLive = MutableLiveData<RoundEndState?>()
    val wonDialogLive = MutableLiveData<GameEndState>()
    val upgradeLive = MutableLiveData<UpgradeState>()
    val showEndEvent = SingleLiveEvent<Any>()
    /**
     * Also gates play: onShowCard refuses any card while this is true.
     */
    val layoutVisibleLive = MutableLiveData(false)
    val loadingLive = MutableLiveData(true)
    /**
     * Turns true the first time the local player wins a trick in a round (see onCardsTaken), and
     * false again in initGame.
     */
    val upgradeShownLive = MutableLiveData(false)
    /**
     * Set by checkHeartRateIcon and cleared by each of the rating handlers further down.
     */
    val heartIconLive = MutableLiveData(false)

    /**
     * Shows the table again after the opponent picker is dismissed without a choice;
     * cancelPendingTasks stops it like the other timers here.
     */
    private val cardsRevealTask = object : DelayedRunnable(250L) {
        override fun run() {
            setLayoutVisible(true)
            setUpgradeVisible(true)
            setLoading(true)
        }
    }
    /**
     * Closes the menu shortly after a menu or the settings screen is opened.
     */
    private val resetTask = object : DelayedRunnable(250L) {
        override fun run() {
            emitBackEvent()
        }
    }
    /**
     * Scheduled by showGameEnd with a delay of 0 or 1,000 ms; it hides any progress dialog before
     * opening the end dialog.
     */
    private val endTask = object : DelayedRunnable() {
        override fun run() {
            showProgressDialog.value = null
            wonDialogLive.value = GameEndState(true)
        }
    }
    /**
     * Opens the game info dialog a while after startGame, but only when the isShowInfoDialog
     * preference is set.
     */
    private val startTask = object : DelayedRunnable(2000L) {
        override fun run() {
            startNewGameWithUpgrade()
        }
    }

    /**
     * Holds the delayed steps of play. Every task posted here acknowledges its own id before
     * acting; erase drops pending tasks and resumeTasks calls runAll.
     */
    private val taskQueue = MessageHandler()
    /**
     * In-game event codes go through this private bus, which this class both dispatches to and
     * listens on.
     */
    private val gameEventBus = EventBus()
    /**
     * Shared round state: wall is the local player (id -1) and current is the CPU opponent, plus
     * the trick cards, trump, starter and turn ids.
     */
    val gameState = GameManager()

    /**
     * Written by showGameEnd and read by shouldShowUpgradeDialog, so an upgrade prompt can only
     * follow a win.
     */
    private var playerWon: Boolean = false
    /**
     * Controller computing the opponent's current card; startCardPlay replaces it and
     * cancelCardPlay drops it.
     */
    private var cardPlayer: CardPlayController? = null
    /**
     * Remaining draw pile as card codes: drawTrickCards deals from its front, and computeTrickCard
     * draws from its end or removes a chosen card by value.
     */
    var deck: IntArray? = null
        private set
    var playerHand: IntArray? = null
        private set
    var opponentHand: IntArray? = null
        private set

    /**
     * Holds the latest bid or layout-restore timer so cancelPendingTasks can stop it; scheduling a
     * new one overwrites the reference to the previous timer.
     */
    private var pendingTimer: DelayedRunnable? = null
    /**
     * Limits the no-connection dialog in startGame to once per ViewModel instance.
     */
    private var interstitialShown = false

    init {
        log("GameViewModel() - constructor")
        // Subscribing first means every code dispatched later reaches onEvent.
        gameEventBus.subscribe(this)
        // Configuration and user are loaded in coroutines, so the first deal from initGame does
        // not wait for either result.
        loadConfiguration()
        loadUser()
        postGameStartIfNeeded()
        initGame()
        trackAppOpened()

        // checkForUpdate clears the stored flag before triggering the version dialog.
        if (AppPreferences.getInstance().isUpdateRequired) {
            checkForUpdate()
        }
    }

    private fun onLocalUserLoaded(user: User?) {
        logDebug(logTag, "onLocalUserLoaded: $user")
        userLiveData.value = user
    }

    fun postPickPlayerDialog(value: Boolean) {
        pickPlayerLive.value = PickPlayerState.from(value)
    }

    /**
     * Cancels the opponent's card job and detaches the callback that would otherwise call
     * placeCardDown, then forgets the controller.
     */
    fun cancelCardPlay() {
        cardPlayer?.apply {
            cancelJobs()
            setCallback(null)
        }
        cardPlayer = null
    }

    fun requestRateOnPlay() {
        ratingEvent.value = OpenStoreEvent()
    }

    private fun setLayoutVisible(value: Boolean) {
        layoutVisibleLive.value = value
    }

    /**
     * Stops the card-play job and every timer but leaves taskQueue untouched; onCleared erases the
     * queue separately.
     */
    fun cancelPendingTasks() {
        cancelCardPlay()
        resetTask.cancel()
        cardsRevealTask.cancel()
        endTask.cancel()
        pendingTimer?.cancel()
        startTask.cancel()
    }

    /**
     * Clears the finished trick and decides who leads next. A winner id of -1 unblocks the UI for
     * the local player's tap. Any other id, or no recorded winner at all, blocks the UI and queues
     * the opponent's play.
     */
    private fun resolveTrick() {
        gameState.firstCard = -1
        gameState.secondCard = -1
        val winnerId = gameState.trickWinner?.playerId
        gameState.trickWinner = null
        when (winnerId) {
            -1 -> gameState.unblockUi()
            else -> {
                gameState.blockUi()
                schedulePlaceCards()
            }
        }
    }

    private fun setUpgradeVisible(value: Boolean) {
        upgradeLive.value = UpgradeState.from(value)
    }

    /**
     * An Either.Left leaves configuration unchanged, so the literal fallbacks keep applying; the
     * field is only written on the main thread.
     */
    private fun loadConfiguration() {
        addJob(launch {
            val either = configurationRepository.getLocalConfiguration()
            withContext(Dispatchers.Main) {
                when (either) {
                    is Either.Left -> {
                        val error = either.value
                        logInfo(logTag, "Can't load configuration: $error")
                    }
                    is Either.Right -> {
                        configuration = either.value
                        logDebug(logTag, "Configuration loaded: $configuration")
                    }
                }
            }
        })
    }

    /**
     * Refills both hands with one card each after a trick while the pile lasts. The local player
     * (wall) draws first, then the opponent, whose draw is where computeTrickCard may pick a
     * favourable card. Example: with 4 cards left, both sides draw and 2 remain.
     */
    private fun finishCardsRound() {
        gameState.blockUi()
        if (CardHelper.isEmptyArray(deck).not()) {
            val currentPlayer = gameState.wall
            val opponentPlayer = gameState.current
            // No hand is passed here, because only opponent 3's draw ever consults a hand.
            val currentT = computeTrickCard(currentPlayer, null)
            val opponentT = computeTrickCard(opponentPlayer, opponentHand)
            playerHand = CardHelper.appendCard(playerHand, currentT)
            opponentHand = CardHelper.appendCard(opponentHand, opponentT)
            sortHandIfNeeded()
            // Both drawn cards reach the view in a single DealtCards value.
            dealEvent.value = DealtCards.of(currentT, opponentT)
            cardsServedEvent.value = CardsServedEvent()
            SoundManager.instance.selectAndPlay(1)
        }
    }

    /**
     * Before a round starts, any starter other than the local player (-1) becomes 0, a placeholder
     * that setPlayerSelected later overwrites with the chosen opponent's index. The opponent
     * itself is cleared.
     */
    private fun resetTurn() {
        if (gameState.starterId != -1) {
            gameState.starterId = 0
            gameState.turnPlayerId = 0
        }
        gameState.current = null
    }

    private fun loadUser() {
        addJob(launch {
            val user = userRepository.getLocalUser()
            withContext(Dispatchers.Main) {
                onLocalUserLoaded(user)
            }
        })
    }

    /**
     * Reads the isShowLeftMenu preference; postGameStartIfNeeded uses it to decide whether to post
     * gameStartEvent.
     */
    val isSubscribed: Boolean
        get() = AppPreferences.getInstance().isShowLeftMenu

    private fun emitBackEvent() {
        backEvent.value = CloseMenuEvent()
    }

    private fun trackAppOpened() {
        val language = Locale.getDefault().language
        // An empty locale language is logged as N/A, so the parameter always carries a value.
        val safeLang = if (TextUtils.isEmpty(language)) "N/A" else language
        analytics.logEventWithParams("AppOpened", eventParams("lang" to safeLang))
    }

    /**
     * Only a win by a non-premium user can trigger the prompt. The first such win just stores the
     * current time. Later wins return true once at least upgradeIntervalMillis has passed, and
     * they restart the clock. Example: with stored time T, a win at T+6 days gives false, while a
     * win at T+7 days gives true and stores T+7 days.
     */
    private fun shouldShowUpgradeDialog(): Boolean {
        if (isPremiumUser().not() && playerWon) {
            val prefs = AppPreferences.getInstance()
            val last = prefs.lastTimeSeeUpgradeToPremium
            if (last == 0L) {
                prefs.setLastTimeSeeUpgradeToPremium(System.currentTimeMillis())
                logDebug(
                    logTag,
                    "Not showing upgrade dialog #2 | the last timestamp is 0L"
                )
                return false
            } else {
                val diff = System.currentTimeMillis() - last
                return if (diff >= upgradeIntervalMillis) {
                    prefs.setLastTimeSeeUpgradeToPremium(System.currentTimeMillis())
                    logDebug(
                        logTag,
                        "Upgrade dialog status: true | diff: $diff"
                    )
                    true
                } else {
                    logDebug(
                        logTag,
                        "Upgrade dialog status: false | diff: $diff"
                    )
                    false
                }
            }
        }
        logDebug(
            logTag,
            "Not showing upgrade dialog #1 | isPremium: ${isPremiumUser()}, current player won: $playerWon"
        )
        return false
    }

    private fun scheduleReset() {
        resetTask.schedule()
    }

    private fun trackRateResult(result: String) {
        logEventWithData(
            "EventRateResult",
            eventParams("result" to result)
        )
    }

    /**
     * Offline or premium users never see the interstitial. Otherwise the ad needs at least
     * adsAfterGameCount games (8 by default) and then a winning percentage roll. For example, at
     * 30% it shows after roughly three games in ten.
     */
    fun tryShowAdvert() {
        if (NetworkUtils.isOnline(getApplication()) && !isPremiumUser()) {
            if (AppPreferences.getInstance().gameCount < adsAfterGameCount()) {
                logDebug(logTag, "Not showing advert #2")
                return
            }
            if (ChanceRoll.rollPercent(getAdsPercentage())) {
                interstitialAd.call()
                return
            } else {
                logDebug(logTag, "Not showing advert #3")
            }
        } else {
            logDebug(logTag, "Not showing advert #1")
        }
    }

    /**
     * The share depends on consent. Personalized consent uses the configured personalized value or
     * 30; any other status uses the non-personalized value or 50. Clamping turns a configured 120
     * into 100 and -5 into 0.
     */
    private fun getAdsPercentage(): Int {
        val res: Int
        if (consentConnector.status == PrivateConsentStatus.PERSONALIZED) {
            res = configuration?.adsPercentagePersonalized ?: 30
        } else {
            res = configuration?.adsPercentageNonPersonalized ?: 50
        }
        return MathUtils.clamp(res, 0, 100)
    }

    fun requestRating() {
        showRateDialog()
    }

    fun setChoosePlayerVisible(value: Boolean?) {
        chooseDialogLive.value = ChooseDialogState.from(value)
    }

    /**
     * 0 while no deck exists yet.
     */
    val deckSize: Int
        get() = deck?.size ?: 0

    /**
     * Full restart: gameState is reset, both end dialogs are closed, and a fresh deal follows.
     * startNextGame differs by calling advance instead of reset.
     */
    fun startNewGameManually() {
        logDebug(logTag, "newGame()")
        log("# newGame()")
        SoundManager.instance.selectAndPlay(3)
        gameState.reset()
        wonDialogLive.value = GameEndState(false)
        showEndEvent.value = RankUpState(false)
        initGame()
        postNewGameEvent()
    }

    /**
     * Every condition must hold: at least 20 games, not rated yet, fewer than 3 showings, 30 days
     * since the last one, the player's score ahead, hand points of 40 or more, and a strong hand.
     */
    fun checkHeartRateIcon() {
        val prefs = AppPreferences.getInstance()
        if (prefs.gameCount >= 20 && prefs.isShowFeedbackHeartDialog) {
            val shownCount = prefs.feedbackHeartDialogShownCount
            if (shownCount < 3) {
                val lastShown = prefs.lastTimeHeartRateDialogShown
                if (lastShown == 0L || System.currentTimeMillis() - lastShown >= 2592000000L) {
                    val currentPlayer = gameState.wall
                    val currentPlayerWinningTricks =
                        currentPlayer?.score ?: 0
                    val otherPlayer = gameState.current
                    val otherPlayerTricks = otherPlayer?.score ?: 0
                    if (currentPlayerWinningTricks > otherPlayerTricks) {
                        // Sums CardHelper.getCardRank over the hand against the threshold of 40;
                        // for example, ranks 11, 10, 10, 4 and 5 add up to exactly 40.
                        var points = 0
                        playerHand?.forEach { card ->
                            val x = CardHelper.getCardRank(card)
                            points += x
                        }
                        val hasAq = playerHand?.let {
                            CardHelper.hasCombination(it)
                        } ?: false
                        if (points >= 40 && hasAq) {
                            // Both limits are updated as soon as the icon is offered, not when the
                            // user acts on it.
                            prefs.setLastTimeHeartRateDialogShown(System.currentTimeMillis())
                            prefs.setFeedbackHeartDialogShownCount(shownCount + 1)
                            logEvent("ShowHeartRateIcon")
                            heartIconLive.value = true
                        }
                    }
                }
            }
        }
    }

    /**
     * With an opponent already chosen, the user is asked to confirm instead; only a table without
     * an opponent restarts straight away.
     */
    fun requestNewGame() {
        log("# GA newGameManually()")
        emitBackEvent()
        if (gameState.current != null) {
            navigationEvent.value = DialogEvent.create(DialogEvent.CONFIRM_NEW_GAME)
            return
        }
        analytics.logEvent("NewGameManually")
        taskQueue.erase()
        showProgressDialog.value = AlertEvent()
        startGameManually()
    }

    /**
     * Only opens the game info dialog; startTask and showChooseDialog both reach it.
     */
    private fun startNewGameWithUpgrade() {
        navigationEvent.value = DialogEvent.create(DialogEvent.GAME_INFO)
    }

    /**
     * Starts the next round of the same match. It calls gameState.advance instead of reset, deals
     * again and may show an interstitial.
     */
    fun startNextGame() {
        logDebug(logTag, "nextGame()")
        log("# nextGame()")
        SoundManager.instance.selectAndPlay(3)
        gameState.advance()
        initGame()
        postNewGameEvent()
        tryShowAdvert()
    }

    /**
     * Rebuilds the full deck and reshuffles until CardHelper.isValidShuffle accepts the order, so
     * a rejected order never reaches the deal.
     */
    private fun shuffleDeck() {
        deck = DeckFactory.createDeck()
        deck = shuffleCards(deck!!)
        while (!CardHelper.isValidShuffle(deck!!)) {
            deck = shuffleCards(deck!!)
        }
        cardsServedEvent.value = CardsServedEvent()
    }

    /**
     * Dispatches EVENT_CARDS_TAKEN after a scaled 250 ms, which then runs onCardsTaken.
     */
    fun notifyCardsTaken() {
        taskQueue.postQueue(object : MessageHandler.KeyedRunnable("NOTIFY_CARDS_TAKEN") {
            override fun execute(messageId: String) {
                taskQueue.ack(messageId)
                gameEventBus.dispatchEvent(EventBus.EVENT_CARDS_TAKEN)
            }
        }, CardHelper.scaleByMultiplier(250L))
    }

    /**
     * Shuffles a list copy, so the array passed in keeps its order.
     */
    private fun shuffleCards(cards: IntArray): IntArray {
        val cardsZeroList = cards.toMutableList()
        cardsZeroList.shuffle()
        return CardHelper.toIntArray(cardsZeroList)!!
    }

    /**
     * Game-count threshold for interstitials: the configured value, or 8 while no configuration is
     * loaded.
     */
    private fun adsAfterGameCount(): Int {
        val configuration = configuration
        return configuration?.advertisementAfterGameCount
            ?: 8
    }

    /**
     * Reached when both hands are empty. It resets the trick fields and dispatches
     * EVENT_ROUND_END, which hands scoring to onGameEnd.
     */
    private fun clearCurrentState() {
        gameState.firstCard = -1
        gameState.secondCard = -1
        gameState.trickWinner = null
        gameEventBus.dispatchEvent(EventBus.EVENT_ROUND_END)
    }

    fun clearHeartIcon() {
        heartIconLive.value = false
    }

    /**
     * Sorting only runs for a hand that holds cards, since sortPlayerHand dereferences playerHand.
     */
    private fun sortHandIfNeeded() {
        if (!CardHelper.isEmptyArray(playerHand)) {
            sortPlayerHand()
        }
    }

    /**
     * Clearing the flag first means each stored request triggers the version dialog once.
     */
    fun checkForUpdate() {
        AppPreferences.getInstance().setUpdateRequired(false)
        triggerApiVersionDialog()
    }

    /**
     * Checks the local bid against the opponent's (0 means pass); it needs an opponent, because it
     * dereferences gameState.current. When starterId is not -1: after an opponent bid of 4 only a
     * pass is allowed, a pass after an opponent pass is rejected, and any other bid must beat
     * theirs (against 2, a bid of 2 fails and 3 passes). A bid of 4 also needs a partner card in
     * hand.
     */
    fun canBid(bid: Int): Boolean {
        val otherPlayer = gameState.current
        val otherPlayerBid = otherPlayer!!.bid

        if (gameState.starterId != -1) {
            if (otherPlayerBid == 4 && bid != 0) {
                showToast(R.string.txt_opponent_player_bid_max_toast)
                return false
            } else if (otherPlayerBid == 0 && bid == 0) {
                showToast(R.string.txt_you_must_bid_at_least, 1)
                return false
            } else if (bid != 0) {
                if (bid <= otherPlayerBid) {
                    showToast(R.string.txt_you_must_bid_over, otherPlayerBid)
                    return false
                }
            }
        }
        if (bid == 4) {
            val hasAnn = HandRules.hasPartnerCard(playerHand!!)
            if (hasAnn.not()) {
                showToast(R.string.txt_cant_bid_ann_required, 4)
                return false
            }
        }
        return true
    }

    /**
     * After a scaled 500 ms, asks the opponent's controller for a card. It uses the hands and pile
     * as they are when the task runs, not when it was posted.
     */
    private fun schedulePlaceCards() {
        taskQueue.postQueue(object : MessageHandler.KeyedRunnable("PLACE_CARDS") {
            override fun execute(messageId: String) {
                taskQueue.ack(messageId)
                startCardPlay(
                    playerHand,
                    opponentHand,
                    deck
                )
                log("# placeCard()")
            }
        }, CardHelper.scaleByMultiplier(500L))
    }

    /**
     * playerIndex selects the opponent. When the starter isn't the local player, it also becomes
     * starter and turn holder, which replaces the placeholder 0 set by initGame or resetTurn. The
     * opponent then computes its bid from its own hand.
     */
    fun setPlayerSelected(playerIndex: Int) {
        gameState.setCurrentByType(playerIndex)

        if (gameState.starterId != -1) {
            gameState.starterId = playerIndex
            gameState.turnPlayerId = playerIndex
        }

        val otherPlayer = gameState.current
        val playerBid = otherPlayer!!.calculateBid(opponentHand!!)
        otherPlayer.bid = playerBid

        logDebug(logTag, "Opponent player bid: $playerBid")

        analytics.logEventWithParams(
            "PlayerSelected",
            eventParams("player_name" to getPlayerName(otherPlayer))
        )
        postPickPlayerDialog(false)
    }

    /**
     * Counts the game in preferences before anything else, so the offline check below and later ad
     * checks see the new count. When turnPlayerId is -1 the local player leads and the UI waits
     * for a tap; otherwise the opponent's lead is queued after a scaled second.
     */
    fun startGame() {
        logDebug(logTag, "startGame()")
        log("# GA startGame()")
        setLayoutVisible(false)
        setUpgradeVisible(false)
        val prefs = AppPreferences.getInstance()
        val gameCount = prefs.gameCount + 1
        prefs.setGameCount(gameCount)
        if (gameState.turnPlayerId == -1) {
            showToast(R.string.txt_start_the_game)
            gameState.unblockUi()
            // onShowCard only accepts a card while isUiBlocked is true, so the flag is set again
            // after unblockUi.
            gameState.isUiBlocked = true
        } else {
            val opponent = gameState.current
            showToast(R.string.txt_opponent_player_bid_game_start, opponent!!.bid)
            taskQueue.postQueue(object : MessageHandler.KeyedRunnable("START_GAME") {
                override fun execute(messageId: String) {
                    taskQueue.ack(messageId)
                    gameState.isUiBlocked = true
                    schedulePlaceCards()
                }
            }, CardHelper.scaleByMultiplier(1000L))
        }
        // Stores the opponent's id; showChooseDialog treats a stored -1 as never having played.
        val opponent = gameState.current
        if (opponent != null) {
            prefs.setLastGamePlay(opponent.playerId)
        }
        // Returning here also skips the info-dialog timer whenever the offline dialog is shown.
        if (gameCount >= 1 && !interstitialShown && !NetworkUtils.isOnline(getApplication())) {
            interstitialShown = true
            navigationEvent.value = DialogEvent(DialogEvent.NO_CONNECTION)
            return
        }
        if (prefs.isShowInfoDialog) {
            startTask.schedule()
        }
    }

    /**
     * Cancels the jobs of any previous controller before replacing it. A callback result of -1
     * means no card was chosen and is only logged; any other card is placed under the opponent's
     * id.
     */
    private fun startCardPlay(
        playerHand: IntArray?,
        opponentHand: IntArray?,
        deck: IntArray?
    ) {
        cardPlayer?.cancelJobs()
        val game = gameState.current
        val userType = game!!.playerId
        val currentPlayer = gameState.wall
        val playingPlayer = currentPlayer!!.hand
        val leadCard = gameState.firstCard
        val ctx = CardPlayController(
            game,
            playerHand!!,
            opponentHand!!,
            playingPlayer,
            deck,
            leadCard,
            gameState
        )
        cardPlayer = ctx
        ctx.setCallback(object : PlayCallback {
            override fun onDone(result: Int) {
                when (result) {
                    -1 -> logDebug(
                        logTag,
                        "Unable to process card: $result"
                    )
                    else -> placeCardDown(userType, result)
                }
            }
        })
        cardPlayer?.launchCardDrop()
    }

    fun setNewGameLive(value: Boolean) {
        upgradeShownLive.value = value
    }

    /**
     * Ranks are compared by requiredXp only, so an equal threshold counts as no rank-up.
     */
    private fun isRankHigher(oldUserRank: UserRank, currUserRank: UserRank): Boolean {
        return currUserRank.requiredXp > oldUserRank.requiredXp
    }

    /**
     * Blocks input and shows the placed card at once, but the rules step (EVENT_CARD_DOWN into
     * onCardDown) runs only after a scaled 400 ms. The flag sent is true only for id -1, and the
     * task key carries the id.
     */
    fun placeCardDown(currentPlayer: Int, cardIndex: Int) {
        gameState.blockUi()

        placeCardDownEvent.value = PlacedCard.of(currentPlayer, cardIndex)
        taskQueue.postQueue(object : MessageHandler.KeyedRunnable("PLACE_CARD_DOWN_$currentPlayer") {
            override fun execute(messageId: String) {
                taskQueue.ack(messageId)
                gameEventBus.dispatchEvent(EventBus.EVENT_CARD_DOWN, currentPlayer == -1, cardIndex)
            }
        }, CardHelper.scaleByMultiplier(400L))
    }

    // Draws the next card for a player; opponent 3 sometimes cheats by picking a card that suits its hand.
    private fun computeTrickCard(otherPlayer: CpuPlayer?, other: IntArray?): Int {
        // Every path draws from the pile; the plain path reads its last element.
        if (otherPlayer == null) {
            throw IllegalStateException("Other player can't be null")
        }
        val userType = otherPlayer.playerId
        // Every player other than 3 always draws the last card, and opponent 3 does too whenever
        // the coin flip comes up false.
        if (userType != 3 || !CardHelper.randomBoolean()) {
            return addCardToHand(deck!![deck!!.size - 1])
        }
        logDebug(
            logTag,
            "---------------------- \u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193\u2193"
        )
        logDebug(logTag, "~~ trick!")

        val trumpCard = gameState.trumpSuit
        // Splits the opponent's hand into groups by suit, with the trump suit passed in; each
        // group reports its cards, its suit and whether it was already announced.
        val trickPlays = HandRules.splitIntoGroups(other!!, -1, trumpCard)
        if (CardHelper.randomBoolean()) {
            logDebug(
                logTag,
                "Trying to ack an announcement"
            )
            for (announcement in trickPlays) {
                // For an unannounced group holding a rank-3 card, the pile is searched for a
                // rank-4 card, and the other way round; the first match found is drawn.
                if (announcement.isAnnounced.not()
                ) {
                    val trickCards =
                        announcement.cards
                    if (HandRules.findByRank(
                            trickCards,
                            3
                        ) != -1
                    ) {
                        val trumpQ =
                            HandRules.findByRank(deck!!, 4)
                        if (trumpQ != -1) {
                            logDebug(
                                logTag,
                                "~trick, found ann pair: value 4"
                            )
                            return addCardToHand(trumpQ)
                        }
                    } else if (HandRules.findByRank(
                            trickCards,
                            4
                        ) != -1
                    ) {
                        val trumpQ =
                            HandRules.findByRank(deck!!, 3)
                        if (trumpQ != -1) {
                            logDebug(
                                logTag,
                                "~trick, found ann pair: value 3"
                            )
                            return addCardToHand(trumpQ)
                        }
                    }
                }
            }
        }

        // Second coin flip: either the pile's highest card in a suit whose top card in hand lacks
        // rank 11, or the pile's highest trump.
        if (CardHelper.randomBoolean()) {
            logDebug(
                logTag,
                "Getting highest card"
            )
            for (trickPlay in trickPlays) {
                val trickCards = trickPlay.cards
                val fugare =
                    HandRules.findHighestInSuit(trickCards, trickPlay.suit)
                val isAss = CardHelper.getCardRank(fugare) == 11
                if (isAss.not()) {
                    val bestCard =
                        HandRules.findHighestInSuit(deck!!, trickPlay.suit)
                    if (bestCard != -1) {
                        logDebug(
                            logTag,
                            "Found iber card ~trick! ${CardHelper.getCardName(bestCard)!!}"
                        )
                        return addCardToHand(bestCard)
                    }
                }
            }
        } else {
            logDebug(
                logTag,
                "Trying to return the highest tromf"
            )
            val highestTromf = HandRules.findHighestInSuit(deck!!, trumpCard)
            if (highestTromf != -1) {
                logDebug(
                    logTag,
                    "Found highest tromf! ~trick | ${CardHelper.getCardName(
                        highestTromf
                    )!!}"
                )
                return addCardToHand(highestTromf)
            }
        }

        // Fallback when no targeted card turned up: the highest card left in the pile.
        val bestIber = HandRules.findHighestCard(deck!!)
        logDebug(
            logTag,
            "Returning biggest card from deck | ${CardHelper.getCardName(bestIber)!!}"
        )
        return addCardToHand(bestIber)
    }

    /**
     * Deals the first 8 cards of the pile and keeps the rest as the new pile; a pile under 8 cards
     * gives a negative array size and throws. Example: 32 cards become an 8-card hand and a
     * 24-card pile.
     */
    fun drawTrickCards(): IntArray {
        val hand = IntArray(8)
        val deck = deck!!.toMutableList()
        var index = 0
        for (value in deck) {
            hand[index] = value
            deck[index] = -1
            index++
            if (index >= 8) {
                break
            }
        }
        val remaining = this.deck!!.size - 8
        val rest = IntArray(remaining)
        System.arraycopy(this.deck!!, 8, rest, 0, remaining)
        this.deck = rest
        return hand
    }

    /**
     * Removes the card from the pile by value and returns it unchanged; the caller appends it to a
     * hand.
     */
    private fun addCardToHand(card: Int): Int {
        deck = CardHelper.removeCard(deck!!, card)
        return card
    }

    /**
     * Needs a recorded trick winner. After a scaled 250 ms it takes one of three paths: both hands
     * empty ends the round, an empty pile with cards left leads the next trick directly, and
     * otherwise both sides draw first.
     */
    fun onCardsTaken() {
        tricksEvent.value = CardsTakenEvent()
        val trickWinner = gameState.trickWinner
        if (trickWinner!!.playerId == -1 && upgradeShownLive.value == false) {
            upgradeShownLive.value = true
        }
        taskQueue.postQueue(object : MessageHandler.KeyedRunnable("CARDS_TAKEN") {
            override fun execute(messageId: String) {
                taskQueue.ack(messageId)
                if (CardHelper.isEmptyArray(playerHand) && CardHelper.isEmptyArray(opponentHand)) {
                    clearCurrentState()
                    return
                }
                if ((deck?.size ?: 0) == 0) {
                    resolveTrick()
                    return
                }
                finishCardsRound()
            }
        }, CardHelper.scaleByMultiplier(250L))
    }

    /**
     * Routes private bus codes to their handlers; any other code is ignored.
     */
    override fun onEvent(eventCode: Int, vararg data: Any) {
        log("# GA onEvent() | $eventCode")

        when (eventCode) {
            EventBus.EVENT_SHOW_CARD -> onShowCard(*data)
            EventBus.EVENT_CARD_DOWN -> onCardDown(*data)
            EventBus.EVENT_ANNOUNCEMENT -> onAnnouncementEvent(*data)
            EventBus.EVENT_TURN_END -> onTurnEnd()
            EventBus.EVENT_CARDS_TAKEN -> onCardsTaken()
            EventBus.EVENT_ROUND_END -> onGameEnd()
        }
    }

    /**
     * Scores a finished round. Trick points are divided by 33 with integer division, so 70 points
     * give 2. The bidding starter (the local player when starterId is -1, otherwise the opponent)
     * scores minus its bid when bid × 33 exceeds its points: bid 3 with 90 points gives -3, since
     * 99 > 90. The game ends once either score reaches 15 and the scores differ; a tie at 15 or
     * more plays on.
     */
    private fun onGameEnd() {
        logDebug(logTag, "onGameEnd()")
        val currentPlayer = gameState.wall
        val otherPlayer = gameState.current
        val prevCurrentHP = currentPlayer!!.score
        val prevOtherHP = otherPlayer!!.score

        currentPlayer.oldScore = prevCurrentHP
        otherPlayer.oldScore = prevOtherHP

        val currentPlayerTrickPoints = currentPlayer.getTotalPoints()
        val otherPlayerTrickPoints = otherPlayer.getTotalPoints()

        var currGameRawPoints = currentPlayerTrickPoints / 33
        var otherGameRawPoints = otherPlayerTrickPoints / 33

        if (gameState.starterId == -1) {
            if ((currentPlayer.bid * 33) > currentPlayerTrickPoints) {
                currGameRawPoints = -currentPlayer.bid
            }
        } else {
            if ((otherPlayer.bid * 33) > otherPlayerTrickPoints) {
                otherGameRawPoints = -otherPlayer.bid
            }
        }

        logDebug(
            logTag,
            "onGameEnd() | the game was stared by: ${gameState.starterId}"
        )
        logDebug(
            logTag,
            "onGameEnd() | current player total: $currentPlayerTrickPoints, opponent player total score: $otherPlayerTrickPoints"
        )
        logDebug(
            logTag,
            "onGameEnd() | current player old score: $prevCurrentHP, new score: $currGameRawPoints | opp old score: $prevOtherHP, opp new score: $otherGameRawPoints"
        )
        logDebug(
            logTag,
            "onGameEnd() | current player bid: ${currentPlayer.bid}, opp bid: ${otherPlayer.bid}"
        )

        val newCurrentHP = prevCurrentHP + currGameRawPoints
        val newOtherHP = prevOtherHP + otherGameRawPoints

        currentPlayer.score = newCurrentHP
        otherPlayer.score = newOtherHP
        gameState.roundsPlayed = gameState.roundsPlayed + 1

        val currentScore = currentPlayer.score
        val otherScore = otherPlayer.score
        if (currentScore >= 15 || otherScore >= 15) {
            if (currentScore != otherScore) {
                handleGameWinner(otherPlayer, currentScore, otherScore)
                return
            }
            logDebug(logTag, "The party goes on!")
        }
        feedbackLive.value = RoundEndState(true)
    }

    /**
     * Applies the local bid and settles the starter. If the local player started, a pass or a
     * lower bid makes the opponent raise by one (to 1 over a pass) and take the start; if the
     * raise would exceed 4 it keeps its own bid. Otherwise the opponent passes. If the opponent
     * started, only a strictly higher local bid takes the start. Example: local 2 against 3 leaves
     * the opponent at 3 with the start.
     */
    private fun onBidMade(playerId: Int, bid: Int) {
        logDebug(logTag, "bid made | playerId: $playerId")
        val currentPlayer = gameState.getPlayerById(playerId) as CurrentPlayer
        currentPlayer.bid = bid
        val otherPlayer = gameState.current

        logDebug(
            logTag,
            "Current player bid#1: ${currentPlayer.bid}, other player bid: ${otherPlayer!!.bid}"
        )

        if (gameState.starterId == -1) {
            if (bid == 0 || otherPlayer.bid > bid) {
                var otherBid = if (bid == 0) 1 else bid + 1
                if (otherBid > 4) {
                    otherBid = otherPlayer.bid
                }
                otherPlayer.bid = otherBid
                logDebug(logTag, "player start swap #1")
                gameState.starterId = otherPlayer.playerId
                gameState.turnPlayerId = otherPlayer.playerId
            } else {
                logDebug(
                    logTag,
                    "Overring other players bid to PASS"
                )
                otherPlayer.bid = 0
            }
        } else {
            if (bid > otherPlayer.bid) {
                logDebug(logTag, "player start swap #2")
                gameState.starterId = playerId
                gameState.turnPlayerId = playerId
            }
        }

        analytics.logEventWithParams(
            "BidMade",
            eventParams("bid_value" to currentPlayer.bid.toString())
        )

        logDebug(
            logTag,
            "Current player bid#2: ${currentPlayer.bid}, other player bid: ${otherPlayer.bid}"
        )

        startGame()
        bidAd.call()
    }

    /**
     * data holds whether the local player played, plus the card code. The first card of a game
     * logs GameStarted once and may offer the heart icon. A lead sets the trump suit if none
     * exists yet, scores any announcement from the leader's hand and passes the turn; a second
     * card completes the trick.
     */
    private fun onCardDown(vararg data: Any?) {
        val isCurrentPlayer = data[0] as Boolean
        val cardIndex = data[1] as Int

        SoundManager.instance.selectAndPlay(2)
        logDebug(logTag, "onCardDown | isCurrentPlayer: $isCurrentPlayer, $cardIndex")
        if (gameState.canPlay) {
            analytics.logEventWithParams(
                "GameStarted",
                eventParams("player_name" to getPlayerName(gameState.current))
            )
            gameState.canPlay = false
            checkHeartRateIcon()
        }
        if (gameState.firstCard == -1) {
            gameState.firstCard = cardIndex
            if (gameState.trumpSuit == -1) {
                val playerTrump = CardHelper.getSuit(cardIndex)
                gameState.trumpSuit = playerTrump
                heartRateLive.value = TrumpState.of(playerTrump)
            }
            val isPlayerCard = isCurrentPlayer
            val playerCards = if (isPlayerCard) playerHand else opponentHand
            val announcement =
                HandRules.scoreGroup(
                    gameState,
                    playerCards,
                    cardIndex
                )
            if (announcement != 0) {
                val announcingPlayer = if (isCurrentPlayer) -1 else gameState.current!!.playerId
                // Calling onEvent directly records the announcement before the turn changes below.
                onEvent(EventBus.EVENT_ANNOUNCEMENT, announcingPlayer, announcement)
            }
            val newUserType = if (isCurrentPlayer) gameState.current!!.playerId else -1
            logDebug(
                logTag,
                "Switching player turns, old: ${gameState.turnPlayerId}, new: $newUserType"
            )
            gameState.turnPlayerId = newUserType
            // After an opponent lead the UI opens for the local answer; after a local lead the
            // opponent's reply is queued.
            if (isCurrentPlayer.not()) {
                gameState.unblockUi()
            } else {
                schedulePlaceCards()
            }
        } else {
            gameState.secondCard = cardIndex
            gameEventBus.dispatchEvent(EventBus.EVENT_TURN_END)
        }
    }

    /**
     * Filters a tapped card: the first condition that holds is logged and stops the card, and only
     * the last branch forwards it to the view as CardDown.
     */
    private fun onShowCard(vararg data: Any?) {
        val isLayoutVisible = layoutVisibleLive.value == true
        when {
            isLayoutVisible -> logInfo(
                logTag,
                "Can't show card, the layout is visible"
            )
            gameState.isUiBlocked.not() -> logInfo(
                logTag,
                "Unable to show card, the game was not started!"
            )
            gameState.turnPlayerId != -1 -> logInfo(
                logTag,
                "Can't place card down, not player's turn!"
            )
            // With the deck empty the card must follow the lead: beat it, follow its suit, or trump.
            HandRules.compareCard(data[0] as Int, gameState.firstCard, gameState.trumpSuit, deck, playerHand!!) != 1 -> logInfo(
                logTag,
                "Can't place card down, it breaks the follow rules!"
            )
            else -> {
                val cardIndex = data[0] as Int
                cardDownEvent.value = CardDown.of(cardIndex)
            }
        }
    }

    /**
     * data holds the announcing player's id (-1 for the local player) and the value
     * HandRules.scoreGroup returned.
     */
    private fun onAnnouncementEvent(vararg data: Any?) {
        logDebug(logTag, "onAnnouncement()")
        val playerId = data[0] as Int
        val announcement = data[1] as Int

        announcementEvent.value = Announcement.of(playerId, announcement)
        gameState.getPlayerById(playerId)!!.addAnnouncement(announcement)
    }

    /**
     * Decides the trick. turnPlayerId now names the second player, because onCardDown switched it
     * after the lead, so the other player led. pickBetterCard gets the leader's id with the lead
     * card, then the second id with the second card. The winner becomes trickWinner and turn
     * holder. A swap then makes currentT the local player's card before both hands drop their
     * card.
     */
    private fun onTurnEnd() {
        logDebug(logTag, "onEventTurnEnd()")
        gameState.blockUi()
        var currentT = gameState.firstCard
        var otherT = gameState.secondCard
        val tempCurrentPlayerType = gameState.turnPlayerId
        val oldCurrentPlayer =
            if (tempCurrentPlayerType == -1) gameState.wall else gameState.current
        val oldCurrentPlayerValue = oldCurrentPlayer!!.playerId
        val oldOtherPlayer =
            if (oldCurrentPlayer.playerId == -1) gameState.current else gameState.wall
        val oldOtherPlayerValue = oldOtherPlayer!!.playerId
        val winningPlayer =
            HandRules.pickBetterCard(
                gameState,
                oldOtherPlayerValue,
                currentT,
                oldCurrentPlayerValue,
                otherT
            )
        val newCurrentPlayer = if (winningPlayer == -1) gameState.wall else gameState.current
        gameState.trickWinner = newCurrentPlayer
        val newCurrentPlayerType = newCurrentPlayer!!.playerId
        logDebug(
            logTag,
            "Switching player turns, old: ${gameState.turnPlayerId}, new: $newCurrentPlayerType"
        )
        gameState.turnPlayerId = newCurrentPlayerType

        if (oldCurrentPlayerValue == -1) {
            val oldT = otherT
            otherT = currentT
            currentT = oldT
        }

        playerHand = CardHelper.removeCard(playerHand!!, currentT)
        opponentHand = CardHelper.removeCard(opponentHand!!, otherT)

        sortHandIfNeeded()

        // The pause after a local answer is shorter than after the opponent's: 150 against 550 ms
        // before scaling.
        val delay = if (tempCurrentPlayerType == -1) 150L else 550L

        taskQueue.postQueue(object : MessageHandler.KeyedRunnable("TURN_END") {
            override fun execute(messageId: String) {
                taskQueue.ack(messageId)
                turnEndEvent.value = TurnEndEvent()
            }
        }, CardHelper.scaleByMultiplier(delay))
    }

    fun onRateClosed() {
        clearHeartIcon()
        trackRateResult("Rate closed")
    }

    fun onRateOnPlay() {
        clearHeartIcon()
        requestRateOnPlay()
        // Only this choice turns off future heart prompts, via the isShowFeedbackHeartDialog
        // preference.
        AppPreferences.getInstance().setShowFeedbackHeartDialog(false)
        trackRateResult("Rate on Google Play")
    }

    fun onFeedback() {
        clearHeartIcon()
        trackRateResult("Feedback")
    }

    fun onHeartRateFeedback() {
        clearHeartIcon()
        CardHelper.sendFeedbackEmail(null, "heart", isPremiumUser(),
            null, startActivity)
        trackRateResult("Feedback")
    }

    fun openMenu() {
        scheduleReset()
        postMenuEvent()
    }

    fun postNewGameEvent() {
        newGameEvent.value = NewGameEvent()
    }

    /**
     * The upgrade check runs after the restart and still reads playerWon from the game that just
     * ended, because startNewGameManually doesn't change it.
     */
    fun nextGameAfterFeedback() {
        startNewGameManually()
        if (shouldShowUpgradeDialog()) {
            navigationEvent.value = DialogEvent.create(DialogEvent.UPGRADE)
        }
    }

    fun onRoundEndDismissed() {
        feedbackLive.value = null
        startNextGame()
    }

    /**
     * With an opponent set, the bid chooser opens next; with none, the turn is reset and the
     * reveal timer shows the table again.
     */
    fun onPlayerChoiceDismissed() {
        pickPlayerLive.value = null
        if (gameState.current != null) {
            setChoosePlayerVisible(true)
            return
        }
        logDebug(logTag, "on choose player dialog cancelled!")
        resetTurn()
        cardsRevealTask.schedule()
    }

    fun openAbout() {
        emitBackEvent()
        startActivity.value = NavigationCommand(ActivityAbout::class.java)
    }

    fun openLeaderboard() {
        emitBackEvent()
        startActivity.value = NavigationCommand(ActivityLeaderboard::class.java)
    }

    fun showIngameStats() {
        // Stats are only offered while an opponent is set.
        if (!gameState.hasCurrent()) return
        logEvent("ShowIngameStats")
        navigationEvent.value = DialogEvent.create(DialogEvent.INGAME_STATS)
    }

    fun onHeartRateClick() {
        logEvent("HeartRateClick")
        navigationEvent.value = DialogEvent.create(DialogEvent.HEART_RATE)
    }

    fun showScoreScreen() {
        navigationEvent.value = DialogEvent.create(DialogEvent.SCORE)
    }

    fun showRateDialog() {
        ratingEvent.value = RateDialogEvent.create()
    }

    fun showStatsEvent() {
        navigationEvent.value = DialogEvent.create(DialogEvent.STATS)
    }

    /**
     * Drops pending card play and queued steps and shows progress; after a scaled 500 ms it hides
     * progress and restarts.
     */
    fun startGameManually() {
        cancelCardPlay()
        taskQueue.erase()
        showProgressDialog.value = AlertEvent()
        taskQueue.postQueue(object : MessageHandler.KeyedRunnable("START_GAME_MANUALLY") {
            override fun execute(messageId: String) {
                taskQueue.ack(messageId)
                showProgressDialog.value = null
                startNewGameManually()
            }
        }, CardHelper.scaleByMultiplier(500L))
    }

    fun resumeTasks() {
        // Hands every queued task to taskQueue.runAll.
        taskQueue.runAll()
    }

    /**
     * Hides the bid chooser, then applies the bid on a timer as a bid from the local player, id
     * -1.
     */
    fun onBidSelected(bid: Int) {
        pickPlayerState()
        pendingTimer = object : DelayedRunnable() {
            override fun run() {
                setLoading(true)
                onBidMade(-1, bid)
            }
        }
        pendingTimer!!.schedule()
    }

    /**
     * Shows the table again after a 300 ms timer; resetTurn only runs before the first round has
     * been played.
     */
    fun restoreLayouts() {
        pendingTimer = object : DelayedRunnable(300L) {
            override fun run() {
                setLayoutVisible(true)
                setUpgradeVisible(true)
                setLoading(true)
                if (gameState.roundsPlayed == 0) {
                    resetTurn()
                }
            }
        }
        pendingTimer!!.schedule()
    }

    fun clearChooseDialog() {
        chooseDialogLive.value = null
    }

    fun showCard(cardIndex: Int) {
        gameEventBus.dispatchEvent(EventBus.EVENT_SHOW_CARD, cardIndex)
    }

    /**
     * Leads the next trick from the winner recorded in gameState, after the draw.
     */
    fun onCardsServed() {
        logDebug(logTag, "onCardsServed()")
        resolveTrick()
    }

    fun openSettings() {
        scheduleReset()

        val bundle = Bundle()
        // Settings learn whether a game is running through KEY_IS_GAME_IN_PROGRESS.
        bundle.putBoolean("KEY_IS_GAME_IN_PROGRESS", gameState.hasCurrent())
        startActivity.value = NavigationCommand(ActivitySettings::class.java, bundle)
    }

    /**
     * Sorts a list copy with PriorityComparator and stores the result as a new array.
     */
    fun sortPlayerHand() {
        val cardsList = CardHelper.toIntList(
            playerHand!!
        )
        Collections.sort(cardsList, PriorityComparator())
        playerHand = CardHelper.toIntArray(cardsList)
    }

    fun onPlayerSelectedAgain() {
        setUpgradeVisible(false)
        setLoading(false)
        scheduleReset()

        if (gameState.current == null) {
            postPickPlayerDialog(true)
        } else {
            // The opponent is kept from the last round, so its bid dialog opens.
            setChoosePlayerVisible(true)
        }
    }

    fun pickPlayerState() {
        chooseDialogLive.value = ChooseDialogState.hidden()
    }

    /**
     * lastGamePlay stays -1 until startGame records an opponent, so only a user with no opponent
     * who never started a game sees the first-time info.
     */
    fun showChooseDialog() {
        val game = gameState.current
        val d = AppPreferences.getInstance().lastGamePlay
        if (game == null && d == -1) {
            navigationEvent.value = DialogEvent.create(DialogEvent.FIRST_TIME_INFO)
        } else {
            emitBackEvent()
            startNewGameWithUpgrade()
        }
    }

    /**
     * Maps opponent ids 1, 2 and 3 to display names and anything else to Unknown; the result goes
     * into analytics events, and a null player throws.
     */
    fun getPlayerName(player: CpuPlayer?): String {
        if (player == null) {
            throw IllegalStateException("Can't get player name, it's null")
        }
        return when (player.playerId) {
            1 -> "Andrew"
            2 -> "Linda"
            3 -> "John"
            else -> "Unknown"
        }
    }

    private fun setLoading(value: Boolean) {
        loadingLive.value = value
    }

    fun postGameStartIfNeeded() {
        if (isSubscribed) {
            gameStartEvent.value = GameStartEvent()
        }
    }

    fun resetFeature() {
        featureEvent.value = ResetFeatureEvent()
    }

    fun resetScore() {
        scoreEvent.value = ResetScoreEvent()
    }

    /**
     * Deals a new round: blocks the UI, shuffles, gives 8 cards to each side and sorts the local
     * hand. After the first round the opponent bids again and the starter alternates: if the local
     * player (-1) began the first round, the opponent begins now, and the reverse. In the first
     * round, a user with fewer than 3 games always starts; otherwise a coin flip yields -1 or the
     * placeholder 0.
     */
    fun initGame() {
        logDebug(logTag, "gameInit()")
        log("# GA gameInit()")
        // Cleared so that onShowCard rejects taps until startGame sets the flag.
        gameState.isUiBlocked = false
        gameState.blockUi()
        shuffleDeck()
        playerHand = drawTrickCards()
        opponentHand = drawTrickCards()
        sortHandIfNeeded()
        if (gameState.roundsPlayed != 0) {
            val otherPlayer = gameState.current
            val otherBid = otherPlayer!!.calculateBid(opponentHand!!)
            otherPlayer.bid = otherBid
            logDebug(logTag, "gameInit() | Other player bid: $otherBid")
        }
        var starter = if (gameState.roundsPlayed != 0) {
            if (gameState.firstStarterId == -1) gameState.current!!.playerId else -1
        } else if (AppPreferences.getInstance().gameCount >= 3) {
            0
        } else {
            -1
        }
        if (starter == 0) {
            starter = if (!CardHelper.randomBoolean()) 0 else -1
        }
        gameState.starterId = starter
        gameState.turnPlayerId = starter
        gameState.firstStarterId = starter
        logDebug(logTag, "Game count: ${AppPreferences.getInstance().gameCount}, PLAYER: $starter")
        setLayoutVisible(true)
        setUpgradeVisible(true)
        heartRateLive.value = TrumpState.none()
        setNewGameLive(false)
        resetScore()
        resetFeature()
    }

    fun postMenuEvent() {
        navigationEvent.value = MenuEvent()
    }

    /**
     * With no user loaded the player counts as not premium.
     */
    fun isPremiumUser(): Boolean {
        val user = userLiveData.value
        if (user != null) {
            return user.isPremium()
        }
        return false
    }

    /**
     * Unsubscribes first so nothing dispatched during cleanup reaches this instance, then stops
     * the timers, erases the queue and clears the game state.
     */
    override fun onCleared() {
        super.onCleared()
        logDebug(logTag, "onCleared()")
        log("onCleared()")
        gameEventBus.unsubscribe(this)
        cancelPendingTasks()
        taskQueue.erase()
        gameState.clear()
    }

    /**
     * Records the outcome for the upgrade prompt and analytics. A rank-up shows RankUpState at
     * once; otherwise endTask opens the end dialog, at once for guests and after 1,000 ms for
     * signed-in users.
     */
    private fun showGameEnd(otherPlayer: CpuPlayer, currentPlayerWon: Boolean, shouldEndImmediately: Boolean) {
        playerWon = currentPlayerWon

        logEventWithData(
            "GameEnd_${
                getPlayerName(
                    otherPlayer
                )
            }",
            eventParams(
                "win" to currentPlayerWon,
                "logged" to (userLiveData.value != null)
            )
        )
        if (shouldEndImmediately.not()) {
            val endDelay =
                if (userLiveData.value == null) 0L else 1000L
            endTask.schedule(endDelay)
        } else {
            showProgressDialog.value = null
            showEndEvent.value = RankUpState(true)
        }
    }

    /**
     * The winner is whoever has the higher score, since onGameEnd only calls this when the scores
     * differ. For a signed-in user, a ScoreLog is saved and the user is synced and reloaded before
     * the end screen. A guest only updates the per-opponent counts in preferences.
     */
    private fun handleGameWinner(
        otherPlayer: CpuPlayer,
        newCurrentHP: Int,
        newOtherHP: Int
    ) {
        val currentPlayerWon = newCurrentHP > newOtherHP

        val currentUser = userLiveData.value
        if (currentUser != null) {
            showProgressDialog.value = AlertEvent()

            val oldUserRank = currentUser.userRank

            // oldUserRank is read before the save, so comparing it with the reloaded user's rank
            // shows whether this game raised it.
            addJob(launch {
                val scoreLog = ScoreLog(
                    CardHelper.generateUuid(), System.currentTimeMillis(),
                    System.currentTimeMillis(),
                    OpponentPlayer.fromId(otherPlayer.playerId)!!,
                    currentPlayerWon
                )
                logDebug(
                    logTag,
                    "saveScoreLog $scoreLog"
                )

                scoreLogRepository.insert(scoreLog)
                opponentSyncService.syncCurrentUser()
                val localUser = userRepository.getLocalUser()
                val isUserRankHigher = localUser?.let {
                    isRankHigher(oldUserRank,
                        it.userRank
                    )
                } ?: false
                withContext(Dispatchers.Main) {
                    userLiveData.value = localUser
                    showGameEnd(
                        otherPlayer,
                        currentPlayerWon,
                        isUserRankHigher
                    )
                }
            })
        } else {
            if (currentPlayerWon) {
                AppPreferences.getInstance().removeWinCountAgainst(otherPlayer.playerId)
            } else {
                AppPreferences.getInstance().removeLooseCountAgainst(otherPlayer.playerId)
            }
            showGameEnd(otherPlayer, currentPlayerWon,
                false
            )
        }
    }

    /**
     * These annotated handlers receive app-wide events on the main thread, apart from the private
     * game bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UpdateRequiredEvent) {
        logDebug(logTag, "Update required")
        checkForUpdate()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onLogout: LogoutEvent) {
        logDebug(logTag, "ON LOGOUT !")
        if (gameState.hasCurrent()) {
            startNewGameManually()
        }
        userLiveData.value = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(onAuth: AuthEvent) {
        logDebug(logTag, "ON EVENT AUTH!")
        // A sign-in reloads the user so that premium and rank checks see the new account.
        loadUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlanChanged(newPlan: Plan) {
        logDebug(logTag, "ON PLAN CHANGED")
        // A plan change reloads the user so that isPremiumUser reflects the new plan.
        loadUser()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NetworkStateChange) {
        logDebug(logTag, "Netwrok state changed, connected: ${event.isConnected}")
        onNetworkStateChange.value = event
    }
}
