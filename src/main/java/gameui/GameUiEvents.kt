/*
 * Declares the events and states that GameViewModel posts and ActivityGame turns into drawer,
 * dialog, store and animation actions. Plain classes only signal; the data classes carry a
 * visibility flag. DialogEvent's type picks which dialog or message ActivityGame shows.
 */
package gameui

/*
    What the game screen (ActivityGame) is asked to show, posted by GameViewModel.
 */

class CardsServedEvent

class CloseMenuEvent

class GameStartEvent

class MenuEvent

class NewGameEvent

class OpenStoreEvent

data class GameEndState(val visible: Boolean)

data class RankUpState(val visible: Boolean)

data class RoundEndState(val visible: Boolean)

data class PickPlayerState(val visible: Boolean) {
    companion object {
        fun from(visible: Boolean) = PickPlayerState(visible)
    }
}

/**
 * The bid dialog; a null value leaves it as it is.
 */
data class ChooseDialogState(val visible: Boolean?) {
    companion object {
        fun from(visible: Boolean?) = ChooseDialogState(visible)

        fun hidden() = ChooseDialogState(false)
    }
}

data class UpgradeState(val visible: Boolean) {
    companion object {
        fun from(visible: Boolean) = UpgradeState(visible)
    }
}

class RateDialogEvent {
    companion object {
        fun create() = RateDialogEvent()
    }
}

/**
 * Shares its simple name with events.DialogEvent, and ActivityGame imports this one; a type
 * outside the nine constants below is only logged there.
 */
data class DialogEvent(val type: Int) {
    companion object {
        const val CONFIRM_NEW_GAME = 1
        const val GAME_INFO = 2
        const val NO_CONNECTION = 3
        const val UPGRADE = 4
        const val INGAME_STATS = 5
        const val HEART_RATE = 6
        const val SCORE = 7
        const val STATS = 8
        const val FIRST_TIME_INFO = 9

        fun create(type: Int) = DialogEvent(type)
    }
}
