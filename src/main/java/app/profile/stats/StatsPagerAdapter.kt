package app.profile.stats

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class StatsPagerAdapter(fm: FragmentManager, lifeCycle: Lifecycle) : FragmentStateAdapter(fm, lifeCycle) {

    /**
     * Built on first access and then kept for the page count; each createFragment call builds a fresh instance.
     */
    private val pages by lazy {
        buildPages()
    }

    private fun buildPages(): List<Fragment> {
        return listOf(
            UserProfileFragment.create(),
            UserStatsFragment.newInstance(),
        )
    }

    override fun createFragment(position: Int): Fragment {
        return buildPages()[position]
    }

    override fun getItemCount(): Int = pages.size

}
