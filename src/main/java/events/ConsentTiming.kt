package events

/**
 * Timing of the consent prompt. The values are this project's choice: the prompt may
 * come 7 days after the first launch, after more than 3 games, at most once a day.
 */
object ConsentTiming {
    private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

    fun expiryMillis(): Long = 7 * DAY_MILLIS

    fun showLimit(): Int = 3

    fun cooldownMillis(): Long = DAY_MILLIS
}
