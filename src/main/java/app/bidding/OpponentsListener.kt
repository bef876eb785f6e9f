package app.bidding

/**
 * The host of OpponentsViewFragment: gets the chosen opponent, 1 Andrew, 2 Linda, 3 John.
 */
interface OpponentsListener {
    fun onOpponentSelected(index: Int)
}
