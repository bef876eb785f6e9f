/*
 * Names the two kinds of list item, country or location; @Keep keeps the enum from being removed
 * by code shrinking.
 */
package ro.cynetor.cards.auth.viewmodels

import androidx.annotation.Keep

@Keep
enum class ListItemType {
    COUNTRY, LOCATION
}
