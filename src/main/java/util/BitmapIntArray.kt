package util

/**
 * A fixed-size sparse integer array with 10 slots (0–9).
 * Uses an [IntArray] for values and a bitmask to track which slots are set.
 *
 * Out-of-range indices are ignored by [setSlot].
 */
class BitmapIntArray {

    companion object

    /** Bitmask of the slots that have been assigned. */
    private var presentMask = 0

    private val values = IntArray(10)

    /**
     * No range check here: an index outside 0–9 throws, and a slot that was never assigned reads
     * as 0.
     */
    fun getSlot(index: Int): Int = values[index]

    /** Returns slot 1, or -1 if it has not been assigned. */
    fun getSlot1OrDefault(): Int {
        // Bit 1 (value 2) marks slot 1; bit i marks slot i in every getter.
        if ((presentMask and 2) != 0) {
            return values[1]
        }
        return -1
    }

    /** Returns slot 7, or 65535 if it has not been assigned. */
    fun getSlot7OrDefault(): Int {
        if ((presentMask and 0x80) != 0) {
            return values[7]
        }
        return 65535
    }

    /** Returns slot 4, or [Int.MAX_VALUE] if it has not been assigned. */
    fun getSlot4OrDefault(): Int {
        if ((presentMask and 0x10) != 0) {
            return values[4]
        }
        return Int.MAX_VALUE
    }

    /** Returns slot 5, or [defaultValue] if it has not been assigned. */
    fun getSlot5OrDefault(defaultValue: Int): Int =
        if ((presentMask and 0x20) != 0) values[5] else defaultValue

    /**
     * Bit i of the mask marks slot i; for example, slot 4 is 0x10 and slot 7 is 0x80.
     */
    fun isSlotSet(index: Int): Boolean = (1 shl index and presentMask) != 0

    /** Copies every assigned slot of [other] into this array. */
    fun mergeFrom(other: BitmapIntArray) {
        for (i in 0 until 10) {
            if (other.isSlotSet(i)) {
                setSlot(i, other.getSlot(i))
            }
        }
    }

    fun setSlot(index: Int, value: Int): BitmapIntArray {
        if (index >= 0 && index < values.size) {
            // Out-of-range indices leave both mask and values unchanged. Returning this allows
            // chained calls.
            presentMask = 1 shl index or presentMask
            values[index] = value
        }
        return this
    }

    /** Number of assigned slots. */
    fun countSlots(): Int = Integer.bitCount(presentMask)
}
