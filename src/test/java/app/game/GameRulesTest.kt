package app.game

import app.util.CardHelper
import cards.bot.ExpertPlayer
import events.CardConstants.ii_heart
import events.CardConstants.ii_leaf
import events.CardConstants.ii_mac
import events.CardConstants.ii_pumpkin
import events.CardConstants.iii_heart
import events.CardConstants.iii_leaf
import events.CardConstants.iii_mac
import events.CardConstants.iii_pumpkin
import events.CardConstants.iv_heart
import events.CardConstants.iv_leaf
import events.CardConstants.iv_mac
import events.CardConstants.iv_pumpkin
import events.CardConstants.ix_heart
import events.CardConstants.ix_leaf
import events.CardConstants.ix_mac
import events.CardConstants.ix_pumpkin
import events.CardConstants.x_heart
import events.CardConstants.x_leaf
import events.CardConstants.x_mac
import events.CardConstants.x_pumpkin
import events.CardConstants.xii_heart
import events.CardConstants.xii_leaf
import events.CardConstants.xii_mac
import events.CardConstants.xii_pumpkin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules a match rests on: the deal check, following suit/trump, announcements, the CPU bid. */
class GameRulesTest {
    private fun cards(vararg c: Int) = c

    // suits: pumpkin 1, leaf 2, heart 3, mac 4
    private val heart = 3

    @Test
    fun dealIsRejectedForFourNinesOrAFullSuitInEitherHand() {
        val hand1 = cards(ix_pumpkin, ii_leaf, iii_heart, iv_mac, x_pumpkin, xii_leaf, ii_heart, iii_mac)
        val hand2 = cards(ii_pumpkin, iii_leaf, iv_heart, x_mac, xii_pumpkin, ix_leaf, x_heart, ii_mac)
        val stock = cards(iii_pumpkin, iv_pumpkin, iv_leaf, x_leaf, ix_heart, xii_heart, ix_mac, xii_mac)
        assertTrue(CardHelper.isValidShuffle(hand1 + hand2 + stock))

        val fourNines = cards(ix_pumpkin, ix_leaf, ix_heart, ix_mac, x_pumpkin, xii_leaf, ii_heart, iii_mac)
        val rest = cards(ii_leaf, iii_heart, iv_mac, iv_pumpkin, iv_leaf, x_leaf, xii_heart, xii_mac)
        assertFalse(CardHelper.isValidShuffle(fourNines + hand2 + rest))
        assertFalse(CardHelper.isValidShuffle(hand2 + fourNines + rest))

        val allPumpkins = cards(ix_pumpkin, ii_pumpkin, iii_pumpkin, iv_pumpkin, x_pumpkin, xii_pumpkin, ii_leaf, ii_heart)
        val others = cards(ix_leaf, iii_leaf, iv_leaf, x_leaf, ix_heart, iii_heart, ix_mac, ii_mac,
            iv_heart, x_heart, xii_heart, xii_leaf, iii_mac, iv_mac, x_mac, xii_mac)
        assertFalse(CardHelper.isValidShuffle(others.copyOfRange(0, 8) + allPumpkins + others.copyOfRange(8, 16)))
    }

    @Test
    fun followRulesApplyOnlyOnceTheStockIsEmpty() {
        val hand = cards(iii_pumpkin, x_pumpkin, ii_leaf, ix_heart)
        // stock left: anything goes
        assertEquals(1, HandRules.compareCard(ii_leaf, iv_pumpkin, heart, cards(x_mac), hand))
        // nothing led yet
        assertEquals(1, HandRules.compareCard(ii_leaf, -1, heart, null, hand))
        // same suit: beating is fine, not beating while holding a higher card is not (2)
        assertEquals(1, HandRules.compareCard(x_pumpkin, iv_pumpkin, heart, null, hand))
        assertEquals(2, HandRules.compareCard(iii_pumpkin, iv_pumpkin, heart, null, hand))
        assertEquals(1, HandRules.compareCard(ii_pumpkin, iv_pumpkin, heart, null, cards(ii_pumpkin, ix_leaf)))
        // off suit while holding the led suit (3)
        assertEquals(3, HandRules.compareCard(ii_leaf, iv_pumpkin, heart, null, hand))
        // without the led suit a trump must be played if held (4)
        val noPumpkin = cards(ii_leaf, ix_heart, x_mac)
        assertEquals(4, HandRules.compareCard(ii_leaf, iv_pumpkin, heart, null, noPumpkin))
        assertEquals(1, HandRules.compareCard(ix_heart, iv_pumpkin, heart, null, noPumpkin))
        assertEquals(1, HandRules.compareCard(ii_leaf, iv_pumpkin, heart, null, cards(ii_leaf, x_mac)))
    }

    @Test
    fun announcementIsTwentyOrFortyInTrump() {
        val hand = cards(iii_leaf, iv_leaf, iii_heart, iv_heart, iii_mac, x_mac)
        assertEquals(20, HandRules.scoreMeld(heart, hand, iii_leaf))
        assertEquals(20, HandRules.scoreMeld(heart, hand, iv_leaf))
        assertEquals(40, HandRules.scoreMeld(heart, hand, iv_heart))
        assertEquals(0, HandRules.scoreMeld(heart, hand, iii_mac))
        assertEquals(0, HandRules.scoreMeld(heart, hand, x_mac))
    }

    @Test
    fun cpuBidFollowsHandStrength() {
        val player = ExpertPlayer()
        // low cards only
        assertEquals(0, player.calculateBid(cards(ix_pumpkin, ix_leaf, ix_heart, ii_pumpkin, ii_leaf, ii_heart, ii_mac, x_mac)))
        // long pumpkin suit and aces, no announcement: 3 (John keeps a 3)
        assertEquals(3, player.calculateBid(cards(xii_pumpkin, x_pumpkin, iv_pumpkin, ix_pumpkin, ii_pumpkin, xii_leaf, x_leaf, xii_heart)))
        // the same with the III-IV announcement in the long suit: 4
        assertEquals(4, player.calculateBid(cards(xii_pumpkin, x_pumpkin, iv_pumpkin, iii_pumpkin, ii_pumpkin, xii_leaf, x_leaf, xii_heart)))
    }

    @Test
    fun aDrawnCardGoesAfterTheHigherCardsOfItsSuitOrWhereItsSuitBelongs() {
        // the highest of its suit: at the end of the run, whether another suit or the hand's end follows
        assertEquals(2, CardHelper.findInsertIndex(cards(ii_heart, x_heart, ii_mac), xii_heart))
        assertEquals(2, CardHelper.findInsertIndex(cards(ii_heart, x_heart), xii_heart))
        // a suit not held: after the lower suits and before the higher ones
        assertEquals(2, CardHelper.findInsertIndex(cards(ii_pumpkin, ii_leaf), iv_heart))
        assertEquals(1, CardHelper.findInsertIndex(cards(ii_pumpkin, iii_mac), iv_leaf))
        assertEquals(1, CardHelper.findInsertIndex(cards(ii_pumpkin), x_mac))
        assertEquals(0, CardHelper.findInsertIndex(cards(), x_mac))
    }

    @Test
    fun cpuLeadsAnAceThatBeatsTheOpponentsSuitOnceTheStockIsEmpty() {
        val lead = ExpertPlayer().chooseCard(GameManager().apply { canPlay = false },
            cards(xii_leaf, ii_leaf, iv_pumpkin), cards(iii_pumpkin, iii_leaf), null, null, -1, 4)
        assertEquals(xii_leaf, lead)
    }
}
