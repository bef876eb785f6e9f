/*
 * Fixes the three supported countries, each with an id, a name resource and an icon drawable.
 */
package ro.cynetor.cards.screens.region.country

import androidx.annotation.Keep
import ro.cynetor.cards.R

@Keep
enum class CountryEnum(val id: Int, val nameStringRes: Int, val icon: Int) {
    ROMANIA(1, R.string.romania, R.drawable.ic_romania),
    HUNGARY(2, R.string.hungary, R.drawable.ic_hungary),
    GERMANY(3, R.string.germany, R.drawable.ic_germany);

    companion object {
        /**
         * Built once from entries; fromId returns null for an id with no entry, such as 4.
         */
        private val map = CountryEnum.entries.associateBy(CountryEnum::id)
        fun fromId(id: Int) = map[id]
    }
}
