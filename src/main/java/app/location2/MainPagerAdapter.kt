package app.location2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class MainPagerAdapter(fm: FragmentManager, lifeCycle: Lifecycle) :
    FragmentStateAdapter(fm, lifeCycle) {

    /**
     * Built once on first access and used for the item count;
     * positions outside 0..1 throw.
     */
    val fragments: List<PlayerProfileFragment<*, *>> by lazy { createFragments() }

    // Item count
    override fun getItemCount(): Int = fragments.size

    // Creates the fragment for the given page
    override fun createFragment(position: Int): Fragment = createFragments()[position]

    private fun createFragments(): List<PlayerProfileFragment<*, *>> {
        return listOf(
            PlayerAboutFragment(),
            PlayerStatisticsFragment()
        )
    }
}
