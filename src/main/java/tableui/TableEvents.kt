package tableui

/*
    What happens on the card table, posted by GameViewModel for the card views.
 */

class CardsTakenEvent

class TurnEndEvent

data class Announcement(val playerId: Int, val announcement: Int) {
    companion object {
        fun of(playerId: Int, announcement: Int) = Announcement(playerId, announcement)
    }
}

data class CardDown(val cardIndex: Int) {
    companion object {
        fun of(cardIndex: Int) = CardDown(cardIndex)
    }
}

data class DealtCards(val currentCard: Int, val opponentCard: Int) {
    companion object {
        fun of(currentCard: Int, opponentCard: Int) = DealtCards(currentCard, opponentCard)
    }
}

data class PlacedCard(val playerId: Int, val cardIndex: Int) {
    companion object {
        fun of(playerId: Int, cardIndex: Int) = PlacedCard(playerId, cardIndex)
    }
}

/**
 * The trump suit shown on the table; -1 while none is set.
 */
data class TrumpState(val trump: Int) {
    companion object {
        fun of(trump: Int) = TrumpState(trump)

        fun none() = TrumpState(-1)
    }
}
