package events

/**
 * Card ids: suit * 100 + rank points, suits pumpkin 1, leaf 2, heart 3, mac 4, ranks IX 0, II 2,
 * III 3, IV 4, X 10, XII 11. 0 and -1 are never card ids.
 */
object CardConstants {
    const val ix_pumpkin = 100
    const val ii_pumpkin = 102
    const val iii_pumpkin = 103
    const val iv_pumpkin = 104
    const val x_pumpkin = 110
    const val xii_pumpkin = 111
    const val ix_leaf = 200
    const val ii_leaf = 202
    const val iii_leaf = 203
    const val iv_leaf = 204
    const val x_leaf = 210
    const val xii_leaf = 211
    const val ix_heart = 300
    const val ii_heart = 302
    const val iii_heart = 303
    const val iv_heart = 304
    const val x_heart = 310
    const val xii_heart = 311
    const val ix_mac = 400
    const val ii_mac = 402
    const val iii_mac = 403
    const val iv_mac = 404
    const val x_mac = 410
    const val xii_mac = 411
}
