/*
 * Loads a fixed set of raw audio resources into a SoundPool in four types, tracks which samples
 * finished loading, and plays a chosen or random sample at the stored volume. init must run first:
 * it creates the maps and sets, starts the asynchronous loads, and records each sample id with its
 * type. onLoadComplete then marks the matching entry as loaded when the status is 0. selectAndPlay
 * picks a resource, and playSound finds it through findSound, which checks a cache keyed by
 * resource id before scanning the set for that type. Only loaded entries are played.
 */
package app.game

import android.content.Context
import android.media.SoundPool
import app.ext.logDebug
import app.ext.logInfo
import app.prefs.AppPreferences
import ro.cynetor.cards.R
import random.RandomUtils

class SoundManager : SoundPool.OnLoadCompleteListener {

    private lateinit var soundPool: SoundPool

    /**
     * Volume from 0 to 1, applied to both channels; set by init from preferences or by setVolume.
     */
    private var volume: Float = 0.toFloat()
    /**
     * Maps each SoundPool sample id to its type id, so onLoadComplete knows which set holds the
     * entry.
     */
    private lateinit var typeBySample: HashMap<Int, Int>
    // sound type ids: 1 place card, 2 deal card, 3 shuffle, 4 level up
    private lateinit var placeSounds: MutableSet<SoundEntry>
    private lateinit var distSounds: MutableSet<SoundEntry>
    private lateinit var shuffleSounds: MutableSet<SoundEntry>
    private lateinit var levelUpSounds: MutableSet<SoundEntry>

    /**
     * Keyed by resource id and filled only by playSound after a loaded entry is found.
     */
    private lateinit var cache: HashMap<Int, SoundEntry>


    private val placeResIds = intArrayOf(
            R.raw.card_place_1,
            R.raw.card_place_3,
            R.raw.card_place_4,
            R.raw.card_place_5)

    private val distResIds = intArrayOf(R.raw.card_dist_2_1)
    private val shuffleResIds = intArrayOf(R.raw.shuffle)
    private val levelUpResIds = intArrayOf(R.raw.level_up)

    fun loadVolume(): Float {
        val v = AppPreferences.instance.volume
        logDebug(simpleName, "volume is: $v")
        // Scales the stored value down by 100, so 75 becomes 0.75.
        return v / 100f
    }

    fun init(context: Context) {
        logDebug(simpleName, "init()")
        typeBySample = HashMap()
        cache = HashMap()

        placeSounds = HashSet(placeResIds.size)
        distSounds = HashSet(distResIds.size)
        shuffleSounds = HashSet(shuffleResIds.size)

        levelUpSounds = HashSet(levelUpResIds.size)

        @Suppress("DEPRECATION")
        soundPool = SoundPool.Builder().setMaxStreams(10).build().apply {
            // The listener is registered before any load call, so every completion reaches
            // onLoadComplete.
            setOnLoadCompleteListener(this@SoundManager)
            for (resId in placeResIds) {
                val sampleId = load(context, resId, 1)
                placeSounds.add(SoundEntry(1, resId, sampleId, false))
                typeBySample[sampleId] = 1
            }
            for (resId in distResIds) {
                val sampleId = load(context, resId, 1)
                distSounds.add(SoundEntry(2, resId, sampleId, false))
                typeBySample[sampleId] = 2
            }
            for (resId in shuffleResIds) {
                val sampleId = load(context, resId, 1)
                shuffleSounds.add(SoundEntry(3, resId, sampleId, false))
                typeBySample[sampleId] = 3
            }
            for (resId in levelUpResIds) {
                val sampleId = load(context, resId, 1)
                levelUpSounds.add(SoundEntry(4, resId, sampleId, false))
                typeBySample[sampleId] = 4
            }

        }
        volume = loadVolume()
        logDebug(simpleName, "Game volume is: $volume")
    }

    fun selectAndPlay(type: Int, resourceParam: Int = 0) {
        val res: Int
        // A resourceParam of 0 means pick a resource from the type's array. Any other value is
        // played as given. An unknown type throws IllegalStateException.
        if (resourceParam == 0) {
            res = when (type) {
                // The bounds passed are 0 and size minus one. With distResIds holding one entry,
                // both bounds are 0.
                2 -> distResIds[RandomUtils.randomInt(0, distResIds.size - 1)]
                1 -> placeResIds[RandomUtils.randomInt(0, placeResIds.size - 1)]
                4 -> levelUpResIds[0]
                3 -> shuffleResIds[0]
                else -> throw IllegalStateException("Can't find sound with type: $type and resource param: $resourceParam")
            }
        } else {
            res = resourceParam
        }
        playSound(type, res)
    }

    fun playSound(type: Int, resourceParam: Int) {
        // Nothing is played when the resource is 0, when it is not found, or when it is not loaded
        // or failed to load.
        if (resourceParam == 0) {
            logInfo(simpleName, "Unable to play soundType: $type, the resource is not valid: $resourceParam")
            return
        }
        val sound: SoundEntry? = findSound(type, resourceParam)

        if (sound == null || !sound.isLoaded) {
            logInfo(simpleName, "Unable to play sound: $resourceParam, typeId: $type is null or sound not loaded")
            return
        }
        // Caching happens only after the loaded check, so later plays of this resource skip the
        // set scan.
        cache.put(resourceParam, sound)
        logDebug(simpleName, "Playing: $type")

        @Suppress("DEPRECATION")
        soundPool.play(sound.sampleId, volume, volume, 1, 0, 1F)
    }

    fun setVolume(iVolume: Int) {
        // Example: 40 becomes 0.4, which is used by the plays that follow.
        volume = (iVolume / 100f)
        logDebug(simpleName, "setVolume: $volume")
    }

    @Suppress("LoopToCallChain")
    fun findSound(type: Int, value: Int): SoundEntry? {
        // The cache lookup ignores type, so a cached resource is returned whatever type is asked
        // for.
        val cached: SoundEntry? = cache.get(value)
        if (cached != null) {
            logDebug(simpleName, "Sound $value found in cache")
            return cached
        }
        val set: MutableSet<SoundEntry>?
        when (type) {
            2 -> set = distSounds
            1 -> set = placeSounds
            3 -> set = shuffleSounds
            4 -> set = levelUpSounds
            else -> set = null
        }
        // An unknown type with no cache hit leaves set null, and the !! then throws
        // NullPointerException.
        for (e in set!!) {
            if (e.resId == value)
                return e
        }
        return null
    }

    override fun onLoadComplete(soundPool: SoundPool, sampleId: Int, status: Int) {
        logDebug(simpleName, "onLoadComplete() | sampleId: $sampleId, status: $status")
        // Sample ids not recorded by init are logged and ignored.
        val typeId = typeBySample[sampleId]
        if (typeId == null) {
            logInfo(simpleName, "onLoadComplete() | Unable to retrieve type id by sample. Sample id: $sampleId")
            return
        }
        val set: MutableSet<SoundEntry>?
        when (typeId) {
            2 -> set = distSounds
            1 -> set = placeSounds
            3 -> set = shuffleSounds
            4 -> set = levelUpSounds
            else -> set = null
        }

        if (set == null) {
            logInfo(simpleName, "onLoadComplete() | Unable to iterate set, it's null. Type id: $typeId")
            return
        }
        for (e in set) {
            if (e.sampleId == sampleId) {
                // In SoundPool, a status of 0 means the load succeeded. Any other status leaves
                // the entry marked as not loaded.
                e.isLoaded = status == 0
                break
            }
        }
    }

    companion object {
        private val simpleName = SoundManager::class.java.simpleName
        /**
         * A single shared instance. init must be called on it before playing, because the lateinit
         * fields are not set until then.
         */
        val instance = SoundManager()
    }
}
