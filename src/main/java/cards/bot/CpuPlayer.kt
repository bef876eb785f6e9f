/*
 * Drives a computer card player: it holds the hand, bid, score and announcement list, estimates a
 * bid from a set of cards, and picks the next card to play. chooseCard is the entry point for
 * play. It splits the cards into CardGroups and sends control to one of five strategies, chosen by
 * whether the player opens, whether a lead card exists and whether the deck is empty. The
 * strategies share a few rank-based helpers (findHigherCard, findLowestCard, the pair checks), and
 * each returns a card id. Subclasses supply isPlayerRight, and most strategies read it to choose
 * between a reasoned pick and a random or cheapest pick.
 */
package cards.bot

import android.text.TextUtils
import app.ext.logDebug
import app.game.CardGroup
import app.game.GameManager
import app.game.HandRules
import app.util.CardHelper
import random.RandomUtils
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.views.CardView

/**
 * Subclasses must implement isPlayerRight, which nearly every play strategy reads. They may also
 * override getNameResId.
 */
abstract class CpuPlayer {
    /**
     * Card ids of the current hand. It is null before any card is added and after reset, so
     * readers check it with isEmptyArray first.
     */
    var hand: IntArray? = null
    var playerId: Int = 0
    var bid: Int = 0
    var score: Int = 0
    var oldScore: Int = 0
    /**
     * Announcement values in the order they were added. It stays null until the first
     * addAnnouncement call and is set back to null by reset.
     */
    var announcements: MutableList<Int>? = null

    /**
     * Sums the ranks of the cards in hand and all announcement values. For example, cards ranked
     * 11 and 10 with one announcement of 20 give 41.
     */
    fun getTotalPoints(): Int = getHandPoints() + announcementPoints

    /**
     * Returns true only when the opponent holds at least one card of cardId's suit and every such
     * card has a lower rank. It returns false at the first same-suit card ranked equal or higher,
     * and also when the opponent holds no card of that suit. For example, rank 11 against
     * same-suit ranks 10 and 4 gives true, and against ranks 4 and 11 gives false.
     */
    private fun canBeatWithSameGroup(cardId: Int, playerCards: IntArray): Boolean {
        val suitId = CardHelper.instance.getSuit(cardId)
        val cardRank = CardHelper.instance.getCardRank(cardId)
        var canBeat = false
        playerCards.forEach {
            if (CardHelper.instance.getSuit(it) == suitId) {
                if (CardHelper.instance.getCardRank(it) < cardRank) {
                    canBeat = true
                } else {
                    return false
                }
            }
        }
        return canBeat
    }

    /**
     * True as soon as any card in cards has the given suit. An empty array gives false.
     */
    private fun hasGroup(cards: IntArray, type: Int): Boolean {
        cards.forEach { if (CardHelper.instance.getSuit(it) == type) return true }
        return false
    }

    private fun hasPairInHand(suitId: Int, rankId: Int): Boolean {
        return hasPairInCards(hand, suitId, rankId)
    }

    /**
     * Looks for a card with exactly this suit and rank. A null or empty array gives false. It is
     * used to check whether the partner of a 3 or 4 is already held or already played.
     */
    private fun hasPairInCards(cards: IntArray?, suitId: Int, rankId: Int): Boolean {
        if (CardHelper.instance.isEmptyArray(cards)) return false

        cards?.forEach {
            if (
                    CardHelper.instance.getSuit(it) == suitId &&
                    CardHelper.instance.getCardRank(it) == rankId
            ) {
                return true
            }
        }

        return false
    }

    /**
     * Clears only the per-deal state. playerId, score and oldScore are kept across resets.
     */
    fun reset() {
        hand = null
        bid = 0
        announcements = null
    }

    /**
     * Appends the two cards in argument order. Whatever appendCard does with a null hand is what
     * happens on the first deal.
     */
    fun addCardsToHand(cv1: CardView, cv2: CardView) {
        hand = CardHelper.instance.appendCard(hand, cv1.card)
        hand = CardHelper.instance.appendCard(hand, cv2.card)
    }

    /**
     * True if playerCards has a card of the same suit with a higher rank, or any card of another
     * suit that belongs to the tromf suit. Lower same-suit cards and other off-suit cards are
     * ignored. An empty array gives false.
     */
    private fun canBeOvertaken(cardId: Int, tromf: Int, playerCards: IntArray): Boolean {
        val suitId = CardHelper.instance.getSuit(cardId)
        val cardRank = CardHelper.instance.getCardRank(cardId)

        for (c in playerCards) {
            val tmpSuit = CardHelper.instance.getSuit(c)
            if (suitId == tmpSuit) {
                if (CardHelper.instance.getCardRank(c) > cardRank) {
                    return true
                }
            } else {
                if (tmpSuit == tromf) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * Creates the list on first use, so the list and the announcementPoints getter agree once any
     * value has been added.
     */
    fun addAnnouncement(value: Int) {
        if (announcements == null) announcements = ArrayList()
        announcements!!.add(value)
    }

    /**
     * Turns cards into a bid from 0 to 4. It weights four things: the summed ranks, the
     * announcement points found, a count of 3s and 4s without a partner, and the aces. It then
     * applies overrides in a fixed order: a strong-hand upgrade, a cap at 4, a floor when the main
     * group is short, a random downgrade, and a cut to 3 when there are no announcement points.
     * groups[0] is taken as the main group, so splitIntoGroups must return at least one group.
     */
    fun calculateBid(cards: IntArray): Int {
        val groups = HandRules.splitIntoGroups(cards)
        val mainGroup = groups[0]
        // A main group of four or more cards starts the count at 2, which is worth 10 after the
        // weighting at the end.
        var possibleCount = if (mainGroup.size >= 4) 2 else 0
        var rawScore = 0
        var numAce = 0
        // This local shadows the private announcementPoints property. Everywhere in calculateBid,
        // the name refers to points found in cards, not to the recorded announcements.
        var announcementPoints = 0

        //calculate raw score
        for (cardId in cards) {
            val cardRank = CardHelper.instance.getCardRank(cardId)
            rawScore += cardRank
            if (cardRank == 11) numAce++

            var points = 0
            // Only a 3 with a partner earns points: 40 when its suit equals mainGroup.count,
            // otherwise 20. A 4 with a partner gets 0 here, which is why its points are not
            // counted twice for the same pair.
            if (cardRank == 3 || cardRank == 4) {
                if (cardRank == 3 && HandRules.findPartner(cards, cardId) != -1) {
                    points = if (CardHelper.instance.getSuit(cardId) == mainGroup.count) 40 else 20
                }
            }

            if (points != 0) {
                announcementPoints += points
                continue
            }

            // A 3 that reaches this line has no partner, because paired 3s already hit continue.
            // So the test counts every unpaired 3 and every unpaired 4, and a paired 4 counts
            // nothing.
            if ((cardRank == 3 || cardRank == 4) && (cardRank == 3 || HandRules.findPartner(cards, cardId) == -1)) {
                possibleCount++
            }
        }

        // Adds at most one to possibleCount, however many groups are empty, because of the break.
        for (g in groups) {
            if (g.size == 0) {
                logDebug(logTag, "Group cards missing")
                possibleCount++
                break
            }
        }

        // Worked example: rawScore 60, announcementPoints 40, possibleCount 2 and one ace give 60
        // + 25 + 10 + 0.5 = 95.5. Dividing by 25 gives 3.82, and toInt truncates that to a bid of
        // 3.
        val score2Points = (45f * rawScore) / 45F
        val scoreAnnouncements = (25f * announcementPoints) / 40F
        val possibilityCount = 5f * possibleCount
        val ace = 0.5f * numAce

        val rawScore2 = score2Points + scoreAnnouncements + possibilityCount + ace
        var bid = (rawScore2 / 25).toInt()

        //bid passed, very good hand
        if (bid <= 5 && rawScore >= 51 && mainGroup.isFull && mainGroup.size >= 5) {
            val c1 = HandRules.findHighestInSuit(mainGroup.cards, mainGroup.count)
            if (CardHelper.instance.getCardRank(c1) == 11) {
                // groups[1] is read whenever the outer test passes, and groups[2] on the else
                // path, so those groups must exist here.
                val secondGroup = groups[1]
                if (secondGroup.size >= 2) {
                    val c2 = HandRules.findHighestInSuit(secondGroup.cards, secondGroup.count)
                    if (CardHelper.instance.getCardRank(c2) == 11) {
                        bid = 4
                    }
                } else {
                    //check at least have 2 ACE in other groups
                    val c2 = HandRules.findHighestInSuit(secondGroup.cards, secondGroup.count)
                    val thirdGroup = groups[2]
                    val c3 = HandRules.findHighestInSuit(thirdGroup.cards, thirdGroup.count)

                    val a1 = CardHelper.instance.getCardRank(c2)
                    val a2 = CardHelper.instance.getCardRank(c3)
                    if (a1 == 11 && a2 == 11 || a1 == 11 && a2 == 10 || a1 == 10 && a2 == 11) {
                        bid = 4
                    }
                }
            }
        }

        // Caps the bid at 4. The strong-hand path sets exactly 4 and can lower a bid of 5.
        if (bid > 4) {
            logDebug(logTag, "calculateBid() | Bid passed over 4 !")
            bid = 4
        }

        if (bid >= 3) {
            // A bid of 3 or 4 is dropped to 2 when the main group holds fewer than three cards.
            // The cards!! assumes the main group carries a non-null array.
            if (mainGroup.cards!!.size < 3) {
                logDebug(logTag, "calculateBid() | CPU said 3, but doesn't have enough cards")
                bid = 2
            }
        }


        // Only bids of exactly 3 are affected. Player id 3 keeps them, and every other id loses
        // one step whenever randomBoolean returns true.
        if (bid == 3 && playerId != 3) {
            if (CardHelper.instance.randomBoolean()) {
                logDebug(logTag, "calculatingBid() | Overring bid value, skill")
                bid = 2
            }
        }

        // This runs after the random step, so a bid of 4 becomes 3 here without further chance of
        // dropping to 2.
        if (bid >= 4 && announcementPoints == 0) {
            logDebug(logTag, "calculateBid() | overring bid value to 3, because the user doesn't have announcement")
            bid = 3
        }

        logDebug(logTag, "calculateBid() | score: " + rawScore2 +
                " | pointsScore: " + rawScore + " = " + score2Points + " (" + 100f * score2Points / 45f + "%)" +
                " | ann: " + announcementPoints + " = " + scoreAnnouncements + " (" + 100f * scoreAnnouncements / 25f + "%" +
                ") | poss: " + possibleCount + " = " + possibilityCount + " | ace: " + ace)

        CardHelper.instance.clamp(bid, 0, 4)
        return bid
    }

    /**
     * Sum of the recorded announcements, or 0 when the list is null or empty. getTotalPoints reads
     * it, and calculateBid cannot, because of the local of the same name.
     */
    private val announcementPoints: Int
        get() = if (CardHelper.instance.isEmptyList(announcements)) {
            0
        } else announcements!!.sum()

    /**
     * Picks the card to play. canPlay selects the opening strategy. Otherwise leadCard == -1 means
     * no card is on the table yet, and the empty or non-empty deck chooses between the endgame and
     * the deck-phase variants. A leadCard that is set sends control to one of the two reply
     * strategies. cards must be non-empty on the random path, because randomInt is given 0 to
     * cards.size - 1.
     */
    fun chooseCard(
        gameManager: GameManager, cards: IntArray, otherPlayerCards: IntArray, playedCards: IntArray?,
        mDeck: IntArray?, leadCard: Int, mTromf: Int
    ): Int {
        logDebug(logTag, "getCard() | deckSize: " + mDeck?.size)

        val isFirst = gameManager.canPlay
        val isDeckEmpty = CardHelper.instance.isEmptyArray(mDeck)
        // The groups are built once here and passed down. chooseLeadCard reverses this same list
        // in place.
        val mGroups = HandRules.splitIntoGroups(cards, -1, mTromf)

        if (isFirst) {
            return chooseFirstCard(mGroups)
        } else {
            if (leadCard == -1) {
                logDebug(logTag, "~ not first card!")
                val isPlayerRight = isPlayerRight()
                if (isDeckEmpty) {
                    logDebug(logTag, "Deck is empty!")
                    logDebug(logTag, "Player is right: $isPlayerRight")

                    if (isPlayerRight) {
                        return chooseLeadCard(mGroups, cards, otherPlayerCards, mTromf)
                    } else {
                        logDebug(logTag, "^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^")
                        logDebug(logTag, "Returning random card")
                        // The upper bound cards.size - 1 is passed as given, so every index of
                        // cards is reachable only if randomInt includes its upper bound.
                        return cards[RandomUtils.instance.randomInt(0, cards.size - 1)]
                    }
                } else {
                    //deck is not empty
                    logDebug(logTag, "Player is right: $isPlayerRight")
                    if (isPlayerRight) {
                        return chooseLeadCardFromDeck(mGroups, cards, mTromf, playedCards)
                    } else {
                        logDebug(logTag, "^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^")
                        logDebug(logTag, "Returning least important card")
                        return findLeastImportantCard(cards, -1)
                    }
                }
            } else {
                logDebug(logTag, "Replying to card")
                val isPlayerRight = isPlayerRight()
                if (isDeckEmpty) { //Tromf mandatory
                    logDebug(logTag, "Tromf mandatory, getting higher card")
                    return chooseTrumpReply(isPlayerRight, cards, leadCard, otherPlayerCards, mTromf)
                } else {
                    logDebug(logTag, "Deck is not empty")
                    return chooseCardOnReply(mGroups, isPlayerRight, cards, leadCard, mTromf, playedCards)
                }
            }
        }
    }

    /**
     * Reply used when the deck is empty. It first tries to beat the lead in its suit. Failing
     * that, it plays the lowest card of the lead suit, then a card of the tromf suit, then a card
     * chosen by filterWinnerCards or findLowestCard. With isPlayerRight false, each stage returns
     * a higher, tromf or random card in place of the reasoned pick.
     */
    private fun chooseTrumpReply(
        isPlayerRight: Boolean,
        myCards: IntArray,
        leadCard: Int,
        playerCards: IntArray,
        mTromf: Int
    ): Int {
        // The lead card is taken out of the opponent's cards so that it is not counted as one the
        // opponent can still play. If nothing is left, the first card of myCards is returned and
        // myCards must be non-empty.
        val filteredPlayerCards = CardHelper.instance.removeCard(playerCards, leadCard)
        if (CardHelper.instance.isEmptyArray(filteredPlayerCards)) {
            return myCards[0]
        }

        var tmpCard = findHigherCard(myCards, leadCard)
        if (tmpCard != -1) {
            logDebug(logTag, "Found bigger card, checking further")
            logDebug(logTag, "Player is right: $isPlayerRight")

            if (isPlayerRight) {
                val suitId = CardHelper.instance.getSuit(leadCard)
                // With two or more cards above the lead, playing the highest may be better than
                // the first higher card found. The highest is returned if a non-11 card can be
                // beaten by the opponent, if the opponent has no card of the suit but does hold
                // tromf, or if it is rank 10 or 11 and hasSetAndRun holds.
                val count =
                    CardHelper.instance.countCardsAbove(myCards, suitId, CardHelper.instance.getCardRank(leadCard))
                if (count > 1) {
                    logDebug(logTag, "Found more than 1 bigger cards: $count")
                    val highestCard = HandRules.findHighestInSuit(myCards, suitId)
                    val rankId = CardHelper.instance.getCardRank(highestCard)
                    if (rankId != 11) {
                        logDebug(
                            logTag,
                            "Found card with value: " + CardHelper.instance.getCardName(highestCard) + ", checking if this card is plausible to be get by opponent"
                        )
                        if (findHigherCard(filteredPlayerCards, highestCard) != -1) {
                            logDebug(logTag, "The possibility with this card is that it can be removed by opponent's deck. Overriding initial card")
                            return highestCard
                        }
                    }

                    logDebug(logTag, "Checking if the player will lose this card: " + CardHelper.instance.getCardName(highestCard)!!)
                    //How much cards of this group player have ?
                    val groupCount = CardHelper.instance.countSuit(filteredPlayerCards!!, suitId)
                    val trumpCount = CardHelper.instance.countSuit(filteredPlayerCards, mTromf)

                    if (groupCount == 0 && trumpCount > 0) {
                        logDebug(logTag, "Possible that the card will be lost, override biggest card")
                        return highestCard
                    }

                    if (rankId >= 10) {
                        if (HandRules.hasSetAndRun(myCards, suitId)) {
                            return highestCard
                        }
                    }
                }

                // Falls back to findHigherCard's pick, which is the first card by id value among
                // the higher same-suit cards, not by rank.
                return tmpCard
            } else {
                logDebug(logTag, "^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^")
                logDebug(logTag, "Returning random above card")
                return CardHelper.instance.pickHigherCard(myCards, leadCard)
            }
        } else {
            logDebug(logTag, "None of the conditions are met")

            //Check for the smallest card in same header
            tmpCard = HandRules.findLowestInSuit(myCards, CardHelper.instance.getSuit(leadCard))
            if (tmpCard != -1) {
                return tmpCard
            } else {
                logDebug(logTag, "Not found smallest card with same group, checking for tromf")

                //check for tromf
                tmpCard = HandRules.findLowestInSuit(myCards, mTromf)
                if (tmpCard != -1) {
                    logDebug(logTag, "Player is right: $isPlayerRight")

                    if (isPlayerRight) {
                        logDebug(logTag, "Check if we should put the highest tromf card instead the smallest one")
                        val highestTrump = HandRules.findHighestInSuit(myCards, mTromf)
                        // When the lowest and highest tromf cards differ, the highest is played
                        // early if it is not rank 11 and the opponent holds a card that would beat
                        // it. A rank-11 tromf is always held back for later.
                        if (tmpCard != highestTrump) {
                            //If the player will get this card, return it
                            if (CardHelper.instance.getCardRank(highestTrump) != 11) {
                                if (findHigherCard(filteredPlayerCards, highestTrump) != -1) {
                                    logDebug(logTag, "Opponent player probably will get this card, overriding value")
                                    return highestTrump
                                }
                            }
                        }
                        return tmpCard
                    } else {
                        logDebug(logTag, "^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^")
                        logDebug(logTag, "Returning random tromf card")
                        return CardHelper.instance.pickCardOfSuit(myCards, mTromf)
                    }
                } else {
                    logDebug(logTag, "Player is right: $isPlayerRight")
                    if (isPlayerRight) {
                        // Plays the lowest card that cannot beat any opponent card of its suit. It
                        // returns -1 when no card of mine beats any opponent card, and the lowest
                        // card of the whole hand is used instead.
                        val index = filterWinnerCards(myCards, filteredPlayerCards, mTromf)
                        if (index != -1) {
                            logDebug(logTag, "Returning least important card by filtering")
                            return index
                        } else {
                            logDebug(logTag, "Playing least important card #2")
                            return findLowestCard(myCards, -1, mTromf)
                        }
                    } else {
                        logDebug(logTag, "^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^")
                        logDebug(logTag, "Returning random card #3")
                        return CardHelper.instance.pickRandomCard(myCards)
                    }
                }
            }
        }
    }

    /**
     * Reply while the deck still has cards. There is no obligation to follow suit here, so it
     * looks for cheap ways to take the lead card and otherwise discards the least important card.
     * When that discard would break a 3-4 pair, it tries to keep the pair. With isPlayerRight
     * false, a coin flip chooses between the lowest card and any higher card. When there is no
     * higher card, the normal logic below runs.
     */
    private fun chooseCardOnReply(
        mGroups: MutableList<CardGroup>, isPlayerRight: Boolean, myCards: IntArray, leadCard: Int, mTromf: Int,
        playedCards: IntArray?
    ): Int {
        //Getting Card color ID and rank
        val suitId = CardHelper.instance.getSuit(leadCard)
        val rankId = CardHelper.instance.getCardRank(leadCard)
        var tmpCard: Int = -1

        logDebug(logTag, "Player is right: $isPlayerRight")
        if (!isPlayerRight) {
            logDebug(logTag, "^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^^-^-^-^")
            logDebug(logTag, "Returning random or least important card")

            if (CardHelper.instance.randomBoolean()) {
                return findLowestCard(myCards, -1, mTromf)
            } else {
                tmpCard = findHigherCard(myCards, leadCard)
                if (tmpCard != -1) {
                    logDebug(logTag, "Returning 1st high card, because of right: false")
                    return tmpCard
                }
            }
        }

        //Check if it's profitable to get the card
        logDebug(logTag, "Checking if it's profitable to get the card")
        // A lead 3 is taken only by a 4, and a lead 10 only by an 11. Because findHigherCard picks
        // by card id, a 4 or 11 that is held may not be the card it returns, and then this step
        // gives nothing.
        if (rankId == 3 || rankId == 10) {
            tmpCard = findHigherCard(myCards, leadCard)
            if (tmpCard != -1) {
                val newRank = CardHelper.instance.getCardRank(tmpCard)
                if (rankId == 3 && newRank == 4) {
                    logDebug(logTag, "Returning first bigger card pair 3 - 4")
                    return tmpCard
                } else if (rankId == 10 && newRank == 11) {
                    logDebug(logTag, "Returning first ace")
                    return tmpCard
                }
            }
        } else if (rankId == 11) {
            //put smallest tromf
            if (suitId != mTromf) {
                logDebug(logTag, "Checking for smallest tromf")
                tmpCard = HandRules.findLowestInSuit(myCards, mTromf)
                if (tmpCard != -1) {
                    if (CardHelper.instance.getCardRank(tmpCard) <= 2) {
                        return tmpCard
                    }
                }
            }
        }

        //Only a lead card outside the tromf header is taken into consideration here

        when (suitId != mTromf) {
            true -> {
                if (rankId in 3..10) {
                    logDebug(logTag, "Card value is between 3 - 10")

                    //try to get 1st greater card
                    var cardRank = 0
                    tmpCard = findHigherCard(myCards, leadCard)
                    if (tmpCard != -1) {
                        cardRank = CardHelper.instance.getCardRank(tmpCard)
                    }

                    // A lead of rank 10 answered by 11 has already returned at the profitability
                    // check. So in practice only the cardRank == 10 test can fire here, for leads
                    // ranked 3 to 9.
                    if (rankId == 10 && cardRank == 11) {
                        logDebug(logTag, "Returning 1st greater card #1")
                        return tmpCard
                    } else if (cardRank == 10) {
                        logDebug(logTag, "Returning 2nd greater card #2")
                        return tmpCard
                    }
                }

                //Try to get the very greater card
                logDebug(logTag, "Trying to get the very greater card (same color)")
                tmpCard = findHigherCard(myCards, leadCard)
                var newRank = -1
                if (tmpCard != -1) {
                    newRank = CardHelper.instance.getCardRank(tmpCard)
                }

                if (newRank != -1) {
                    if (newRank <= 4) {
                        if (newRank < 3) {
                            logDebug(logTag, "Found greater card, lower than 3")
                            return tmpCard
                        } else {
                            //Try to guess if pair announcement is out, if yes, get bigger
                            logDebug(logTag, "Greater card is 3 or 4, checking pair if it's out")
                            val suit = CardHelper.instance.getSuit(tmpCard)

                            if (newRank == 3) {
                                //check if we have pair in our hand and playedCards
                                if (hasPairInHand(suit, 4) || hasPairInCards(playedCards, suit, 4)) {
                                    logDebug(
                                        logTag,
                                        "Returning card nr 3 because the pair is already out"
                                    )
                                    return tmpCard
                                }
                            } else {
                                if (hasPairInHand(suit, 3) || hasPairInCards(playedCards, suit, 3)) {
                                    logDebug(
                                        logTag,
                                        "Returning card nr 4 because the pair is already out"
                                    )
                                    return tmpCard
                                }
                            }
                        }
                    }
                }
            }
            else -> {}
        }

        //find least important card
        val cardToReturn = findLeastImportantCard(myCards, mTromf)
        val cardRank = CardHelper.instance.getCardRank(cardToReturn)
        // Discarding a 3 or 4 whose partner is in hand would lose the pair. The method first tries
        // the rank-10 card of the lead suit. It then tries the lowest tromf card ranked below 3,
        // then the lowest card ranked below 3 from any group, in mGroups order. Only when all of
        // these fail does it discard the card after all.
        if (cardRank == 3 || cardRank == 4) {
            if (HandRules.findPartner(myCards, cardToReturn) != -1) {
                logDebug(logTag, "Won't throw least important card because it has announcement")
                tmpCard = HandRules.findCard(myCards, suitId, 10)

                if (tmpCard != -1) {
                    logDebug(logTag, "Returning X to protect announcement")
                    return tmpCard
                } else {
                    //check for less important tromf
                    for (g in mGroups) {
                        if (g.count == mTromf) {
                            tmpCard = HandRules.findLowestCard(g.cards)
                            if (CardHelper.instance.getCardRank(tmpCard) < 3) {
                                logDebug(
                                    logTag,
                                    "Returning smallest tromf to protect announcement"
                                )
                                return tmpCard
                            }
                        }
                    }

                    for (g in mGroups) {
                        tmpCard = HandRules.findLowestCard(g.cards)

                        if (CardHelper.instance.getCardRank(tmpCard) < 3) {
                            logDebug(
                                logTag,
                                "Returning least important card from important group to protect announcement"
                            )
                            return tmpCard
                        }
                    }
                }
            }
        }

        logDebug(logTag, "None of the above conditions met, returning least important card")
        return cardToReturn
    }

    /**
     * Opens a trick. By default it plays from mGroups[0]. When the first two groups have the same
     * size, it prefers the second if only that one is full, and otherwise the one with the higher
     * getScore, with ties going to the second. mGroups must hold at least two groups. The final
     * choice inside the group is made by HandRules.chooseCard.
     */
    private fun chooseFirstCard(mGroups: MutableList<CardGroup>): Int {
        logDebug(logTag, "~ is first card!")
        var groupToPlay: CardGroup? = null

        //Check the announcements/long groups
        if (mGroups[0].size == mGroups[1].size) {
            //we don't play the incomplete group
            if (!mGroups[0].isFull && mGroups[1].isFull) {
                logDebug(logTag, "Switching position #1")
                groupToPlay = mGroups[1]
            } else {
                //check groups values
                logDebug(logTag, "Check if 1st group sum is greater than 2nd group")
                val lowerGroup = mGroups[0]
                val higherGroup = mGroups[1]
                groupToPlay = if (lowerGroup.getScore() > higherGroup.getScore()) lowerGroup else higherGroup
            }
        }

        if (groupToPlay == null) {
            logDebug(logTag, "Using 1st group from list")
            groupToPlay = mGroups[0]
        }

        //Make announcements if are there any
        logDebug(logTag, "Getting announcement or smallest card")
        return HandRules.chooseCard(groupToPlay, isPlayerRight())
    }

    /**
     * Leads when the deck is empty, with the opponent's cards known. Tries in order: a 10 or 11
     * the opponent can only answer lower, then any group's highest card with that property, then
     * an announcement, then a low card of a suit the opponent lacks, or a top card the opponent
     * cannot overtake, then the least important card.
     */
    private fun chooseLeadCard(groups: MutableList<CardGroup>, myCards: IntArray, playerCards: IntArray, mTromf: Int): Int {
        logDebug(logTag, "Trying to get the highest card in reverse")
        var cardToReturn: CardGroup? = null
        var tmpCard: Int
        logDebug(logTag, "Reversing list")
        // reverse mutates the caller's list, so the first two searches walk groups from last to
        // first. The second reverse at 597 restores the order only when neither search returned.
        groups.reverse()

        for (g in groups) {
            //check if player has same group
            tmpCard = HandRules.findHighestCard(g.cards)
            if (CardHelper.instance.getCardRank(tmpCard) == 10 || CardHelper.instance.getCardRank(tmpCard) == 11) {
                if (canBeatWithSameGroup(tmpCard, playerCards)) {
                    logDebug(logTag, "Found smaller card than we have")
                    return tmpCard
                }
            }
        }
        logDebug(logTag, "We do not have smaller cards than 11, 10, checking further")
        for (g in groups) {
            tmpCard = HandRules.findHighestCard(g.cards)

            if (canBeatWithSameGroup(tmpCard, playerCards)) {
                logDebug(logTag, "Found smaller card #2")
                return tmpCard
            }
        }

        logDebug(logTag, "Checking for announcements, reversing list")
        groups.reverse()

        //check for announcements
        var group: CardGroup? = null
        // A group with both isFull and isComplete stops the scan at once. Otherwise the last group
        // that is only isFull is kept, so the first kind outranks the second.
        for (g in groups) {
            if (g.isFull) {
                if (!g.isComplete) {
                    logDebug(logTag, "Found 20 ann, header: " + CardHelper.instance.getSuit(g.count))
                    group = g
                    continue
                } else {
                    logDebug(logTag, "found 40 ann, breaking loop")
                    group = g
                    break
                }
            }
        }

        if (group != null) {
            cardToReturn = group

            logDebug(logTag, "Returning announcement")
            return HandRules.findMatchingCard(cardToReturn.cards, cardToReturn.count, false)
        }

        //Check if player has mTromf

        if (hasGroup(playerCards, mTromf)) {
            logDebug(logTag, "Trying to make the opponent player suffer with mandatory tromf")
            //If player doesn't have this group, return it
            // and try to get a card that belong to a different group except the tromf.
            for (c2 in groups) {
                if (!hasGroup(playerCards, c2.count)) {
                    logDebug(
                        logTag,
                        "Opponent player doesn't have this header type: " + CardHelper.instance.getSuitName(c2.count)!!
                    )
                    //find smallest card
                    tmpCard = HandRules.findLowestCard(c2.cards)

                    if (CardHelper.instance.getCardRank(tmpCard) <= 4) {
                        logDebug(logTag, "Found smallest card to affect opponent player")
                        return tmpCard
                    }
                }
            }
        } else {
            logDebug(logTag, "Player doesn't have a tromf card, try to place down a card which should be winner for us")
            //we should search for the biggest card in each color and if it's not tromf
            //place down the card.
            for (g in groups) {
                tmpCard = HandRules.findHighestInSuit(g.cards, g.count)
                if (!HandRules.isSameSuit(tmpCard, mTromf)) {
                    if (!canBeOvertaken(tmpCard, mTromf, playerCards)) {
                        logDebug(logTag, "Saving the card from opponent to take from")
                        return tmpCard
                    }
                }
            }

        }

        //Playing the smallest card
        logDebug(logTag, "Playing the smallest card from group")
        // The least important card is returned directly when its rank is below 10. A 10 or 11 is
        // also returned, through the final return. findLowestCard with no tromf exclusion is only
        // reached when the first search found nothing.
        tmpCard = findLeastImportantCard(myCards, -1)
        if (tmpCard != -1) {
            val leastRank = CardHelper.instance.getCardRank(tmpCard)
            if (leastRank < 10) {
                logDebug(logTag, "Returning least important card from same group")
                return tmpCard
            }

        } else {
            logDebug(logTag, "Least important card not found excluding tromf, checking further")
            return findLowestCard(myCards, -1, -1)
        }

        return tmpCard
    }

    /**
     * Leads while the deck still has cards. An announcement group is preferred, using the same
     * scan rule as chooseLeadCard but passing true to findMatchingCard. After that comes the first
     * regrouped suit whose lowest card ranks below 3, or is a 3 or 4 whose partner is held or
     * already played, and finally the least important card.
     */
    private fun chooseLeadCardFromDeck(mGroups: MutableList<CardGroup>, myCards: IntArray, mTromf: Int, playedCards: IntArray?): Int {
        logDebug(logTag, "deck is not empty")
        var cardToReturn: CardGroup? = null
        var tmpCard: Int

        //check for announcements
        var group: CardGroup? = null
        for (g in mGroups) {
            if (g.isFull) {
                if (!g.isComplete) {
                    logDebug(logTag, "Found 20 ann, header: " + CardHelper.instance.getSuit(g.count))
                    group = g
                    continue
                } else {
                    logDebug(logTag, "found 40 ann, breaking loop")
                    group = g
                    break
                }
            }
        }

        if (group != null) {
            cardToReturn = group
            logDebug(logTag, "Returning announcement")
            return HandRules.findMatchingCard(cardToReturn.cards, cardToReturn.count, true)
        }

        //if no announcement
        logDebug(logTag, "Not found announcement, getting lowest possible card from group")
        group = null
        // Here splitIntoGroups is called with mTromf in both extra arguments, as
        // findLeastImportantCard does, rather than the -1 and mTromf used in chooseCard.
        val groups = HandRules.splitIntoGroups(myCards, mTromf, mTromf)

        for (i in groups.indices) {
            val g = groups[i]
            tmpCard = HandRules.findLowestCard(g.cards)
            //For the 3 - 4
            val rankId = CardHelper.instance.getCardRank(tmpCard)
            var hasAnn = false
            if (rankId == 3) {
                //check if we have the pair in our hand, or in the playedCards
                hasAnn = hasPairInHand(g.count, 4) || hasPairInCards(playedCards, g.count, 4)
            } else if (rankId == 4) {
                hasAnn = hasPairInHand(g.count, 3) || hasPairInCards(playedCards, g.count, 3)
            }

            if (hasAnn || rankId < 3) {
                group = g
                break
            }
        }

        if (group != null) {
            cardToReturn = group
            logDebug(logTag, "Returning smallest card")
            return HandRules.findLowestCard(cardToReturn.cards)
        }

        logDebug(logTag, "Playing the least important card from group")
        return findLeastImportantCard(myCards, mTromf)
    }

    /**
     * Returns -1 for null cards or a rank-11 lead. Otherwise it gathers same-suit cards ranked
     * strictly above the lead and returns the one with the smallest card id. The sort compares
     * ids, not ranks, so the result is the lowest rank only when ids rise with rank inside a suit.
     */
    private fun findHigherCard(myCards: IntArray?, leadCard: Int): Int {
        if (myCards == null) return -1

        //Ace can't be greater than something
        val leadCardRank = CardHelper.instance.getCardRank(leadCard)
        if (leadCardRank == 11) return -1

        val array = ArrayList<Int>()
        val suitId = CardHelper.instance.getSuit(leadCard)

        for (c in myCards) {
            if (CardHelper.instance.getSuit(c) == suitId) {
                if (CardHelper.instance.getCardRank(c) > leadCardRank) {
                    array.add(c)
                }
            }
        }

        if (CardHelper.instance.isEmptyList(array)) return -1

        if (array.size == 1) {
            return array[0]
        }

        //Order the array
        logDebug(logTag, "Sorting cards in ASC order")
        val comparator = Comparator<Int> { c, c2 -> c.compareTo(c2) }
        array.sortWith(comparator)

        return array[0]
    }

    /*
	 * This method will return the smallest card as value, and the smallest
	 * 	header type with the smallest cards
	 */
    private fun findLeastImportantCard(myCards: IntArray, mTromf: Int): Int {
        return findLowestCard(myCards, mTromf, mTromf)
    }

    /**
     * Walks the groups from splitIntoGroups and keeps the first card with a strictly lower rank
     * than any seen before, so ties go to the earliest card in group order. For ranks 4, 2, 2 the
     * first 2 is returned. It returns -1 when the groups hold no cards.
     */
    private fun findLowestCard(myCards: IntArray, mTromf: Int, mTromf2: Int): Int {
        var cardToReturn = -1
        var lastRank = -1

        for (g in HandRules.splitIntoGroups(myCards, mTromf, mTromf2)) {
            for (i in 0 until g.size) {
                val cardId = g.cards!![i]

                val rankId = CardHelper.instance.getCardRank(cardId)

                if (cardToReturn == -1 || lastRank > rankId) {
                    cardToReturn = cardId
                    lastRank = rankId
                }
            }
        }

        return cardToReturn
    }

    /**
     * Debug text; reading the name needs App.app resources to be available.
     */
    override fun toString(): String {
        var mString = "Player data:\n" +
                "-id: " + playerId + "\n" +
                "-name: " + App.app.resources.getString(getNameResId()) + "\n" +
                "-bid: " + bid + "\n" +
                "-score: " + score + "\n" +
                "-oldScore: " + oldScore + "\n" +
                "~~~~~~~~ CARDS ~~~~~~~~~~\n"

        if (!CardHelper.instance.isEmptyArray(hand)) {
            for (c in hand!!) {
                mString += " ~ $c [" + CardHelper.instance.getCardName(c) + "]\n"
            }
        }

        mString += "~~~~~~~~ CARDS ~~~~~~~~~~\n"

        mString += "~~~~~~~~ ANNOUNCEMENTS ~~~~~~~~~~\n"
        if (!CardHelper.instance.isEmptyList(announcements)) {
            mString += TextUtils.join(", ", announcements!!)
        }
        mString += "\n~~~~~~~~ ANNOUNCEMENTS ~~~~~~~~~~"

        return mString
    }

    /**
     * Marks each of my cards that outranks at least one opponent card of its suit, then returns
     * the lowest of my remaining cards. It returns -1 when either array is empty or null, when no
     * card of mine outranks any opponent card, or when every card of mine is marked.
     */
    private fun filterWinnerCards(myCards: IntArray, otherCards: IntArray?, mTromf: Int): Int {
        logDebug(logTag, "Filter out cards which can be winner cards")
        //All the cards which wins from my player will be removed
        //Check if other player has something to play
        if (myCards.isNotEmpty() && otherCards != null) {
            if (otherCards.isNotEmpty()) {
                //Try marking other cards as winners
                val winnerCards = ArrayList<Int>()

                for (i in myCards.indices) {
                    val cardId = myCards[i]

                    val colorId = CardHelper.instance.getSuit(cardId)
                    val cardRank = CardHelper.instance.getCardRank(cardId)

                    for (cid in otherCards) {
                        val superiorSuit = CardHelper.instance.getSuit(cid)
                        val superiorRank = CardHelper.instance.getCardRank(cid)

                        if (colorId == superiorSuit) {
                            // contains keeps each card id in winnerCards once, even when it
                            // outranks several opponent cards.
                            if (cardRank > superiorRank && !winnerCards.contains(cardId)) {
                                winnerCards.add(cardId)
                            }
                        }
                    }
                }
                logDebug(logTag, "Possible winner cards size is: " + winnerCards.size)

                if (!CardHelper.instance.isEmptyList(winnerCards)) {
                    val remainingCards = ArrayList<Int>()
                    for (i in myCards) {
                        if (!winnerCards.contains(i)) {
                            remainingCards.add(i)
                        }
                    }

                    if (!CardHelper.instance.isEmptyList(remainingCards)) {
                        val rest = CardHelper.instance.toIntArray(remainingCards)
                        logDebug(logTag, "Returning least important card #3")
                        return findLowestCard(rest!!, -1, mTromf)
                    }
                }
            }
        }

        return -1
    }

    /**
     * Maps player ids 1 to 3 to string resources. Any other id gives 0, which toString passes
     * straight to getString.
     */
    open fun getNameResId(): Int {
        return when (playerId) {
            1 -> R.string.txt_name_andrew
            2 -> R.string.txt_name_linda
            3 -> R.string.txt_name_john
            else -> 0
        }
    }

    /**
     * Sum of the ranks in hand, or 0 when hand is null or empty. getHandPoints computes the same
     * sum.
     */
    fun getHandValue(): Int {
        if (CardHelper.instance.isEmptyArray(hand)) return 0

        return hand!!.sumBy { CardHelper.instance.getCardRank(it) }
    }

    fun getHandPoints(): Int {
        return if (CardHelper.instance.isEmptyArray(hand)) 0 else hand!!.sumBy {
            CardHelper.instance.getCardRank(it)
        }
    }

    abstract fun isPlayerRight(): Boolean

    companion object {
        /**
         * Shared tag for every logDebug call, taken from CpuPlayer's simple class name, so
         * subclasses log under the same tag.
         */
        val logTag = CpuPlayer::class.java.simpleName
    }
}
