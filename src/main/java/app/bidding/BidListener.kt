package app.bidding

/**
 * The host of BidViewFragment: gets the bid the player chose (0 is a pass).
 */
interface BidListener {
    fun onBidSelected(bid: Int)
}
