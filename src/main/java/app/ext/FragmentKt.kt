/*
 * Replaces whatever fragment is in fl_content with fade animations, including pop fades; the
 * transaction is not added to the back stack and commit() runs it asynchronously.
 */
package app.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ro.cynetor.cards.R

public fun FragmentManager.replaceFragmentWithFade(
    fragment: Fragment,
    tag: String
) {
    beginTransaction()
        .setCustomAnimations(
            R.anim.anim_fade_in,
            R.anim.anim_fade_out,
            R.anim.anim_fade_in,
            R.anim.anim_fade_out
        )
        .replace(R.id.fl_content, fragment, tag)
        .commit()
}
