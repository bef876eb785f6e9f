/*
 * Gathers stateless helpers for a card game that works on integer card codes, plus Android actions
 * for links, sharing, feedback and the keyboard. getSuit and getCardRank sit at the center: they
 * map each of 24 card constants to a suit from 1 to 4 and a rank of 0, 2, 3, 4, 10 or 11. The
 * counting, picking, insertion, combination and shuffle checks all build on those two lookups.
 * Hand arrays are never written into; removeCard and appendCard give back arrays built separately
 * from their input. The store, share and page helpers fall back to openLink, which logs any
 * failure and shows an error message.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.FileProvider
import app.ext.getPackageInfoCompat
import app.ext.logDebug
import app.ext.logException
import events.ActionEvent
import events.CardConstants
import app.events.ActivityUriEvent
import random.RandomUtils
import ro.cynetor.cards.R
import ro.cynetor.cards.core.App
import ro.cynetor.cards.screens.base.BaseActivity
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Random
import java.util.UUID
import kotlin.math.max
import kotlin.math.min

object CardHelper {

    /**
     * Class simple name, used as the log tag by openLink and by the shuffle checks.
     */
    val TAG: String = CardHelper::class.java.simpleName

    /**
     * Returns this same object; being a Kotlin object, there is only one CardHelper.
     */
    val instance: CardHelper
        get() = this

    /**
     * Copies from[start] up to but not including from[to] into a new array of size to - start; for
     * example start 8 and to 16 gives the eight cards at indices 8 to 15. A to below start makes
     * the size negative and the allocation throws, and a to past from.size throws on the read.
     */
    fun copyRange(from: IntArray, start: Int, to: Int): IntArray {
        val newList = IntArray(to - start)
        var index = 0
        for (i in start until to) {
            newList[index++] = from[i]
        }
        return newList
    }

    /**
     * Wraps the file in a content URI under this app's FileProvider authority so another app can
     * read it once granted; FileProvider throws IllegalArgumentException if the file lies outside
     * the paths configured for that authority.
     */
    fun getFileUri(file: File): Uri {
        return FileProvider.getUriForFile(App.app, "ro.cynetor.cards.fileprovider", file)
    }

    fun generateUuid(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Null counts as empty, so callers need no separate null check; isEmptyArray below follows the
     * same rule.
     */
    fun isEmptyList(list: List<*>?): Boolean {
        return list == null || list.isEmpty()
    }

    fun isEmptyArray(array: IntArray?): Boolean {
        return array == null || array.isEmpty()
    }

    fun isSameValue(value: Int, compare: Int): Boolean {
        return value == compare
    }

    /**
     * Maps suit numbers 1 to 4, as returned by getSuit, to a trump icon drawable; any other value
     * gives 0, which is never a valid resource ID.
     */
    fun getTrumpIcon(suit: Int): Int {
        return when (suit) {
            1 -> R.drawable.tromf_pumpkin
            2 -> R.drawable.tromf_leaf
            3 -> R.drawable.tromf_heart
            4 -> R.drawable.tromf_mac
            else -> 0
        }
    }

    /**
     * Maps each card constant to its own drawable; an unknown code gives -1, so the result must be
     * checked before it is used as a resource.
     */
    fun getCardDrawable(card: Int): Int {
        return when (card) {
            CardConstants.ii_pumpkin -> R.drawable.ii_pumpkin
            CardConstants.iii_pumpkin -> R.drawable.iii_pumpkin
            CardConstants.iv_pumpkin -> R.drawable.iv_pumpkin
            CardConstants.ix_pumpkin -> R.drawable.ix_pumpkin
            CardConstants.x_pumpkin -> R.drawable.x_pumpkin
            CardConstants.xii_pumpkin -> R.drawable.xii_pumpkin
            CardConstants.ii_leaf -> R.drawable.ii_leaf
            CardConstants.iii_leaf -> R.drawable.iii_leaf
            CardConstants.iv_leaf -> R.drawable.iv_leaf
            CardConstants.ix_leaf -> R.drawable.ix_leaf
            CardConstants.x_leaf -> R.drawable.x_leaf
            CardConstants.xii_leaf -> R.drawable.xii_leaf
            CardConstants.ii_heart -> R.drawable.ii_heart
            CardConstants.iii_heart -> R.drawable.iii_heart
            CardConstants.iv_heart -> R.drawable.iv_heart
            CardConstants.ix_heart -> R.drawable.ix_heart
            CardConstants.x_heart -> R.drawable.x_heart
            CardConstants.xii_heart -> R.drawable.xii_heart
            CardConstants.ii_mac -> R.drawable.ii_mac
            CardConstants.iii_mac -> R.drawable.iii_mac
            CardConstants.iv_mac -> R.drawable.iv_mac
            CardConstants.ix_mac -> R.drawable.ix_mac
            CardConstants.x_mac -> R.drawable.x_mac
            CardConstants.xii_mac -> R.drawable.xii_mac
            else -> -1
        }
    }

    /**
     * Suit number for a card: 1 pumpkin, 2 leaf, 3 heart, 4 mac, the same numbering that
     * getSuitName and getTrumpIcon use; any other code gives -1.
     */
    fun getSuit(card: Int): Int {
        return when (card) {
            CardConstants.ii_pumpkin,
            CardConstants.iii_pumpkin,
            CardConstants.iv_pumpkin,
            CardConstants.ix_pumpkin,
            CardConstants.x_pumpkin,
            CardConstants.xii_pumpkin -> 1
            CardConstants.ii_leaf,
            CardConstants.iii_leaf,
            CardConstants.iv_leaf,
            CardConstants.ix_leaf,
            CardConstants.x_leaf,
            CardConstants.xii_leaf -> 2
            CardConstants.ii_heart,
            CardConstants.iii_heart,
            CardConstants.iv_heart,
            CardConstants.ix_heart,
            CardConstants.x_heart,
            CardConstants.xii_heart -> 3
            CardConstants.ii_mac,
            CardConstants.iii_mac,
            CardConstants.iv_mac,
            CardConstants.ix_mac,
            CardConstants.x_mac,
            CardConstants.xii_mac -> 4
            else -> -1
        }
    }

    /**
     * Inverse of the numbering in getSuit; null outside 1 to 4.
     */
    fun getSuitName(suit: Int): String? {
        return when (suit) {
            1 -> "pumpkin"
            2 -> "leaf"
            3 -> "heart"
            4 -> "mac"
            else -> null
        }
    }

    /**
     * Uppercase SUIT_RANK label for each card constant, with the rank written as a Roman numeral;
     * null for an unknown code.
     */
    fun getCardName(card: Int): String? {
        return when (card) {
            CardConstants.ii_pumpkin -> "PUMPKIN_II"
            CardConstants.iii_pumpkin -> "PUMPKIN_III"
            CardConstants.iv_pumpkin -> "PUMPKIN_IV"
            CardConstants.ix_pumpkin -> "PUMPKIN_IX"
            CardConstants.x_pumpkin -> "PUMPKIN_X"
            CardConstants.xii_pumpkin -> "PUMPKIN_XII"
            CardConstants.ii_leaf -> "LEAF_II"
            CardConstants.iii_leaf -> "LEAF_III"
            CardConstants.iv_leaf -> "LEAF_IV"
            CardConstants.ix_leaf -> "LEAF_IX"
            CardConstants.x_leaf -> "LEAF_X"
            CardConstants.xii_leaf -> "LEAF_XII"
            CardConstants.ii_heart -> "HEART_II"
            CardConstants.iii_heart -> "HEART_III"
            CardConstants.iv_heart -> "HEART_IV"
            CardConstants.ix_heart -> "HEART_IX"
            CardConstants.x_heart -> "HEART_X"
            CardConstants.xii_heart -> "HEART_XII"
            CardConstants.ii_mac -> "MAC_II"
            CardConstants.iii_mac -> "MAC_III"
            CardConstants.iv_mac -> "MAC_IV"
            CardConstants.ix_mac -> "MAC_IX"
            CardConstants.x_mac -> "MAC_X"
            CardConstants.xii_mac -> "MAC_XII"
            else -> null
        }
    }

    /**
     * Rank used for every comparison in this object. IX ranks lowest at 0, then II, III and IV by
     * face value, X at 10 and XII at 11, so every other card of a suit outranks its IX. Unknown
     * codes give -1, below all real ranks.
     */
    fun getCardRank(card: Int): Int {
        return when (card) {
            CardConstants.ii_pumpkin,
            CardConstants.ii_leaf,
            CardConstants.ii_heart,
            CardConstants.ii_mac -> 2
            CardConstants.iii_pumpkin,
            CardConstants.iii_leaf,
            CardConstants.iii_heart,
            CardConstants.iii_mac -> 3
            CardConstants.iv_pumpkin,
            CardConstants.iv_leaf,
            CardConstants.iv_heart,
            CardConstants.iv_mac -> 4
            CardConstants.ix_pumpkin,
            CardConstants.ix_leaf,
            CardConstants.ix_heart,
            CardConstants.ix_mac -> 0
            CardConstants.x_pumpkin,
            CardConstants.x_leaf,
            CardConstants.x_heart,
            CardConstants.x_mac -> 10
            CardConstants.xii_pumpkin,
            CardConstants.xii_leaf,
            CardConstants.xii_heart,
            CardConstants.xii_mac -> 11
            else -> -1
        }
    }

    /**
     * Rating goes through the same store launch as openPlayStore, with a fresh ActivityUriEvent.
     */
    fun rateApp(baseActivity: BaseActivity<*, *>) {
        openPlayStore(baseActivity, ActivityUriEvent())
    }

    /**
     * Shares an invite text holding this app's store web link, restricted by package to one
     * messaging app. If that app is missing, startActivity throws ActivityNotFoundException and
     * openLink opens the store web page for that app's package instead.
     */
    fun shareWithMessenger(baseActivity: BaseActivity<*, *>) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        val link = String.format("https://play.google.com/store/apps/details?id=%s", baseActivity.packageName)
        val messengerText = baseActivity.getString(R.string.txt_invite_messenger, link)
        sendIntent.putExtra(Intent.EXTRA_TEXT, messengerText)
        sendIntent.type = "text/plain"
        val appPackageName = "com.facebook.orca"
        sendIntent.setPackage(appPackageName)
        try {
            baseActivity.startActivity(sendIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            var link1 = "https://play.google.com/store/apps/details?id=%s"
            link1 = String.format(link1, appPackageName)
            CardHelper.openLink(baseActivity, link1)
        }

    }

    /**
     * Launches this app's store page through event with a market URI. If that throws
     * ActivityNotFoundException, it falls back to the web store page via openLink; other
     * exceptions propagate to the caller.
     */
    fun openPlayStore(baseActivity: BaseActivity<*, *>, event: ActivityUriEvent) {
        try {
            val packageName = App.app.packageName
            val uri = Uri.parse("market://details?id=$packageName")
            event.launch(baseActivity, uri)
        } catch (e: ActivityNotFoundException) {
            val packageName = baseActivity.packageName
            @Suppress("SpellCheckingInspection")
            val link = "https://play.google.com/store/apps/details?id=$packageName"
            openLink(baseActivity, link)
        }
    }

    /**
     * SHOW_IMPLICIT is a soft request that the system may ignore; the view normally needs focus
     * first for the keyboard to appear.
     */
    fun showKeyboard(editText: EditText, context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Looks up the native app's package info, then opens the page through that app's own URI
     * scheme. Any exception, from the lookup or from the launch, falls back to opening the page's
     * web address with openLink.
     */
    fun openFacebookPage(baseActivity: BaseActivity<*, *>) {
        try {
            baseActivity.getPackageInfoCompat("com.facebook.katana", 0)
            baseActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/FACEBOOK_PAGE_ID")))
        } catch (ignored: Exception) {
            openLink(baseActivity, "https://www.facebook.com/examplecardgames")
        }

    }

    /**
     * Opens url in whatever app handles ACTION_VIEW. Every failure is logged under TAG and shown
     * as the generic error string, so callers never get an exception back.
     */
    fun openLink(baseActivity: BaseActivity<*, *>, url: String) {
        try {
            baseActivity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            logException(TAG, e)
            baseActivity.showMessage(R.string.txt_error)
        }
    }

    /**
     * A new SimpleDateFormat is built on each call because that class keeps mutable state and must
     * not be shared across threads; it is formatted with the default locale.
     */
    fun formatTimestamp(timestamp: Long): String {
        return SimpleDateFormat("dd.MM.yyyy - hh:mm:ss.SSS", Locale.getDefault()).format(timestamp)
    }

    fun removeCard(array: IntArray, card: Int): IntArray? {

        val count = array.size
        //last card. just drop it
        if (count == 1) return null

        // An absent card leaves the array as it is and allocates nothing. Past this check the card
        // is present, so the result is one slot smaller; for example [5, 9, 7] without 9 gives [5,
        // 7].
        if (indexOf(array, card) == -1) return array

        val result = IntArray(count - 1)
        var index = 0
        for (i in 0 until count) {
            if (array[i] != card) {
                result[index++] = array[i]
            }
        }
        return result
    }

    /**
     * Linear scan returning the first matching position, or -1; removeCard uses it as a presence
     * test.
     */
    fun indexOf(cards: IntArray, card: Int): Int {
        val count = cards.size
        for (i in 0 until count) {
            if (cards[i] == card) return i
        }
        return -1
    }

    /**
     * Counts cards of the given suit whose getCardRank is strictly above order. For example,
     * hearts IX, X and XII with order 4 give 2, because IX ranks 0.
     */
    fun countCardsAbove(cards: IntArray, suit: Int, order: Int): Int {
        var count = 0
        cards.forEach {
            if (getSuit(it) == suit && getCardRank(it) > order) {
                count++
            }
        }
        return count
    }

    /**
     * Same count as countCardsAbove, with the threshold parameter named rank.
     */
    fun countCardsAboveRank(cards: IntArray, suit: Int, rank: Int): Int {
        var count = 0
        cards.forEach {
            if (getSuit(it) == suit && getCardRank(it) > rank) {
                count++
            }
        }
        return count
    }

    // Position for a new card in a hand grouped by suit and ordered by rank
    fun findInsertIndex(cards: IntArray, newCard: Int): Int {

        // Finds the first card of the new card's suit, then scans forward from there. It returns
        // the first index whose rank is higher, else the end of that suit's run. Example: hand
        // [heart II, heart X] with heart IV (rank 4) gives 1.
        val size = cards.size
        val suit = getSuit(newCard)
        val order = getCardRank(newCard)

        for (i in 0 until size) {
            val card = cards[i]
            // Only the first card of the target suit starts the inner scan, because the outer loop
            // returns there; the run is contiguous only if the hand is already grouped by suit.
            if (getSuit(card) != suit) continue

            for (j in i until size) {
                val next = cards[j]
                if (order < getCardRank(next)) {
                    return j
                }
                // A card of another suit means the run ended with no higher rank, so the new card
                // goes at the end of its suit group.
                if (suit != getSuit(next)) {
                    return j
                }
            }

            // The run reached the end of the hand with no higher rank, so the card is appended.
            return size
        }

        // The suit is not in the hand. Suit 1 goes first, suit 2 before the first heart or mac,
        // suit 3 before the first mac, else at the end, and suit 4 at size. Any other case gives 0.
        return when (suit) {
            1 -> 0
            2 -> {
                for (i in 0 until size) {
                    if (getSuit(cards[i]) > 2) {
                        return i
                    }
                }
                size
            }
            3 -> {
                for (i in 0 until size) {
                    if (getSuit(cards[i]) == 4) {
                        return i
                    }
                }
                size
            }
            4 -> size
            else -> 0
        }
    }

    /**
     * language 1 picks the tro resource and every other value picks the eng one; params fill the
     * format placeholders in whichever string is chosen.
     */
    fun getLocalizedString(context: Context, tro: Int, eng: Int, language: Int, vararg params: Any): String {
        val resources = context.resources
        return if (language == 1) {
            resources.getString(tro, *params)
        } else {
            resources.getString(eng, *params)
        }
    }

    /**
     * Creates a new Random on each call with a default seed instead of keeping one in a field.
     */
    fun randomBoolean(): Boolean {
        return Random().nextBoolean()
    }

    /**
     * Null and empty inputs both give a one-element array; otherwise the cards are copied in order
     * and card goes last. For example, [4, 7] with 9 gives [4, 7, 9].
     */
    fun appendCard(array: IntArray?, card: Int): IntArray {
        val size = if (isEmptyArray(array)) 0 else array!!.size
        val result = IntArray(size + 1)
        for (i in 0 until size) {
            result[i] = array!![i]
        }
        result[size] = card
        return result
    }

    /**
     * Limits value to the range from low to high; clamp(15, 0, 10) gives 10 and clamp(-3, 0, 10)
     * gives 0. When low exceeds high the result is always low, because max is applied last.
     */
    fun clamp(value: Int, low: Int, high: Int) = max(low, min(high, value))

    /**
     * A single card is returned directly, without calling RandomUtils.
     */
    fun pickRandomCard(cards: IntArray): Int {
        if (cards.size == 1) {
            return cards[0]
        }
        val index = RandomUtils.randomInt(0, cards.size - 1)
        return cards[index]
    }

    /**
     * Collects the cards of card's suit with a strictly higher rank and returns one of them chosen
     * through RandomUtils, or -1 if none qualifies. For example, a hand with leaf IV and leaf X,
     * against leaf III, yields one of those two cards; against leaf XII it yields -1.
     */
    fun pickHigherCard(cards: IntArray, card: Int): Int {
        val list = arrayListOf<Int>()
        val suit = getSuit(card)
        val order = getCardRank(card)
        cards.forEach {
            if (getSuit(it) == suit && getCardRank(it) > order) {
                list.add(it)
            }
        }
        if (isEmptyList(list)) return -1

        if (list.size == 1) {
            return list[0]
        }

        val index = RandomUtils.randomInt(0, list.size - 1)
        return list[index]
    }

    /**
     * Picks one card of the given suit in the same way, or -1 if the hand has none.
     */
    fun pickCardOfSuit(cards: IntArray, suit: Int): Int {
        val list = arrayListOf<Int>()
        cards.forEach {
            if (getSuit(it) == suit) {
                list.add(it)
            }
        }
        if (isEmptyList(list)) return -1

        if (list.size == 1) {
            return list[0]
        }

        val index = RandomUtils.randomInt(0, list.size - 1)
        return list[index]
    }

    /**
     * Ranks come from getCardRank, so rank 0 counts IX cards; isValidShuffle relies on this.
     */
    fun countRank(cards: IntArray, rank: Int): Int {
        var count = 0
        cards.forEach {
            if (getCardRank(it) == rank) {
                count++
            }
        }
        return count
    }

    fun countSuit(cards: IntArray, suit: Int): Int {
        var count = 0
        cards.forEach {
            if (getSuit(it) == suit) {
                count++
            }
        }
        return count
    }

    /**
     * Boxes each element into a new ArrayList, keeping the order.
     */
    fun toIntList(array: IntArray): List<Int> {
        val list = ArrayList<Int>(array.size)
        array.forEach { list.add(it) }
        return list
    }

    /**
     * Multiplies value by App.app.speedFactor and converts the product to Long, dropping any
     * fractional part.
     */
    fun scaleByMultiplier(value: Long): Long {
        return (value * App.app.speedFactor).toLong()
    }

    /**
     * Converts density-independent pixels to pixels using the app's display density; at density
     * 2.0, 16 becomes 32.
     */
    fun dpToPx(value: Float): Float {
        val metrics = App.app.resources.displayMetrics
        return value * metrics.density
    }

    /**
     * True when the hand holds both the III and the IV of any one suit; suits are checked from 1
     * to 4 and the first pair found returns.
     */
    fun hasCombination(cards: IntArray): Boolean {
        if (cards.contains(CardConstants.iii_pumpkin) && cards.contains(CardConstants.iv_pumpkin)) {
            return true
        }
        if (cards.contains(CardConstants.iii_leaf) && cards.contains(CardConstants.iv_leaf)) {
            return true
        }
        if (cards.contains(CardConstants.iii_heart) && cards.contains(CardConstants.iv_heart)) {
            return true
        }
        return cards.contains(CardConstants.iii_mac) && cards.contains(CardConstants.iv_mac)
    }

    /**
     * Returns null rather than an empty array for a null or empty list, in line with appendCard
     * and isEmptyArray, which both accept null as empty.
     */
    fun toIntArray(list: List<Int>?): IntArray? {
        if (list.isNullOrEmpty()) return null

        val size = list.size
        val array = IntArray(size)
        for (i in 0 until size)
            array[i] = list[i]

        return array
    }

    /**
     * Builds a multi-attachment send intent whose subject holds prefix, a fixed version string,
     * the plan chosen by premium, the OS release and the device model. The chooser is not started
     * here; it is posted to liveData as an ActionEvent for an observer to launch.
     */
    fun sendFeedbackEmail(message: String?, prefix: String, premium: Boolean, logFile: File?, liveData: SingleLiveEvent<ActionEvent>) {
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@cardgames.example"))
        val version = "2.6.5 (57)"
        val plan = if (premium) "PREMIUM" else "BASIC"
        val device = "device: Android ${Build.VERSION.RELEASE}, ${Build.MODEL}"
        val subject = "Cruce $prefix v$version [$plan] [$device]"
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        // The body is added only when message is neither null nor empty.
        if (!TextUtils.isEmpty(message)) {
            intent.putExtra(Intent.EXTRA_TEXT, message)
        }
        // message/rfc822 steers the chooser toward email apps.
        intent.type = "message/rfc822"
        val uris = arrayListOf<Uri>()
        logFile?.let { uris.add(getFileUri(it)) }
        // The read grant lets the receiving app open the log file's content URI; without a file,
        // no stream or flag is set.
        if (uris.isNotEmpty()) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        }
        val chooser = Intent.createChooser(intent, "Send email...")
        liveData.value = ActionEvent(chooser)
    }

    /**
     * Rejects a deal when either eight-card hand, taken from indices 0 to 7 and 8 to 15, holds all
     * four rank-0 cards or every card of one suit. cards needs at least 16 entries, or copyRange
     * throws. For example, a first hand holding the pumpkin, leaf, heart and mac IX fails the
     * first test.
     */
    fun isValidShuffle(cards: IntArray): Boolean {
        val c0 = copyRange(cards, 0, 8)
        val c1 = copyRange(cards, 8, 16)
        if (countRank(c0, 0) == 4) {
            logDebug(TAG, "Invalid shuffle, current player cards are 4 zeros")
            return false
        }
        if (countRank(c1, 0) == 4) {
            logDebug(TAG, "Invalid shuffle, other player cards are 4 zeros")
            return false
        }
        if (hasSixOfAKind(c0)) {
            logDebug(TAG, "Invalid shuffle, current player has all same groups")
            return false
        }
        if (hasSixOfAKind(c1)) {
            logDebug(TAG, "Invalid shuffle, other player has all same groups")
            return false
        }
        return true
    }

    // True when all six cards of one suit are in the hand
    fun hasSixOfAKind(cards: IntArray): Boolean {
        // With eight cards, six leaves plus two hearts returns true at the second check.
        if (countSuit(cards, 1) == 6) {
            return true
        }
        if (countSuit(cards, 2) == 6) {
            return true
        }
        if (countSuit(cards, 3) == 6) {
            return true
        }
        return countSuit(cards, 4) == 6
    }
}
