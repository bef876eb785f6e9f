package app.game

/**
 * A sound loaded into the SoundPool: its type (1 place card, 2 deal card, 3 shuffle, 4 level up),
 * raw resource and sample id; isLoaded is set once loading succeeds.
 */
class SoundEntry(val type: Int, val resId: Int, val sampleId: Int, var isLoaded: Boolean)
