/*
 * Stateless rules over int-encoded cards whose suit and rank are read only through CardHelper. The
 * find functions return -1 when nothing qualifies. Pairing a rank-3 with a rank-4 card of one suit
 * runs through findPartner, scoreMeld, splitIntoGroups and hasPartnerCard. splitIntoGroups turns a
 * hand into sorted CardGroups, and chooseCard picks from one such group. compareCard and
 * pickBetterCard judge a card against a best card and the trump suit, which scoreGroup and
 * pickBetterCard read from GameManager.
 */
package app.game

import app.util.CardHelper

object HandRules {

    /**
     * Returns 1 whenever handCards is not reported empty or best is -1. Otherwise a card of best's
     * suit gives 1 if it outranks best, else 2 when cards hold a higher card of that suit. A card
     * of another suit gives 3 if cards hold best's suit, else 4 when it is not trump and cards
     * hold trump, else 1. Example: best of suit 2, card of suit 3, cards holding a suit-2 card
     * gives 3.
     */
    fun compareCard(card: Int, best: Int, trump: Int, handCards: IntArray?, cards: IntArray): Int {
        if (!CardHelper.isEmptyArray(handCards)) {
            return 1
        }

        if (best == -1) {
            return 1
        }

        val bestSuit: Int = CardHelper.getSuit(best)
        val highestRank: Int = CardHelper.getCardRank(best)
        val suit: Int = CardHelper.getSuit(card)
        val rank: Int = CardHelper.getCardRank(card)
        if (bestSuit == suit) {
            return when {
                highestRank < rank -> 1
                else -> when {
                    CardHelper.countCardsAboveRank(cards, bestSuit, highestRank) > 0 -> 2
                    else -> 1
                }
            }
        }

        if (CardHelper.countSuit(cards, bestSuit) > 0) {
            return 3
        }

        return if (suit != trump &&
            CardHelper.countSuit(cards, trump) > 0
        ) 4 else 1
    }

    /**
     * gameManager.trumpSuit serves as the trump suit here.
     */
    fun scoreGroup(gameManager: GameManager, cards: IntArray?, card: Int): Int =
        scoreMeld(gameManager.trumpSuit, cards, card)

    /**
     * Looks for rank 3 of suit order, or rank 4 when random is set and cards hold that suit's rank
     * 10, and returns the first such card, else -1. random only switches the target rank, and
     * nothing here draws a random value.
     */
    fun findMatchingCard(cards: IntArray?, order: Int, random: Boolean): Int {
        if (cards == null || cards.isEmpty()) return -1

        var searched = 3
        if (random && findCard(cards, order, 10) != -1) {
            searched = 4
        }

        cards.forEach { card ->
            if (CardHelper.getSuit(card) == order &&
                CardHelper.getCardRank(card) == searched
            ) { // palo
                return card
            }
        }

        return -1
    }

    /**
     * Pairs card, which must be rank 3 or 4, with the other rank and returns 40 when the first
     * match is of suit trump, 20 for another suit and 0 with no match. With trump -1 the suit
     * filter is skipped, so a match of any suit counts. Example: trump 2, card suit 2 rank 3,
     * cards holding suit 2 rank 4 gives 40.
     */
    fun scoreMeld(trump: Int, cards: IntArray?, card: Int): Int {
        if (cards == null || cards.isEmpty()) return 0

        val rank = CardHelper.getCardRank(card)
        val validRank = rank == 3 || rank == 4
        if (!validRank) return 0

        val suit = CardHelper.getSuit(card)
        val compareRank = if (rank == 3) 4 else 3

        cards.forEach { inner ->
            val matchesSuit = trump == -1 || CardHelper.getSuit(inner) == suit

            if (!matchesSuit) {
                return@forEach
            }

            if (CardHelper.getCardRank(inner) == compareRank) { //meld
                return when (CardHelper.getSuit(inner)) {
                    trump -> 4.times(10)
                    else -> 2.times(10)
                }
            }
        }

        return 0
    }

    /**
     * The target rank is 3 for a rank-4 card and 4 for every other rank, so a rank-5 card also
     * looks for rank 4. Returns the first same-suit card of that rank, else -1.
     */
    fun findPartner(cards: IntArray, card: Int): Int {
        val suit = CardHelper.getSuit(card)
        val s: Int = CardHelper.getCardRank(card)
        var partnerRank = 4
        if (s == partnerRank) {
            partnerRank = 3
        }

        cards.forEach { temp ->
            if (CardHelper.getSuit(temp) != suit) { // palo
                return@forEach
            }

            if (CardHelper.getCardRank(temp) == partnerRank) { // meld
                return temp
            }
        }

        return -1
    }

    /**
     * Returns the first rank-11 card at once. Otherwise it returns the first card holding the
     * strictly greatest rank, so ties keep the earlier card, e.g. ranks 5, 9, 9 give the first 9.
     */
    fun findHighestCard(cards: IntArray?): Int {
        if (cards == null || cards.isEmpty()) return -1

        var selected = -1
        var highestRank = -1

        cards.forEach { card ->
            val rank: Int = CardHelper.getCardRank(card)

            if (rank == 11) return card

            if (highestRank == -1 || highestRank < rank) { // mayor que lo que tengo
                selected = card
                highestRank = rank
            }
        }

        return selected
    }

    /**
     * Same scan limited to suit, returning -1 when cards hold none of it.
     */
    fun findHighestInSuit(cards: IntArray?, suit: Int): Int {
        if (cards == null || cards.isEmpty()) return -1

        var selected = -1
        var highestRank = -1

        cards.forEach { card ->
            val temp = CardHelper.getSuit(card)

            if (temp != suit) {
                return@forEach
            }

            val rank: Int = CardHelper.getCardRank(card)
            if (rank == 11) return card

            if (highestRank == -1 || highestRank < rank) { // mayor que lo que tengo
                selected = card
                highestRank = rank
            }
        }

        return selected
    }

    /**
     * Buckets cards by suit into up to four CardGroups, skipping the avoid suit, and flags a suit
     * whose rank-3 card has a rank-4 partner: complete if that suit is trump, partial otherwise.
     * Only non-empty groups are returned, ordered by compareGroups.
     */
    fun splitIntoGroups(cards: IntArray, avoid: Int = -1, trump: Int = -1): MutableList<CardGroup> {
        val gOros = CardGroup()
        val gCopas = CardGroup()
        val gBastos = CardGroup()
        val gEspadas = CardGroup()

        var handCopas: ArrayList<Int>? = null
        var handOros: ArrayList<Int>? = null
        var handEspadas: ArrayList<Int>? = null
        var handBastos: ArrayList<Int>? = null

        for (card in cards) {
            val suit = CardHelper.getSuit(card)
            if (suit == avoid) {
                continue
            }

            val rank = CardHelper.getCardRank(card)

            // adicionar a grupo
            when {
                suit == 1 -> {
                    gOros.count = 1
                    if (handOros == null) handOros = ArrayList(4)
                    handOros.add(card)
                }
                suit == 2 -> {
                    gCopas.count = 2
                    if (handCopas == null) handCopas = ArrayList()
                    handCopas.add(card)
                }
                suit == 3 -> {
                    gBastos.count = 3
                    if (handBastos == null) handBastos = ArrayList()
                    handBastos.add(card)
                }
                else -> {
                    // Every suit value other than 1, 2 or 3 lands here, but only suit 4 is checked
                    // for a meld below.
                    gEspadas.count = 4
                    if (handEspadas == null) handEspadas = ArrayList()
                    handEspadas.add(card)
                }
            }

            if (!gOros.isFull &&
                suit == 1 &&
                rank == 3
            ) { // oros
                // The partner is searched in the whole input, so it is found even when it comes
                // after this card and is not yet bucketed.
                if (findPartner(cards, card) != -1) {
                    if (trump == 1) {
                        gOros.isComplete = true
                    } else {
                        gOros.isPartial = true
                    }
                }
            } else if (!gCopas.isFull &&
                suit == 2 &&
                rank == 3
            ) { // copas
                if (findPartner(cards, card) != -1) {
                    if (trump == 2) {
                        gCopas.isComplete = true
                    } else {
                        gCopas.isPartial = true
                    }
                }
            } else if (!gBastos.isFull &&
                suit == 3 &&
                rank == 3
            ) { // bastos
                if (findPartner(cards, card) != -1) {
                    if (trump == 3) {
                        gBastos.isComplete = true
                    } else {
                        gBastos.isPartial = true
                    }
                }
            } else if (!gEspadas.isFull &&
                suit == 4 &&
                rank == 3
            ) { // espadas
                if (findPartner(cards, card) != -1) {
                    if (trump == 4) {
                        gEspadas.isComplete = true
                    } else {
                        gEspadas.isPartial = true
                    }
                }
            }
        }

        // add cards to group
        gOros.cards = CardHelper.toIntArray(handOros)
        gCopas.cards = CardHelper.toIntArray(handCopas)
        gBastos.cards = CardHelper.toIntArray(handBastos)
        gEspadas.cards = CardHelper.toIntArray(handEspadas)

        val result = ArrayList<CardGroup>()

        if (!CardHelper.isEmptyArray(gOros.cards)) {
            result.add(gOros)
        }

        if (!CardHelper.isEmptyArray(gCopas.cards)) {
            result.add(gCopas)
        }

        if (!CardHelper.isEmptyArray(gBastos.cards)) {
            result.add(gBastos)
        }

        if (!CardHelper.isEmptyArray(gEspadas.cards)) {
            result.add(gEspadas)
        }

        // sort by group size
        result.sortWith(this::compareGroups)

        return result
    }

    /**
     * Puts larger groups first. At equal size the higher rank sum comes first, then groups with
     * either flag set, then complete before partial, otherwise 0. Example: two 3-card groups
     * summing 15 and 12 put the 15 first.
     */
    fun compareGroups(g1: CardGroup, g2: CardGroup): Int {
        val r1 = g1.cards?.size ?: 0
        val r2 = g2.cards?.size ?: 0

        when {
            r1 == r2 -> {
                val p1 = g1.getScore()
                val p2 = g2.getScore()

                if (p1 == p2) {
                    val isCompleteG1 = g1.isFull
                    val isCompleteG2 = g2.isFull

                    return if (isCompleteG1 == isCompleteG2) {
                        if (g1.isComplete == g2.isComplete) {
                            0
                        } else if (g1.isComplete) {
                            -1
                        } else {
                            1
                        }
                    } else if (isCompleteG1) {
                        -1
                    } else {
                        1
                    }
                }

                // score has priority
                return if (p1 > p2) {
                    -1
                } else {
                    1
                }
            }

            r1 > r2 -> {
                return -1
            }

            else -> return 1
        }
    }

    /**
     * Returns the first card matching both suit and rank, and -1 for null, empty or no match.
     */
    fun findCard(cards: IntArray?, suit: Int, rank: Int): Int {
        if (cards == null || cards.isEmpty()) return -1

        cards.forEach { card ->
            if (CardHelper.getSuit(card) == suit &&
                CardHelper.getCardRank(card) == rank
            ) {
                return card
            }
        }

        return -1
    }

    /**
     * Like findCard but ignores suit, so the first card of that rank in array order wins.
     */
    fun findByRank(cards: IntArray?, rank: Int): Int {
        if (cards == null || cards.isEmpty()) return -1

        cards.forEach { card ->
            if (CardHelper.getCardRank(card) == rank) {
                return card
            }
        }

        return -1
    }

    //el mejor dentro de un grupo
    fun chooseCard(group: CardGroup, avoid: Boolean): Int {
        // Picks a card from one suit group: a meld card if the group is flagged, else the lowest
        // card. When avoid is set and the lowest card is rank 3 or 4, it may be swapped for a
        // rank-11 or rank-10 card of the group's suit.
        val cards = group.cards

        if (cards == null || cards.isEmpty()) return -1

        val full = group.isFull
        val order = group.count
        val sota = findCard(cards, order, 10)
        val exists = sota != -1

        var searched = 3
        if (exists) {
            searched = 4
        }

        // A flagged group returns its first card of the sought rank, and if none is found it falls
        // through to the lowest card.
        if (full) {
            cards.forEach { card ->
                if (CardHelper.getCardRank(card) == searched) { // meld
                    return card
                }
            }
        }

        // meld no
        val low = findLowestCard(cards)
        if (!avoid) { // dar lo que sea
            return low
        }

        when {
            // A lowest card of rank 3 or 4 is replaced where possible. With both rank-11 and
            // rank-10 cards a coin flip picks one of them, with only rank 11 the flip is between
            // it and low, and with only rank 10 that card is returned.
            CardHelper.getCardRank(low) == 3 ||
                    CardHelper.getCardRank(low) == 4 -> {
                val caballo: Int = findCard(cards, order, 11)
                val exists: Boolean = caballo != -1
                // caballo
                return when {
                    (exists &&
                            sota != -1) -> when {
                        CardHelper.randomBoolean() -> caballo
                        else -> sota
                    }
                    (
                            exists) -> when {
                        CardHelper.randomBoolean() -> caballo
                        else -> low
                    }
                    (sota != -1) -> sota
                    else -> low
                }
            }

            else -> return low
        }
    }

    /**
     * Returns the first rank-0 card at once, otherwise the first card of strictly lowest rank, and
     * -1 for null or empty.
     */
    fun findLowestCard(cards: IntArray?): Int {
        if (cards == null || cards.isEmpty()) return -1

        var selected = -1
        var lowestRank = -1

        cards.forEach { card ->
            val rank: Int = CardHelper.getCardRank(card)

            if (rank == 0) return card

            if (lowestRank == -1 || lowestRank > rank) { // menor
                selected = card
                lowestRank = rank
            }
        }

        return selected
    }

    /**
     * cards must be non-null, and the result is -1 when suit is absent.
     */
    fun findLowestInSuit(cards: IntArray, suit: Int): Int {
        var selected = -1
        var lowestRank = -1

        cards.forEach { card ->
            val temp = CardHelper.getSuit(card)
            if (temp != suit) {
                return@forEach
            }

            val rank: Int = CardHelper.getCardRank(card)

            if (rank == 0) return card

            if (lowestRank == -1 || lowestRank > rank) { // menor
                selected = card
                lowestRank = rank
            }
        }

        return selected
    }

    /**
     * Returns candidate or def by comparing their cards under trumpSuit. Candidate trump
     * alone wins. When both are trump the higher rank wins and a tie keeps def. Def trump alone
     * keeps def. Example: trump 1, candidate card of suit 2, def card of suit 3 gives candidate.
     */
    fun pickBetterCard(gameManager: GameManager, candidate: Int, candidateCard: Int, def: Int, defCard: Int): Int {
        val trump = gameManager.trumpSuit
        val targetTrump = isSameSuit(candidateCard, trump)
        val currentTrump = isSameSuit(defCard, trump)

        when {
            !targetTrump || currentTrump ->
                when {
                    targetTrump && currentTrump -> {
                        // both are trump
                        when {
                            CardHelper.getCardRank(candidateCard) > CardHelper.getCardRank(defCard) ->
                                return candidate
                        }
                    }

                    targetTrump || !currentTrump ->
                        // neither is trump
                        when {
                            // Neither card is trump here. Differing suits pick candidate whatever
                            // the ranks, e.g. candidate suit 2 rank 0 beats def suit 3 rank 11,
                            // while the same suit needs a strictly higher rank.
                            CardHelper.getSuit(candidateCard) != CardHelper.getSuit(defCard) ||
                                    CardHelper.getCardRank(candidateCard) > CardHelper.getCardRank(defCard) ->
                                return candidate
                        }
                }
            else ->
                // only the candidate is trump
                return candidate
        }

        return def
    }

    /**
     * Despite the parameter name, any suit value can be compared.
     */
    fun isSameSuit(card: Int, trump: Int): Boolean = CardHelper.getSuit(card) == trump

    /**
     * True once the suit holds both a rank-3 and a rank-4 card, and scanning stops at that point.
     * An empty array gives false.
     */
    fun hasSetAndRun(cards: IntArray, suit: Int): Boolean {
        var hasRank3 = false
        var hasRank4 = false
        cards.forEach { card ->
            val temp: Int = CardHelper.getSuit(card)

            if (temp == suit) { // corrida
                val rank : Int = CardHelper.getCardRank(card)
                if (rank == 3) {
                    hasRank3 = true
                } else if (rank == 4) {
                    hasRank4 = true
                }
            }

            if (hasRank3 && hasRank4) return true
        }

        return hasRank3 && hasRank4
    }

    /**
     * True when any rank-3 or rank-4 card has a same-suit card of the other rank, e.g. suit 1 rank
     * 3 with suit 1 rank 4. Rank 3 of suit 1 with rank 4 of suit 2 gives false.
     */
    fun hasPartnerCard(cards: IntArray): Boolean {
        cards.forEach { card ->
            val rank: Int = CardHelper.getCardRank(card)
            if (rank != 3 && rank != 4) { // tres o cuatro
                return@forEach
            }

            if (findPartner(cards, card) != -1) {
                return true
            }
        }

        return false
    }
}
