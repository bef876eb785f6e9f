/*
 * Orders card values by suit, then by rank within a suit, using the suit and rank that CardHelper
 * derives from each Int.
 */
package app.util

class PriorityComparator : Comparator<Int> {

    private val highPriority = 1
    private val mediumPriority = 2
    private val lowPriority = 3
    private val lowestPriority = 4

    override fun compare(o1: Int, o2: Int): Int {
        return comparePriority(o1, o2)
    }

    /**
     * Suits 1 to 4 sort in that order, and suits outside 1 to 4 sort after all of them and compare
     * equal to each other. For example, suit 3 against suit 1 reaches the secondSuit ==
     * highPriority check and returns 1, so the suit-1 card comes first. Within a suit, a lower
     * rank sorts first.
     */
    private fun comparePriority(i: Int, i1: Int): Int {
        val firstSuit = CardHelper.getSuit(i)
        val secondSuit = CardHelper.getSuit(i1)
        val firstRank = CardHelper.getCardRank(i)
        val secondRank = CardHelper.getCardRank(i1)
        if (firstSuit == secondSuit) {
            if (firstRank < secondRank) {
                return -1
            } else if (firstRank > secondRank) {
                return 1
            } else {
                return 0
            }
        } else if (firstSuit == highPriority) {
            return -1;
        } else {
            if (secondSuit == highPriority) {
                return 1
            } else if (firstSuit == mediumPriority) {
                return -1;
            } else {
                if (secondSuit == mediumPriority) {
                    return 1
                } else if (firstSuit == lowPriority) {
                    return -1;
                } else {
                    if (secondSuit == lowPriority) {
                        return 1
                    } else if (firstSuit == lowestPriority) {
                        return -1;
                    } else {
                        if (secondSuit == lowestPriority) {
                            return 1
                        } else {
                            return 0;
                        }
                    }
                }
            }
        }
    }
}
