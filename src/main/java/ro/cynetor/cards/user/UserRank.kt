/*
 * Lists the player ranks in ascending order of the experience each needs, pairing every threshold
 * with an image and a display name resource. Nothing here maps xp to a rank, and User keeps xp and
 * userRank as separate fields.
 */
package ro.cynetor.cards.user

import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.annotation.StringRes
import ro.cynetor.cards.R

@Keep
enum class UserRank(
    val requiredXp: Int,
    @DrawableRes
    val drawable: Int,
    @StringRes
    val nameRes: Int
) {
    /**
     * A threshold of 0 means a player with no experience already meets this first rank.
     */
    STONE_AXE(
        requiredXp = 0,
        drawable = R.drawable.rank_1_stone_axe,
        nameRes = R.string.stone_axe
    ),
    HATCHET(
        requiredXp = 9,
        drawable = R.drawable.rank_2_hatchet,
        nameRes = R.string.hatchet
    ),
    /**
     * Positional arguments follow the constructor order: requiredXp, then drawable, then nameRes.
     */
    LEAF_3(18, R.drawable.rank_3_3leaf, R.string.leaf_3),
    LEAF_4(36, R.drawable.rank_4_4leaf, R.string.leaf_4),
    DOVE(63, R.drawable.rank_5_dove, R.string.dove),
    MIDGET(126, R.drawable.rank_6_midget, R.string.midget),
    FIRE(212, R.drawable.rank_7_fire, R.string.fire),
    TREASURE(347, R.drawable.rank_8_treasure, R.string.treasure),
    RUBY(539, R.drawable.rank_9_ruby, R.string.ruby),
    SAGITTARIUS(777, R.drawable.rank_10_sagittarius, R.string.sagittarius),
    KNIGHT_HELMET(1075, R.drawable.rank_11_knight_helmet, R.string.knight_helmet),
    SHIELD(1315, R.drawable.rank_12_shield, R.string.shield),
    ATTACKER(1673, R.drawable.rank_13_attacker, R.string.attacker),
    PROTECTOR(1989, R.drawable.rank_14_protector, R.string.protector),
    LIEUTENANT(2249, R.drawable.rank_15_lieutenant, R.string.lieutenant),
    CROWN_BRONZE(2509, R.drawable.rank_16_bronze_crown, R.string.crown_bronze),
    CROWN_SILVER(2807, R.drawable.rank_17_silver_crown, R.string.silver_crown),
    /**
     * Highest threshold: a player with 3000 xp has passed CROWN_SILVER at 2807 but falls short of
     * this rank at 3240.
     */
    CROWN_GOLD(3240, R.drawable.rank_18_gold_crown, R.string.gold_crown)
}
