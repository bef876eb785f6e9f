/*
 * Hosts the game table: onCreate puts the account menu in the left drawer, wires the card views
 * and buttons to GameViewModel and starts the interstitial manager, and setupObservers maps each
 * LiveData of the view model onto a view change, a dialog or an animation. Dialog fragments are
 * shown and dismissed by tag, and the listener callbacks feed the player's choices and each
 * dialog's closing back into the view model. A trick ends in two steps: onTurnEnd animates the two
 * cards toward the winner and remembers them in takenCards, then tricksEvent makes onCardsTaken
 * remove them from both hands.
 */
package ro.cynetor.cards.game.game

import account.AccountFragment
import account.AccountMenuListener
import app.players.adapter.HotLeaderboardDialog
import ads.AdEvent
import ads.InterstitialAdManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.CycleInterpolator
import androidx.core.view.GravityCompat
import androidx.fragment.app.DialogFragment
import app.bidding.BidListener
import app.bidding.BidViewFragment
import app.bidding.OpponentsListener
import app.bidding.OpponentsViewFragment
import app.bidding.ResultDialogFragment
import app.bidding.RulesDialogFragment
import app.bidding.ScoreDialog
import app.binding.GameBinding
import app.ext.buildDialog
import app.fragment.CancelListener
import app.fragment.DismissListener
import app.game.result.GameResultFragment
import app.game.result.ResultListener
import app.prefs.AppPreferences
import app.premium.PremiumDialogListener
import app.premium.PremiumDialogFragment
import app.rank.RankUpFragment
import app.util.CardHelper
import cn.pedant.SweetAlert.SweetAlertDialog
import gameui.ChooseDialogState
import gameui.CloseMenuEvent
import gameui.DialogEvent
import gameui.GameEndState
import gameui.GameStartEvent
import gameui.MenuEvent
import gameui.OpenStoreEvent
import gameui.PickPlayerState
import gameui.RankUpState
import gameui.RateDialogEvent
import gameui.RoundEndState
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.get
import ro.cynetor.cards.auth.ui.ActivityAuth
import ro.cynetor.cards.auth.ui.SignInFragment
import ro.cynetor.cards.auth.ui.SignUpFragment
import ro.cynetor.cards.user.myprofile.ActivityMyProfile
import org.koin.androidx.viewmodel.ext.android.viewModel
import ro.cynetor.cards.R
import ro.cynetor.cards.rank.dialog.ShowDialogRanksEvent
import ro.cynetor.cards.screens.base.BaseActivity
import ro.cynetor.cards.user.UserRank
import ro.cynetor.cards.views.CardView
import tableui.Announcement
import tableui.CardDown
import tableui.DealtCards
import tableui.PlacedCard
import tableui.TrumpState

/**
 * The game screen, opened by the splash: the table (GameBinding) with the left menu
 * (AccountFragment) in its drawer. It shows what GameViewModel posts and hands the player's
 * choices (opponent, bid, cards, dialogs) back to it.
 */
class ActivityGame : BaseActivity<GameBinding, GameViewModel>(), AccountMenuListener, BidListener,
    OpponentsListener, ResultListener, DismissListener, CancelListener, PremiumDialogListener {

    /**
     * Koin's viewModel delegate scopes the instance to this activity, so it survives configuration
     * changes.
     */
    override val viewModel: GameViewModel by viewModel()

    /**
     * Another name for the same view model instance, for code outside the class.
     */
    val gameViewModel: GameViewModel
        get() = viewModel

    /**
     * The two cards of the trick being taken, removed from their hands once the take ends.
     */
    private var takenCards: List<CardView> = emptyList()

    /**
     * Loads the interstitial (premium, consent and connection checked, retried) that the view model asks to show.
     */
    private lateinit var adManager: InterstitialAdManager

    override fun createBinding(): GameBinding = GameBinding.inflate(layoutInflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        logEvent("ActivityGame onCreate()")
        // Only on a fresh start; after recreation the fragment manager restores AccountFragment
        // itself, and replacing it again would throw away its restored state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_left_menu, AccountFragment())
                .commit()
        }
        binding.currentPlayerCardView.setGameViewModel(viewModel)
        binding.otherPlayerCardView.setGameViewModel(viewModel)
        binding.deckView.setGameViewModel(viewModel)

        binding.btnStartGame.setOnClickListener { viewModel.showChooseDialog() }
        binding.ivMenu.setOnClickListener { binding.drawerLayout.openDrawer(GravityCompat.START) }
        binding.llHeartFeedbackWrapper.setOnClickListener { viewModel.onHeartRateClick() }
        binding.ivExistingCards.setOnClickListener { viewModel.showScoreScreen() }
        binding.clFollowUsOnFacebook.setOnClickListener { CardHelper.openFacebookPage(this) }
        // Koin supplies the last three constructor arguments by type; the manager is started here
        // and disposed in onDestroy.
        adManager = InterstitialAdManager(this, GameViewModel.interstitialAdUnitId(), get(), get(), get())
        adManager.onStart()
    }

    override fun onDestroy() {
        adManager.dispose()
        super.onDestroy()
    }

    override fun setupObservers() {
        // Every observer is tied to this activity's lifecycle, so updates arrive only while it is
        // at least started and stop when it is destroyed.
        viewModel.layoutVisibleLive.observe(this) {
            binding.rlOverLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        // A true value enables the start button.
        viewModel.loadingLive.observe(this) { binding.btnStartGame.isEnabled = it }
        viewModel.heartIconLive.observe(this) {
            binding.llHeartFeedbackWrapper.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.upgradeShownLive.observe(this) {
            // INVISIBLE rather than GONE keeps the icon's space, so the views around it do not
            // shift.
            binding.ivExistingCards.visibility = if (it) View.VISIBLE else View.INVISIBLE
        }
        viewModel.heartRateLive.observe(this, ::onTrumpState)
        // A null value is ignored here and for the next two streams, so these dialogs change only
        // on an explicit state.
        viewModel.pickPlayerLive.observe(this) { it?.let(::onPickPlayerState) }
        viewModel.chooseDialogLive.observe(this) { it?.let(::onChooseDialogState) }
        viewModel.feedbackLive.observe(this) { it?.let(::onRoundEndState) }
        viewModel.wonDialogLive.observe(this, ::onGameEndState)
        // The is checks act only on the expected type and ignore any other value, null included.
        viewModel.showEndEvent.observe(this) { if (it is RankUpState) onRankUpState(it) }
        viewModel.navigationEvent.observe(this, ::onNavigationEvent)
        viewModel.backEvent.observe(this) { if (it is CloseMenuEvent) binding.drawerLayout.closeDrawers() }
        viewModel.gameStartEvent.observe(this) { if (it is GameStartEvent) onGameStart() }
        viewModel.ratingEvent.observe(this) {
            when (it) {
                is OpenStoreEvent -> CardHelper.rateApp(this)
                is RateDialogEvent -> showHeartRateDialog()
            }
        }
        viewModel.newGameEvent.observe(this) { dealHands() }
        viewModel.cardsServedEvent.observe(this) { binding.deckView.invalidate() }
        viewModel.dealEvent.observe(this) { if (it is DealtCards) onDealtCards(it) }
        viewModel.cardDownEvent.observe(this) { if (it is CardDown) onCardDown(it) }
        viewModel.placeCardDownEvent.observe(this) { if (it is PlacedCard) onPlacedCard(it) }
        viewModel.announcementEvent.observe(this) {
            if (it is Announcement) binding.pointsView.animatePoints(it.playerId, it.announcement)
        }
        viewModel.turnEndEvent.observe(this) { onTurnEnd() }
        viewModel.tricksEvent.observe(this) { onCardsTaken() }
        // The emitted value is unused; each emission is only a trigger for the manager.
        viewModel.interstitialAd.observe(this) { _: Unit? -> adManager.showWhenReady() }
        // The bid ad goes out over EventBus as an AdEvent rather than through adManager.
        viewModel.bidAd.observe(this) { _: Unit? -> EventBus.getDefault().post(AdEvent()) }
    }

    private fun dealHands() {
        binding.currentPlayerCardView.redealIfReady()
        binding.otherPlayerCardView.redealIfReady()
        binding.deckView.invalidate()
    }

    private fun onTrumpState(state: TrumpState) {
        // A trump of -1 hides the icon; any other value is mapped to its icon by CardHelper.
        if (state.trump == -1) {
            binding.ivTromf.visibility = View.INVISIBLE
        } else {
            binding.ivTromf.setImageResource(CardHelper.getTrumpIcon(state.trump))
            binding.ivTromf.visibility = View.VISIBLE
        }
    }

    /**
     * Showing goes through showDialog, so a repeated true while the dialog is up opens no second
     * copy.
     */
    private fun onPickPlayerState(state: PickPlayerState) {
        if (state.visible) {
            showDialog(OpponentsViewFragment(), TAG_OPPONENTS)
        } else {
            dismissDialog(TAG_OPPONENTS)
        }
    }

    private fun onChooseDialogState(state: ChooseDialogState) {
        when (state.visible) {
            true -> showDialog(BidViewFragment(), TAG_BID)
            false -> dismissDialog(TAG_BID)
            null -> {}
        }
    }

    /**
     * A false value does nothing: unlike the other states, this dialog is never dismissed by the
     * activity.
     */
    private fun onRoundEndState(state: RoundEndState) {
        if (state.visible) showDialog(ResultDialogFragment(), TAG_ROUND_RESULT)
    }

    private fun onGameEndState(state: GameEndState) {
        if (state.visible) {
            showDialog(GameResultFragment(), TAG_GAME_RESULT)
        } else {
            dismissDialog(TAG_GAME_RESULT)
        }
    }

    private fun onRankUpState(state: RankUpState) {
        if (state.visible) {
            showDialog(RankUpFragment(), TAG_RANK_UP)
        } else {
            dismissDialog(TAG_RANK_UP)
        }
    }

    /**
     * Any other event, null included, is ignored.
     */
    private fun onNavigationEvent(event: Any?) {
        when (event) {
            is MenuEvent -> binding.drawerLayout.openDrawer(GravityCompat.START)
            is DialogEvent -> onDialogEvent(event)
        }
    }

    /**
     * The type picks the reaction; GAME_INFO opens nothing and goes straight to
     * onPlayerSelectedAgain, the same call made when the rules dialog closes.
     */
    private fun onDialogEvent(event: DialogEvent) {
        when (event.type) {
            // Only the confirm button reaches the view model, which then starts the game via
            // startGameManually.
            DialogEvent.CONFIRM_NEW_GAME -> displayDialog(
                buildDialog(
                    this, R.string.txt_info, null, SweetAlertDialog.WARNING_TYPE,
                    R.string.txt_continue, R.string.txt_cancel,
                    positiveCallback = { dialog ->
                        dialog.dismiss()
                        viewModel.startGameManually()
                    }
                )
            )
            DialogEvent.GAME_INFO -> viewModel.onPlayerSelectedAgain()
            DialogEvent.FIRST_TIME_INFO -> showDialog(RulesDialogFragment(), TAG_RULES)
            DialogEvent.NO_CONNECTION -> showMessage(R.string.no_internet_connection)
            // INGAME_STATS and SCORE share one score dialog and its tag.
            DialogEvent.INGAME_STATS, DialogEvent.SCORE -> showDialog(ScoreDialog(), TAG_SCORE)
            DialogEvent.HEART_RATE -> showHeartRateDialog()
            DialogEvent.UPGRADE -> showDialog(PremiumDialogFragment(), PremiumDialogFragment.TAG)
            DialogEvent.STATS -> showDialog(HotLeaderboardDialog(), HotLeaderboardDialog.TAG)
            else -> logEvent("ActivityGame dialog not shown: ${event.type}")
        }
    }

    /**
     * Rate on Play, write feedback, or close.
     */
    private fun showHeartRateDialog() {
        // Confirm rates the app on Play, the contact button sends feedback, and onRateClosed is
        // handed to the dialog as its dismiss listener.
        displayDialog(
            buildDialog(
                this, R.string.txt_info, null, SweetAlertDialog.NORMAL_TYPE,
                R.string.txt_okay, R.string.txt_contact,
                positiveCallback = { dialog ->
                    dialog.dismiss()
                    viewModel.onRateOnPlay()
                },
                negativeCallback = { dialog ->
                    dialog.dismiss()
                    viewModel.onHeartRateFeedback()
                },
                dismissListener = { viewModel.onRateClosed() }
            )
        )
    }

    /**
     * The show-left-menu preference is switched off, then the drawer opens.
     */
    private fun onGameStart() {
        AppPreferences.getInstance().setShowLeftMenu(false)
        binding.drawerLayout.openDrawer(GravityCompat.START)
    }

    /**
     * Deals one card to each hand from the deck view; only the opponent's addCard takes a
     * callback, so onCardsServed follows that card.
     */
    private fun onDealtCards(cards: DealtCards) {
        binding.currentPlayerCardView.addCard(binding.deckView, cards.currentCard)
        binding.otherPlayerCardView.addCard(binding.deckView, cards.opponentCard) {
            viewModel.onCardsServed()
        }
    }

    /**
     * The card leaves the player's hand and is reported as played by player -1, the id used for
     * the player at this device, as onTurnEnd also shows.
     */
    private fun onCardDown(cardDown: CardDown) {
        binding.currentPlayerCardView.putCardDown(cardDown.cardIndex)
        viewModel.placeCardDown(-1, cardDown.cardIndex)
    }

    private fun onPlacedCard(placedCard: PlacedCard) {
        // The card of player -1 was already put down in onCardDown, so only the opponent's card
        // moves here.
        if (placedCard.playerId != -1) {
            binding.otherPlayerCardView.putCardDown(placedCard.cardIndex)
        }
    }

    /**
     * The trick winner takes both cards: they go to its won cards and slide off on its side.
     */
    private fun onTurnEnd() {
        // A missing piece, that is no winner or a card found in neither hand, ends the method with
        // no animation and no notifyCardsTaken call.
        val state = viewModel.gameState
        val winner = state.trickWinner ?: return
        val firstCardView = findCardView(state.firstCard) ?: return
        val secondCardView = findCardView(state.secondCard) ?: return
        // The cards go to the winner's won cards while their views are still in the hands; they
        // are removed from the hands later, in onCardsTaken.
        winner.addCardsToHand(firstCardView, secondCardView)
        takenCards = listOf(firstCardView, secondCardView)
        // Player -1 is drawn by currentPlayerCardView; the slide distance is the table's full
        // height.
        val winnerView = if (winner.playerId == -1) binding.currentPlayerCardView else binding.otherPlayerCardView
        winnerView.animateTakeCards(binding.rlMainLayout.height.toFloat(), firstCardView, secondCardView) {
            viewModel.notifyCardsTaken()
        }
    }

    /**
     * Each taken card is searched in both hands and removed wherever it is found; clearing
     * takenCards afterwards makes a repeated event do nothing.
     */
    private fun onCardsTaken() {
        takenCards.forEach { cardView ->
            binding.currentPlayerCardView.findCardView(cardView.card)?.let(binding.currentPlayerCardView::removeCardView)
            binding.otherPlayerCardView.findCardView(cardView.card)?.let(binding.otherPlayerCardView::removeCardView)
        }
        takenCards = emptyList()
    }

    /**
     * The player's hand is searched first, then the opponent's; the result is null if neither
     * holds the card.
     */
    private fun findCardView(card: Int): CardView? =
        binding.currentPlayerCardView.findCardView(card) ?: binding.otherPlayerCardView.findCardView(card)

    /**
     * A refused bid shakes the pressed view.
     */
    fun shakeView(view: View) {
        // CycleInterpolator(3f) swings the view 16 px back and forth three times, and the end
        // action resets translationX so the view always comes back to rest.
        view.animate().translationX(16f).setInterpolator(CycleInterpolator(3f))
            .setDuration(CardHelper.scaleByMultiplier(300L)).withEndAction { view.translationX = 0f }.start()
    }

    private fun showDialog(dialog: DialogFragment, tag: String) {
        // Nothing happens when a fragment with this tag already exists, so repeated show requests
        // never stack copies.
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            dialog.show(supportFragmentManager, tag)
        }
    }

    /**
     * dismissAllowingStateLoss also works after the state is saved; a tag with no fragment does
     * nothing.
     */
    private fun dismissDialog(tag: String) {
        (supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dismissAllowingStateLoss()
    }

    override fun onOpponentSelected(index: Int) {
        viewModel.setPlayerSelected(index)
    }

    override fun onBidSelected(bid: Int) {
        viewModel.onBidSelected(bid)
    }

    /**
     * Which dialog closed decides the next game step; any other tag, null included, is ignored.
     */
    override fun onDialogDismissed(tag: String?) {
        when (tag) {
            TAG_OPPONENTS -> viewModel.onPlayerChoiceDismissed()
            TAG_RULES -> viewModel.onPlayerSelectedAgain()
            TAG_ROUND_RESULT -> viewModel.onRoundEndDismissed()
            TAG_RANK_UP -> viewModel.nextGameAfterFeedback()
        }
    }

    override fun onDialogCancelled(tag: String?) {
        // Only cancelling the bid dialog restores the table layouts.
        if (tag == TAG_BID) {
            viewModel.restoreLayouts()
        }
    }

    /**
     * The result dialog is closed here, then the next game starts through the same call that
     * follows closing the rank-up dialog.
     */
    override fun onNewGameClicked() {
        dismissDialog(TAG_GAME_RESULT)
        viewModel.nextGameAfterFeedback()
    }

    /**
     * The tag goes to the auth screen as the fragment to open first.
     */
    override fun onAuthRequested(tag: String) {
        startActivity(
            Intent(this, ActivityAuth::class.java)
                .putExtra("KEY_AUTH_FRAGMENT_OPEN", tag)
        )
    }

    /**
     * The sign-up choice becomes that fragment's simple class name, the form that
     * onAuthRequested(tag) passes on.
     */
    override fun onAuthRequested(signUp: Boolean, dialog: PremiumDialogFragment) {
        dialog.dismiss()
        onAuthRequested(if (signUp) SignUpFragment::class.java.simpleName else SignInFragment::class.java.simpleName)
    }

    override fun onSeePremiumRequested(dialog: PremiumDialogFragment) {
        dialog.dismiss()
        startActivity(ActivityMyProfile.createIntent(this, true))
    }

    /**
     * Sets showDialogRanks directly, with "Game result" passed next to the rank.
     */
    override fun onNextRankClicked(rank: UserRank?) {
        viewModel.showDialogRanks.value = ShowDialogRanksEvent(rank, "Game result")
    }

    /**
     * The drawer closes before any menu action, and an unknown id only closes it.
     */
    override fun onViewClicked(viewId: Int) {
        binding.drawerLayout.closeDrawers()
        when (viewId) {
            R.id.tv_menu_item1 -> viewModel.startNewGameManually()
            R.id.tv_menu_item2 -> viewModel.openLeaderboard()
            R.id.tv_menu_item3 -> viewModel.openSettings()
            R.id.tv_menu_item4 -> viewModel.openAbout()
            R.id.tv_menu_item5 -> viewModel.showStatsEvent()
        }
    }

    override fun onAccountActionDone() {
        binding.drawerLayout.closeDrawers()
    }

    /**
     * Tags that showDialog, dismissDialog and onDialogDismissed use to tell the dialogs apart, so
     * each one must be distinct.
     */
    companion object {
        private const val TAG_OPPONENTS = "opponents"
        private const val TAG_BID = "bid"
        private const val TAG_RULES = "rules"
        private const val TAG_ROUND_RESULT = "round_result"
        private const val TAG_GAME_RESULT = "game_result"
        private const val TAG_RANK_UP = "rank_up"
        private const val TAG_SCORE = "score"
    }
}
