/*
 * Narrows BaseFragment to view models derived from BaseUserViewModel, adding nothing.
 */
package app.profile.stats

import androidx.viewbinding.ViewBinding
import app.fragment.BaseFragment
import app.profile2.BaseUserViewModel

abstract class BaseStatsFragment<B : ViewBinding, VM : BaseUserViewModel> : BaseFragment<B, VM>() {

}
