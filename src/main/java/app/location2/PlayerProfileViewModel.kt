/*
 * Backs a player profile screen and its report flow. Construction decodes the player from the
 * launching Intent and publishes it. It then fetches a fresh copy from UserRepository, and that
 * result triggers a leaderboard position lookup. For reports, the dialog requests go through
 * onShowDialog and onReportTextSubmitted checks the text before submitReport sends it with the
 * current token, while isReportRequestInProgress tracks the request. Each network call runs in a
 * launched coroutine and returns to Dispatchers.Main before it touches any LiveData, because
 * setValue must run on the main thread.
 */
package app.location2

import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import auth.TokenProvider
import com.squareup.moshi.JsonEncodingException
import events.DialogEvent
import app.ext.collapseWhitespace
import app.ext.getLongOrDefault
import app.ext.getStringOrDefault
import app.ext.logDebug
import app.ext.logInfo
import app.ext.truncate
import app.fragment.DialogViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.leaderboard.LeaderboardRepository
import network.NetworkError
import app.report.ReportUserRepository
import ro.cynetor.cards.R
import ro.cynetor.cards.models.DialogDismissAction
import ro.cynetor.cards.players.Player
import ro.cynetor.cards.players.profile.events.OnShowDialog
import ro.cynetor.cards.report.ReportEnum
import ro.cynetor.cards.report.ReportUser
import ro.cynetor.cards.utils.Either
import events.FailureFactory
import events.RankEvent
import app.user.UserRepository
import com.squareup.moshi.Moshi

class PlayerProfileViewModel(
        private val intent: Intent? = null,
        private val userRepository: UserRepository,
        private val reportUserRepository: ReportUserRepository,
        private val tokenProvider: TokenProvider,
        private val generalLeaderboardRepository: LeaderboardRepository,
        private val moshi: Moshi,
        private val failureFactory: FailureFactory = FailureFactory(),

        val playerLiveData: MutableLiveData<Player> = MutableLiveData(),
        val playerPosition: MutableLiveData<Long?> = MutableLiveData(),
        val onShowDialog: MutableLiveData<OnShowDialog?> = MutableLiveData(),
        val isReportRequestInProgress: MutableLiveData<Boolean> = MutableLiveData(false)

) : DialogViewModel() {

    companion object {
        private val TAG = PlayerProfileViewModel::class.java.simpleName

        /**
         * Minimum length of an OTHER report reason after collapseWhitespace; for example "bad guy"
         * (7 characters) is rejected.
         */
        private const val MIN_DESCRIPTION_LENGTH = 10
    }

    init {
        // Runs in the constructor, so playerLiveData can hold a value before any observer
        // attaches; LiveData delivers that latest value when an observer subscribes.
        loadPlayerFromIntent()
    }

    fun clearDialog() {
        // Null means no dialog is pending.
        onShowDialog.setValue(null)
    }

    fun loadPlayerFromIntent() {
        val playerJson = intent?.getStringOrDefault("KEY_PLAYER")
            // A null intent or a null lookup result falls through to showLoadError.
            playerJson?.let { player ->
                val playerJsonAdapter = moshi.adapter(Player::class.java)
                val theUser = try {
                    // A JSON null decodes to null and is thrown here so that it is rewrapped below
                    // like malformed input.
                    playerJsonAdapter.fromJson(player) ?: throw JsonEncodingException("Provided json invalid = $player")
                } catch (ex: JsonEncodingException) {
                    // Only JsonEncodingException is rewrapped, and the new exception is not
                    // caught, so construction fails; other exceptions from fromJson pass through
                    // unchanged.
                    throw JsonEncodingException("Can't build json = \"$player\"\n${Log.getStackTraceString(ex)}")
                }
                // The decoded copy is shown at once, and the remote fetch replaces it when it
                // arrives.
                onPlayerLoaded(theUser)
                loadPlayerProfile(theUser.id)

            } ?: showLoadError()

        // Set even when the player failed to load; the value may be null, and
        // onRemotePlayerPositionLoaded later replaces it.
        playerPosition.setValue(intent?.getLongOrDefault("KEY_PLAYER_POSITION"))
    }

    fun loadPlayerProfile(playerId: Int) {
        logDebug(TAG, "Loading player profile, id: $playerId")
        addJob(launch {
            val result = userRepository.getUserById(playerId)
            withContext(Dispatchers.Main) {
                when (result) {
                    is Either.Left -> onPlayerRemoteFailure(result.value)
                    is Either.Right -> onRemotePlayerLoaded(result.value)
                }
            }
        })
    }

    fun loadRemotePlayerPosition() {
        // Does nothing while no player is published; it uses the id of the current player.
        playerLiveData.value?.let { player ->
            addJob(launch {
                val result = generalLeaderboardRepository.getUserPosition(player.id)
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Either.Left -> onRemotePlayerPositionFailure(result.value)
                        is Either.Right -> onRemotePlayerPositionLoaded(result.value)
                    }
                }
            })
        }
    }

    fun submitReport(player: Player, reportEnum: ReportEnum, text: String?) {
        logDebug(TAG, "Making report user request -> player: $player, enum: $reportEnum, text: $text")
        // Raised before the token check, so a null token resets it at once and sends nothing, with
        // no dialog shown.
        isReportRequestInProgress.setValue(true)

        val token = tokenProvider.getToken()
        val reportUser = ReportUser(player.id, reportEnum, text)

        token?.let {
            addJob(launch {
                val result = reportUserRepository.reportUser(token, reportUser)
                withContext(Dispatchers.Main) {
                    when (result) {
                        is Either.Left -> onReportUserResponse(result.value, null)
                        is Either.Right -> onReportUserResponse(null, result.value)
                    }
                }
            })
        } ?: isReportRequestInProgress.setValue(false)
    }

    fun openReportScreen() {
        activityResult.setValue(DialogEvent(finish = true))
    }

    /**
     * FINISH dismissal is used here because there is no player to show; the 1 is passed through to
     * RankEvent unchanged.
     */
    fun showLoadError() {
        showSweetDialog.setValue(RankEvent(R.string.txt_error,
                R.string.txt_an_error_occurred,
                1,
                DialogDismissAction.FINISH))
    }

    private fun onPlayerRemoteFailure(failure: NetworkError) {
        logDebug(TAG, "onPlayerRemoteFailure ${failure.statusCode}, ${failure.errorCode}, ${failure.message}")
        val failureResult = failureFactory.create(failure)
        // NORMAL dismissal leaves the screen open, so the player decoded from the Intent stays
        // visible.
        showSweetDialog.setValue(RankEvent(R.string.txt_error, failureResult.description, 1, DialogDismissAction.NORMAL))
    }

    private fun onRemotePlayerLoaded(player: Player) {
        logDebug(TAG, "onRemotePlayerLoaded: $player")
        onPlayerLoaded(player)
        // The position is requested only after the refresh, so it uses the id of the refreshed
        // player.
        loadRemotePlayerPosition()
    }

    private fun onRemotePlayerPositionFailure(failure: NetworkError) {
        // A failure is only logged, and playerPosition keeps whatever value it already held.
        logInfo(TAG, "onRemotePlayerPositionFailure: resp. status: ${failure.statusCode}, resp. http: ${failure.errorCode}, msg: ${failure.message}")
    }

    private fun onRemotePlayerPositionLoaded(position: Long) {
        logDebug(TAG, "onRemotePlayerPositionLoaded -> $position")
        this.playerPosition.setValue(position)
    }

    fun showReportDialog(reportEnum: ReportEnum) {
        onShowDialog.setValue(OnShowDialog(OnShowDialog.reportUserTextBox, listOf(reportEnum)))
    }

    fun onReportTextSubmitted(text: String?, reportEnum: ReportEnum) {
        logDebug(TAG, "onReportTextSubmitted: $text, $reportEnum")
        // The let call is not safe-called, so it runs even for null text, with filteredText null.
        text?.collapseWhitespace().let { filteredText ->
            if (reportEnum == ReportEnum.OTHER
                    && (filteredText.isNullOrBlank() || filteredText.length < MIN_DESCRIPTION_LENGTH)) {
                val error = if (filteredText.isNullOrBlank()) {
                    R.string.you_have_to_describe_the_reason
                } else if (filteredText.length < MIN_DESCRIPTION_LENGTH) {
                    R.string.please_be_more_specific
                } else {
                    null
                }

                error?.let {
                    showToast(it)
                    // Reopens the text box with the same reason so the user can try again.
                    onShowDialog.setValue(OnShowDialog(OnShowDialog.reportUserTextBox, listOf(reportEnum)))
                    return@onReportTextSubmitted
                }
            }

            // The text is capped with truncate(255) before it is sent.
            val truncatedText = filteredText?.truncate(255)
            // The dialog is cleared even if no player is published, in which case nothing is
            // submitted.
            clearDialog()
            playerLiveData.value?.let { player ->
                submitReport(player, reportEnum, truncatedText)
            }
        }

    }

    fun showGenericDialog() {
        onShowDialog.setValue(OnShowDialog(OnShowDialog.reportUser))
    }

    private fun onReportUserResponse(failure: NetworkError?, msg: String?) {
        // Reset first, so the flag clears on success and on failure.
        isReportRequestInProgress.setValue(false)

        logDebug(TAG, "onReportUserResponse: failure: $failure, message: $msg")

        when (failure) {
            // On success the message from the server is only logged; the fixed thank-you text is
            // shown and dismissal finishes the screen.
            null -> showSweetDialog.setValue(RankEvent(R.string.txt_success,
                    R.string.thank_you_for_making_our_community_a_better_place,
                    0,
                    DialogDismissAction.FINISH))
            else -> {
                val failureResult = failureFactory.create(failure)
                showSweetDialog.setValue(RankEvent(R.string.txt_error, failureResult.description, 1, DialogDismissAction.NORMAL))
            }
        }
    }

    private fun onPlayerLoaded(player: Player) {
        logDebug(TAG, "onPlayerLoaded: $player")

        // Sole writer of playerLiveData, shared by the Intent path and the remote path.
        playerLiveData.setValue(player)
    }
}
